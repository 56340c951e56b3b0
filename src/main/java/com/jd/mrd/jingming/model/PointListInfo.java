package com.jd.mrd.jingming.model;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the Bluetooth device list: name, MAC and the row state (1 tappable, 2 connecting,
 * 3 disabled while another connects, 4 connected).
 */
public class PointListInfo {
    public String blueName;
    public String blueMac;
    public int blueState;
    public BluetoothDevice device;
}
