// Stand-in for the Weipos POS SDK's receipt printer.
package cn.zenvavan.pos.sdk;

public interface Printer extends IPrint {

    enum FontFamily {
        SONG
    }

    enum FontSize {
        SMALL, MEDIUM, LARGE, EXTRALARGE
    }

    enum FontStyle {
        NORMAL, BOLD
    }

    void startNewLine();

    void printText(String text, FontFamily family, FontSize size, FontStyle style, Gravity gravity);

    void printImage(byte[] image, Gravity gravity);

    void printQrCode(String content, int width, Gravity gravity);
}
