/*
 * Reads pen reports from a USB tablet on its own thread and turns each one into a listener
 * callback. run checks the vendor and product ids, reports permission state, opens the device and
 * writes a start command to endpoint 1 of interface 2. It then loops, queueing reads on endpoint 0
 * and handing each buffer to dispatchData. dispatchData is synchronized on this instance and is
 * also called by BackgroundReader, which stops on the same running flag.
 */
package com.galvirio.reader;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import com.galvirio.GalviRio;
import com.galvirio.config.PenConfig;
import com.galvirio.protocol.DeviceIds;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UsbReadThread extends Thread {
	private static boolean enabled;
    UsbDeviceConnection connection;
    /**
     * Set true in the constructor; the loop in run and BackgroundReader's loop both end once
     * another thread clears it.
     */
    public boolean running = false;
    PenConfig dataQueue;
    private PenConfig pendingQueue;
    private int packetSize;
    private ByteBuffer buffer;
    UsbDevice device;
    UsbManager usbManager;
    private Thread backgroundReader;

    public UsbReadThread(UsbDevice device, UsbManager usbManager) {
    	// Created before device and usbManager are assigned, but it reads them only after start,
    	// which happens in run when both are set.
    	backgroundReader = new BackgroundReader(this);
        this.device = device;
        this.usbManager = usbManager;
        this.running = true;
        pendingQueue = new PenConfig();
        dataQueue = new PenConfig();
    }

    /**
     * Decodes one report and chooses the listener callback by the report's second byte; locking on
     * this makes reports from run and BackgroundReader go out one at a time.
     */
    final void dispatchData(byte[] data) {
        synchronized (this) {
            Log.e("data","sendDataReturnInter dataByte.length : " + data.length + ",dataByte[dataByte.length-1 : " + data[data.length - 1]);
            for (int i = 0; i < data.length; i++) {
                if (i == 1) {
                    Log.e("data","sendDataReturnInter dataByte[0] : " + data[0] + ",dataByte[i] : " + data[i]);
                }
            }
            Log.i("data","sendDataReturnInter DeviceDataUtil.formatData(dataByte) : " + PenConfig.toHexString(data));

            // The fields below are fixed bit ranges of this long: bits 8–15 status, 16–31 x, 32–47
            // y, 48–63 pressure; e.g. 0x0040_0300_0200_A102 gives status 0xA1, x 512, y 768,
            // pressure 64. The short casts turn values from 0x8000 up into negative numbers.
            long report = PenConfig.bytesToLong(data);
            byte status = (byte) ((report >> 8) & 0xFF);
            short x = (short) ((report >> 16) & 0xFFFF);
            short y = (short) ((report >> 32) & 0xFFFF);
            short pressure = (short) ((report >> 48) & 0xFFFF);

            if (GalviRio.listener != null) {

                // Codes 0xA1, 0xA0 and 0xC0 carry pressure. 0xF0 goes to sendRequest, and any
                // other code goes to sendCommand without pressure.
                if (data[1] == (byte) 0xA1 || data[1] == (byte) 0xA0 || data[1] == (byte) 0xC0) {
                    GalviRio.listener.sendCommandWithValue(status, x, y, pressure);

                } else if (data[1] == (byte) 0xF0) {
                    GalviRio.listener.sendRequest(status, x, y);
                } else {
                    GalviRio.listener.sendCommand(status, x, y);
                }

            } else {
                Log.i("shuju", "GalviRio.mIBleUsbDataReturnInterface == null");
            }

        }
    }

    @Override
    public final void run() {
        if (this.device == null) {
            return;
        }
        int vid = this.device.getVendorId();
        int pid = this.device.getProductId();

        // Only vendor id 10429 with a product id accepted by isSupportedCode goes on. That call
        // also sets DeviceIds.packetMode, so it must run before the start command is built.
        if (vid != 10429 || !DeviceIds.isSupportedCode(pid)) {
            return;
        }
        Log.i("shuju", vid + ",pid : " + pid);
        // Interface 2 holds both endpoints used here: endpoint 1 takes the start command and
        // endpoint 0 is read for reports.
        UsbInterface usbInterface = this.device.getInterface(2);
        usbInterface.getEndpoint(0);
        final UsbEndpoint outEndpoint = usbInterface.getEndpoint(1);

        // -2: no permission yet, -1: permission granted
        if (!this.usbManager.hasPermission(this.device)) {
            // GalviRio.listener is not null-checked here, unlike dispatchData, so a null listener
            // throws at this call.
            GalviRio.listener.sendRequest((byte) -2, -2, -2);
        } else {
            GalviRio.listener.sendRequest((byte) -1, -1, -1);
        }
        // A null connection ends the thread before any read, after the permission state has
        // already been sent to the listener.
        connection = usbManager.openDevice(this.device);
        if (connection == null) {
            Log.e("shuju", "无法连接到USB设备！");
            return;
        }

        // The start command fills one max-size packet: 0x02, 0xB0, then the packet mode chosen by
        // isSupportedCode, with the remaining bytes left zero.
        byte[] bytes = new byte[outEndpoint.getMaxPacketSize()];
        bytes[0] = (byte) 0x02;
        bytes[1] = (byte) 0xB0;
        bytes[2] = DeviceIds.packetMode;

        // With force set to true, Android detaches any kernel driver bound to the interface before
        // claiming it.
        this.connection.claimInterface(usbInterface, true);
        // Bulk write with a 16 ms timeout. sentLength is the byte count, or negative on failure;
        // it is only logged and passed to setName, and reading goes ahead either way.
        int sentLength = this.connection.bulkTransfer(outEndpoint, bytes, bytes.length, 16);
        if (GalviRio.listener != null) {
            GalviRio.listener.setName("outEndpoint1 : " + sentLength + ",bytes.length : " + bytes.length);
        }

        UsbInterface dataInterface = null;
        UsbEndpoint inEndpoint = null;
        dataInterface = this.device.getInterface(2);
        inEndpoint = dataInterface.getEndpoint(0);

        // The read buffer is sized to the in endpoint's max packet and reused for every read, so
        // each report overwrites the one before.
        this.packetSize = inEndpoint.getMaxPacketSize();
        this.buffer = ByteBuffer.allocate(this.packetSize);
        this.buffer.order(ByteOrder.nativeOrder());
        UsbRequest usbRequest = new UsbRequest();
        if (usbRequest.initialize(this.connection, inEndpoint)) {
            Log.e("data","outEndpoint1 : " + sentLength);

            usbRequest.setClientData(this);
            if (pid == 0x4288) {
                backgroundReader.start();
            }

            // Ends when another thread clears running or when a read fails (the tablet was
            // detached); requestWait blocks, so the loop can stay waiting for the next report
            // until one arrives.
            while (this.running) {
                // requestWait returns whichever request finished on this connection; a failed
                // queue, or any request other than usbRequest, ends the loop.
                if (usbRequest.queue(this.buffer, this.packetSize) && this.connection.requestWait() == usbRequest) {
                    // array() returns the buffer's backing array, not a copy. dispatchData is
                    // called synchronously, so it finishes with the data before the next queue
                    // overwrites it.
                    byte[] data = this.buffer.array();
                    Log.i("shuju", PenConfig.toHexString(data));

                    dispatchData(data);
                } else {
                    break;
                }
            }
            Log.e("data","outEndpoint1 : " + sentLength);
        } else {
            Log.e("AndroidRuntime", "uRt err");
        }
    }
}
