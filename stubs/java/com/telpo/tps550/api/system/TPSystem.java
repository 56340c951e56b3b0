// Stand-in for the Telpo TPS550 POS system API: this host is no Telpo terminal.
package com.telpo.tps550.api.system;

public class TPSystem {

    public static boolean valid() {
        return false;
    }
}
