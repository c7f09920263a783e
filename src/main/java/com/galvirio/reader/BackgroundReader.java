package com.galvirio.reader;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.galvirio.config.PenConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Second reader for interface 1 endpoint 0, on its own connection to the owner's device, feeding
 * the owner's dispatchData and stopping on the owner's running flag.
 */
final class BackgroundReader extends Thread {
    private UsbReadThread owner;

    BackgroundReader(UsbReadThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();
        UsbInterface keyInterface;
        UsbEndpoint keyEndpoint;
        int packetSize;
        ByteBuffer buffer;

        keyInterface = owner.device.getInterface(1);
        keyEndpoint = keyInterface.getEndpoint(0);
        packetSize = keyEndpoint.getMaxPacketSize();
        buffer = ByteBuffer.allocate(packetSize);
        buffer.order(ByteOrder.nativeOrder());

        // Claims interface 1 on a connection of its own: requestWait returns any request finished on
        // its connection, so on the owner's one each thread could take and drop the other's reports.
        UsbDeviceConnection connection = owner.usbManager.openDevice(owner.device);
        if (connection == null) {
            return;
        }
        connection.claimInterface(keyInterface, true);

        UsbRequest usbRequest = new UsbRequest();
        if (usbRequest.initialize(connection, keyEndpoint)) {
            Log.e("data","outEndpoint01_key : " + keyEndpoint);
            usbRequest.setClientData(owner);

            while (owner.running) {
                // A failed read (the tablet was detached) ends the loop.
                if (usbRequest.queue(buffer, packetSize) && connection.requestWait() == usbRequest) {
                    byte[] data = buffer.array();
                    Log.i("shuju", PenConfig.toHexString(data));

                    owner.dispatchData(data);
                } else {
                    break;
                }
            }
            usbRequest.close();
        } else {
            Log.e("AndroidRuntime", "uRt err");
        }
        connection.close();
    }
}
