/*
 * STAND-IN for the Bluetooth LE pen tablet (a device, not rebuilt): it plays the pen under
 * Robolectric's Bluetooth shadows, so it is built with the tests (stubs/test). It is found by the scan under its
 * name, accepts the connection, offers service ffe0 with notify characteristic 00000003 and write
 * characteristic 00000002, answers the open/size request (04 80 ...) with the limits it was given,
 * answers a command packet asking the device attributes (opcode 01) in two notifications, and
 * notifies 8-byte input frames and heartbeat packets on its caller's request. Every request it
 * receives is kept.
 */
package com.ixreno.support.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class BlePenStandIn {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte MARKER = (byte) 0xCD;

    private final BluetoothDevice device;
    private final int maxX;
    private final int maxY;
    private final int maxPressure;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final List<byte[]> requests = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean inRange = true;

    public BlePenStandIn(String name, String address, int maxX, int maxY, int maxPressure) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxPressure = maxPressure;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);

        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // A value to read: Robolectric answers a read of a characteristic without one with no callback.
        notifyCharacteristic.setValue(new byte[0]);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** Out of range, the pen neither answers nor accepts a connection. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    /** Waits up to 2 s for a running LE scan and shows the pen to it; false when none runs. */
    public boolean advertise() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (int i = 0; i < 200 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) {
            Thread.sleep(10);
        }
        if (!inRange || shadowOf(adapter).getLeScanCallbacks().isEmpty()) {
            return false;
        }
        // The pen is shown with a fixed RSSI of -50 and an empty scan record, where a real
        // advertisement carries its advertising data.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, new byte[0]);
        }
        return true;
    }

    /** Notifies one input frame: start byte 02, button, then X, Y, pressure little-endian. */
    public void send(int button, int x, int y, int pressure) {
        notifyApp(new byte[]{2, (byte) button, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8),
                (byte) pressure, (byte) (pressure >> 8)});
    }

    /** Notifies the device's heartbeat command packet (opcode 06, state OK). */
    public void heartBeat() {
        notifyApp(packet(0x06, new byte[0]));
    }

    /** Every request written to the pen, oldest first. */
    public synchronized List<byte[]> requests() {
        return new ArrayList<>(requests);
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        // Only the callbacks Link overrides reach the app. Others, such as onMtuChanged or
        // onDescriptorRead, are dropped, while the framework delivers every one.
        shadowOf(newGatt).setGattCallback(new Link());
        if (inRange) {
            // The link comes up a moment later, as it does over the air.
            new Handler(Looper.getMainLooper()).post(() -> {
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).notifyConnection(device.getAddress());
            });
        }
    }

    private void onRequest(byte[] request) {
        synchronized (this) {
            requests.add(request.clone());
        }
        if (request.length == 8 && request[0] == 4 && request[1] == (byte) 0x80) {
            // Open request: the limits come back as an input frame with button 100.
            notifyApp(new byte[]{4, 100, (byte) maxX, (byte) (maxX >> 8), (byte) maxY, (byte) (maxY >> 8),
                    (byte) maxPressure, (byte) (maxPressure >> 8)});
        } else if (request.length >= 10 && request[0] == MARKER && request[1] == MARKER && request[7] == 0x01) {
            // Device attributes: the OK header, then a notification with X, Y, pressure at 12-17.
            notifyApp(packet(0x01, new byte[0]));
            byte[] attributes = new byte[20];
            byte[] limits = {(byte) maxX, (byte) (maxX >> 8), (byte) maxY, (byte) (maxY >> 8),
                    (byte) maxPressure, (byte) (maxPressure >> 8)};
            System.arraycopy(limits, 0, attributes, 12, limits.length);
            notifyApp(attributes);
        }
    }

    private static byte[] packet(int opcode, byte[] payload) {
        byte[] p = new byte[10 + payload.length];
        p[0] = MARKER;
        p[1] = MARKER;
        p[7] = (byte) opcode;
        p[8] = 0x00;
        p[9] = (byte) payload.length;
        System.arraycopy(payload, 0, p, 10, payload.length);
        return p;
    }

    private void notifyApp(byte[] value) {
        BluetoothGattDescriptor cccd = notifyCharacteristic.getDescriptor(CCCD);
        // Only after the app has switched notifications on.
        if (!inRange || app == null
                || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        notifyCharacteristic.setValue(value);
        app.onCharacteristicChanged(gatt, notifyCharacteristic);
    }

    /** Passes the link's events to the app and takes the app's writes as requests. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (inRange || newState == BluetoothProfile.STATE_DISCONNECTED) {
                app.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (inRange && WRITE.equals(c.getUuid())) {
                onRequest(c.getValue());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
