package com.jd.mrd.jingming.domain.event;

import android.bluetooth.BluetoothDevice;

/** The connection to the Bluetooth printer bd was dropped or unpaired. */
public class BlueConnectCancelEvent {
    public BluetoothDevice bd;

    public BlueConnectCancelEvent(BluetoothDevice bd) {
        this.bd = bd;
    }
}
