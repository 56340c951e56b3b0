// Stand-in for the Weipos POS SDK's printers: keeps what would be printed as text lines in memory (images and QR codes as placeholders).
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Printer;

import java.util.ArrayList;
import java.util.List;

public class PrinterImpl implements Printer, LatticePrinter {

    private final List<String> printed = new ArrayList<>();
    private final List<String> queued = new ArrayList<>();
    private final List<String> styled = new ArrayList<>();

    /** The lines printed so far. */
    public List<String> getPrinted() {
        return printed;
    }

    /** The text lines printed so far, each as "SIZE GRAVITY STYLE text". */
    public List<String> getPrintedStyled() {
        return styled;
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
        // prints never fail here, so no event is reported
    }

    @Override
    public void startNewLine() {
        printed.add("");
    }

    @Override
    public void printText(String text, Printer.FontFamily family, Printer.FontSize size, Printer.FontStyle style, Gravity gravity) {
        printed.add(text);
        styled.add(size + " " + gravity + " " + style + " " + text);
    }

    @Override
    public void printImage(byte[] image, Gravity gravity) {
        printed.add("[image " + image.length + " bytes]");
    }

    @Override
    public void printQrCode(String content, int width, Gravity gravity) {
        printed.add("[qr " + content + "]");
    }

    @Override
    public void printText(String text, LatticePrinter.FontFamily family, LatticePrinter.FontSize size, LatticePrinter.FontStyle style) {
        queued.add(text);
    }

    @Override
    public void submitPrint() {
        printed.addAll(queued);
        queued.clear();
    }
}
