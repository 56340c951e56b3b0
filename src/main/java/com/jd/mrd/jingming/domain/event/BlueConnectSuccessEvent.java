package com.jd.mrd.jingming.domain.event;

import android.bluetooth.BluetoothDevice;

/** The Bluetooth printer bd is connected. */
public class BlueConnectSuccessEvent {
    public BluetoothDevice bd;

    public BlueConnectSuccessEvent(BluetoothDevice bd) {
        this.bd = bd;
    }
}
