// Stand-in for the Telpo TPS550 POS system API: this host is a Telpo terminal only when the system property standin.pos is "telpo".
package com.telpo.tps550.api.system;

public class TPSystem {

    public static boolean valid() {
        return "telpo".equals(System.getProperty("standin.pos"));
    }
}
