package com.jd.mrd.jingming.util.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Opens the RFCOMM (serial port) socket to the chosen Bluetooth printer. One connector is kept per
 * device, so an open socket is reused by later print jobs until a connect fails.
 */
public class BluetoothConnector {

    /** The serial port profile every receipt printer offers. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothConnector instance;

    private final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates = new ArrayList<UUID>();
    private int candidate;

    /** The open socket, null until connect() succeeds. */
    public BluetoothSocketWrapper bluetoothSocket;

    private BluetoothConnector(BluetoothDevice device, BluetoothAdapter adapter) {
        this.device = device;
        this.adapter = adapter;
        uuidCandidates.add(SPP_UUID);
        ParcelUuid[] uuids = device == null ? null : device.getUuids();
        if (uuids != null) {
            for (ParcelUuid uuid : uuids) {
                if (!uuidCandidates.contains(uuid.getUuid())) {
                    uuidCandidates.add(uuid.getUuid());
                }
            }
        }
    }

    /** The connector of device: the kept one while it is for the same device, else a new one. */
    public static synchronized BluetoothConnector getInstance(BluetoothDevice device, BluetoothAdapter adapter) {
        if (instance == null || instance.device == null || device == null
                || !instance.device.getAddress().equals(device.getAddress())) {
            instance = new BluetoothConnector(device, adapter);
        }
        return instance;
    }

    /** The UUID to try first on the next connect (an index into the candidates). */
    public void setCandidate(int candidate) {
        this.candidate = candidate;
    }

    /** Tries each candidate UUID from the current one; the first socket that connects is kept. */
    public BluetoothSocketWrapper connect() throws IOException {
        if (device == null) {
            throw new IOException("no device");
        }
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        IOException last = null;
        for (; candidate < uuidCandidates.size(); candidate++) {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(uuidCandidates.get(candidate));
                socket.connect();
                bluetoothSocket = new BluetoothSocketWrapper(socket);
                return bluetoothSocket;
            } catch (IOException e) {
                last = e;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        bluetoothSocket = null;
        candidate = 0;
        throw last != null ? last : new IOException("could not connect");
    }

    /** The connected socket. */
    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        public BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public BluetoothSocket getUnderlyingSocket() {
            return socket;
        }
    }
}
