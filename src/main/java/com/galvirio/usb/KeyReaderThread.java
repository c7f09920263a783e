/*
 * Reads a second input stream for one tablet model. It claims interface 1, binds a UsbRequest to
 * that interface's first endpoint, and hands the request to UsbDataThread.readRequestData until
 * the owner's running flag clears. It uses the owner's connection and device, so it must start
 * only after run has opened them.
 */
package com.galvirio.usb;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class KeyReaderThread extends Thread {

    private UsbDataThread usbThread;

    KeyReaderThread(UsbDataThread thread) {
        this.usbThread = thread;
    }

    @Override
    public final void run() {
        super.run();

        UsbInterface usbInterface = usbThread.usbDevice.getInterface(1);
        UsbEndpoint keyEndpoint = usbInterface.getEndpoint(0);
        ByteBuffer buffer = ByteBuffer.allocate(keyEndpoint.getMaxPacketSize());
        buffer.order(ByteOrder.nativeOrder());
        if (usbThread.connection.claimInterface(usbInterface, true)) {
            usbThread.logMessage("33333 outEndpoint01_key : " + keyEndpoint);
        }
        UsbRequest request = new UsbRequest();
        if (!request.initialize(usbThread.connection, keyEndpoint)) {
            usbThread.logError("AndroidRuntime uRt err");
            return;
        }
        usbThread.logError("outEndpoint01_key : " + keyEndpoint);
        // Client data ties the request to its owner, the same way run tags the main request.
        request.setClientData(usbThread);
        while (usbThread.running) {
            usbThread.readRequestData(request, buffer);
        }
    }
}
