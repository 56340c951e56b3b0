// Stand-in for the Telpo TPS550 thermal printer: keeps what would be printed as text lines in memory and reports success.
package com.telpo.tps550.api.printer;

import java.util.ArrayList;
import java.util.List;

public class Printer {

    private static final List<String> printed = new ArrayList<>();
    private static boolean connected;

    public static synchronized void connect() {
        connected = true;
    }

    public static synchronized void disconnect() {
        connected = false;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    /** Prints one line of text; true once printed. */
    public static synchronized boolean printText(String text) {
        printed.add(text);
        return true;
    }

    /** Feeds the paper by the given number of blank lines. */
    public static synchronized void walkPaper(int lines) {
        for (int i = 0; i < lines; i++) {
            printed.add("");
        }
    }
}
