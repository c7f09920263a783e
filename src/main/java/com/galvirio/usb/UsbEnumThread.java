/*
 * Scans the attached USB devices once on its own thread and stores the first device with vendor id
 * 10429 in the connector's usbDevice. If permission is already held it starts the reader;
 * otherwise it asks for permission, and the answer arrives at UsbEventReceiver. The permission
 * timer is restarted before the scan and stopped only when a device is found, so the timeout
 * reaches the listener when no matching device turns up.
 */
package com.galvirio.usb;

import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.galvirio.notify.Reporter;

import java.util.HashMap;
import java.util.Iterator;

final class UsbEnumThread extends Thread {
    private UsbConnector owner;

    UsbEnumThread(UsbConnector usbConnector) {
        super();
        this.owner = usbConnector;
    }

    @Override
    public void run() {
        super.run();
        if (this.owner.listener != null && Reporter.debugMode) {
            this.owner.listener.setName("ThreadEnumUsb 启动开始");
            Log.i(this.owner.tag, "ThreadEnumUsb 启动开始");
        }
        // Cleared first so that, if nothing matches now, a device from an earlier scan is not used
        // again.
        this.owner.usbDevice = null;
        if (this.owner.progressDialog != null && this.owner.handler != null) {
            this.owner.handler.sendEmptyMessage(1);
        }
        HashMap deviceList;
        // Without a manager an empty map is scanned, which finds nothing and leaves the timer
        // running.
        if (this.owner.usbManager != null) {
            deviceList = this.owner.usbManager.getDeviceList();
        } else {
            deviceList = new HashMap();
        }
        this.owner.report("ThreadEnumUsb map.size() : " + deviceList.size());
        // Stopping before starting cancels any running timer, so a new one replaces it rather than
        // adding a second.
        PermissionTimer.getInstance(this.owner.listener).stopTimer();
        PermissionTimer.getInstance(this.owner.listener).startTimer();
        // getDeviceList returns a HashMap with no fixed order, so with two devices of vendor 10429
        // either may be chosen.
        Iterator devices = deviceList.values().iterator();
        while (devices.hasNext()) {
            UsbDevice usbDevice1 = (UsbDevice)devices.next();
            if (10429 == usbDevice1.getVendorId()) {
                this.owner.usbDevice = usbDevice1;
                this.owner.report("ThreadEnumUsb  vid ： " + usbDevice1.getVendorId() + "," + usbDevice1.getProductId() + ",usbDevice is no null");
                break;
            }
            // Each non-matching device is reported twice, with its ids in decimal and then in hex.
            this.owner.report("list find device vid:" + usbDevice1.getVendorId() + " pid " + usbDevice1.getProductId() + "\n");
            this.owner.report("list find device vid:" + Integer.toHexString(usbDevice1.getVendorId()) + " pid " + Integer.toHexString(usbDevice1.getProductId()) + "\n");
        }

        if (this.owner.usbDevice != null) {
            this.owner.report("device found   device counts=" + deviceList.size() + "\n");
            this.owner.report("ThreadEnumUsb vid and usbDevice != null  准备申请权限");
            PermissionTimer.getInstance(this.owner.listener).stopTimer();
            if (this.owner.usbManager != null) {
                if (!this.owner.usbManager.hasPermission(this.owner.usbDevice)) {
                    this.owner.report("ThreadEnumUsb 没有授权，准备授权");
                    try {
                        // The one-second pause lets a concurrent attach or permission broadcast
                        // start a reader first; if that happened, readerStarted is set and the
                        // request is skipped.
                        Thread.sleep(1000L);
                        if (this.owner.readerStarted) {
                            this.owner.report("ThreadEnumUsb 授权界面调出失败 usbFlag为true");
                            return;
                        }

                        // The user's answer arrives later as the permission broadcast, handled by
                        // UsbEventReceiver, which starts the reader on a grant.
                        this.owner.usbManager.requestPermission(this.owner.usbDevice, this.owner.permissionIntent);
                        this.owner.report("usbManager.requestPermission");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    this.owner.report("usbManager.hasPermission ");
                    // Permission is already held, so the reader starts at once without the pause;
                    // startReader also sets readerStarted.
                    this.owner.startReader();
                }
            } else {
                this.owner.report("ThreadEnumUsb usbDevice == null");
            }
        }
        return;

    }
}
