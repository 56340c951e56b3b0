// Stand-in for the Weipos POS SDK's lattice (dot matrix) printer: text is queued until submitPrint.
package cn.zenvavan.pos.sdk;

public interface LatticePrinter extends IPrint {

    enum FontFamily {
        SONG
    }

    enum FontSize {
        SMALL
    }

    enum FontStyle {
        BOLD
    }

    void printText(String text, FontFamily family, FontSize size, FontStyle style);

    void submitPrint();
}
