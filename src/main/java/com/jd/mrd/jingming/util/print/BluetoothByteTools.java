package com.jd.mrd.jingming.util.print;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * ESC/POS command bytes for the Bluetooth receipt printers, and the barcode image the POS prints.
 */
public class BluetoothByteTools {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    /** a followed by b; a may be null. */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        if (a == null) {
            return b == null ? new byte[0] : b.clone();
        }
        if (b == null) {
            return a;
        }
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** GS V 66 0: feed to the cutter and cut partially. */
    public static byte[] feedPaperCutPartial() {
        return new byte[]{GS, 0x56, 0x42, 0x00};
    }

    /** ESC 3 n: line spacing of n dots. */
    public static byte[] setlineheight() {
        return new byte[]{ESC, 0x33, 0x40};
    }

    /** ESC @: reset the printer to its defaults. */
    public static byte[] init_printer() {
        return new byte[]{ESC, 0x40};
    }

    /** n line feeds. */
    public static byte[] nextLine(int lineNum) {
        byte[] out = new byte[Math.max(lineNum, 0)];
        for (int i = 0; i < out.length; i++) {
            out[i] = LF;
        }
        return out;
    }

    public static byte[] alignLeft() {
        return new byte[]{ESC, 0x61, 0x00};
    }

    public static byte[] alignCenter() {
        return new byte[]{ESC, 0x61, 0x01};
    }

    public static byte[] alignRight() {
        return new byte[]{ESC, 0x61, 0x02};
    }

    public static byte[] boldOn() {
        return new byte[]{ESC, 0x45, 0x01};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 0x45, 0x00};
    }

    /** GS ! n: width and height both num times (1..8). */
    public static byte[] fontSizeSetBig(int num) {
        int m = Math.min(Math.max(num, 1), 8) - 1;
        return new byte[]{GS, 0x21, (byte) ((m << 4) | m)};
    }

    /** GS ! 0: normal size. */
    public static byte[] clearSizeSet() {
        return new byte[]{GS, 0x21, 0x00};
    }

    /** The QR code of codestr as a raster image (GS v 0). */
    public static byte[] printImgCode(String codestr) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(codestr, BarcodeFormat.QR_CODE, 240, 240, hints);
            return raster(matrix);
        } catch (WriterException e) {
            return new byte[0];
        }
    }

    /** A CODE128 barcode printed by the printer itself (GS k 73), without its text. */
    public static byte[] printCode2(String code) {
        byte[] data = ("{B" + code).getBytes(Charset.forName("US-ASCII"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{GS, 0x68, 0x50}, 0, 3); // height 80 dots
        out.write(new byte[]{GS, 0x77, 0x02}, 0, 3); // module width 2
        out.write(new byte[]{GS, 0x48, 0x00}, 0, 3); // no human-readable text
        out.write(new byte[]{GS, 0x6B, 0x49, (byte) data.length}, 0, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** A QR code printed by the printer itself (GS ( k: size, error level, store, print). */
    public static byte[] printQrCode(String codestr) {
        byte[] data = codestr.getBytes(Charset.forName("UTF-8"));
        int len = data.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x06}, 0, 8);
        out.write(new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31}, 0, 8);
        out.write(new byte[]{GS, 0x28, 0x6B, (byte) (len & 0xFF), (byte) (len >> 8), 0x31, 0x50, 0x30}, 0, 8);
        out.write(data, 0, data.length);
        out.write(new byte[]{GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30}, 0, 8);
        return out.toByteArray();
    }

    /** The CODE128 barcode of content as a black-on-white bitmap. */
    public static Bitmap createOneDCode(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 500, 120);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static byte[] raster(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = GS;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) (rowBytes & 0xFF);
        out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
