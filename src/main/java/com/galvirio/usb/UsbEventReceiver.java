/*
 * Handles the broadcasts UsbConnector registers for, and acts only while the connector has a
 * listener. A permission result that is granted and confirmed by hasPermission stores the device
 * and starts the reader. A refusal dismisses any progress dialog and, in debug mode, sends
 * setMode(3). Attach of a vendor 10429 device either requests permission or starts the reader.
 * Detach, including one whose broadcast carries no device, sends setMode(-4), clears readerStarted
 * and resets ConfigHolder. Exceptions in handling are caught and printed.
 */
package com.galvirio.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.widget.Toast;

import com.galvirio.ConfigHolder;
import com.galvirio.notify.Reporter;

final class UsbEventReceiver extends BroadcastReceiver {
    private UsbConnector owner;

    UsbEventReceiver(UsbConnector usbConnector) {
        super();
        this.owner = usbConnector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.owner.report("mBroadcastReceiver action --------> " + action);


        // "device" and "permission" are the values of UsbManager.EXTRA_DEVICE and
        // EXTRA_PERMISSION_GRANTED.
        UsbDevice usbDevice = intent.getParcelableExtra("device");
        if (usbDevice != null) {
            this.owner.report("action 、、、、 usbDevice vid : " + usbDevice.getVendorId() + ",usbDevice1.getProductId() : " + usbDevice.getProductId());
        } else {
            this.owner.report("action 、、、、 usbDevice : null");
        }
        if (intent.getAction() != null) {
            this.owner.report("intent.getAction() : " + intent.getAction());
        }

        this.owner.report("mBroadcastReceiver-start action : " + action);
        // With no listener nothing is handled; in debug mode only a toast and a log line appear.
        if (this.owner.listener != null) {
            try {
                // This literal must equal UsbConnector's permissionAction, or permission results
                // are never acted on.
                if ("com.android.example.USB_PERMISSION".equals(action)) {
                    synchronized (this) {
                        UsbDevice permissionDevice = intent.getParcelableExtra("device");
                        // All four checks must pass: a device extra, a true grant flag, a manager,
                        // and hasPermission confirming. A broadcast with the grant flag set but
                        // hasPermission false is treated as a refusal.
                        boolean granted = permissionDevice != null
                                && intent.getBooleanExtra("permission", false)
                                && this.owner.usbManager != null
                                && this.owner.usbManager.hasPermission(permissionDevice);

                        if (granted) {
                            this.owner.usbDevice = permissionDevice;
                            this.owner.report("ACTION_USB_PERMISSION");
                            this.owner.startReader();
                            this.owner.readerStarted = true;
                        } else {
                            if (this.owner.progressDialog != null) {
                                this.owner.progressDialog.dismiss();
                                this.owner.progressDialog = null;
                            }

                            if (this.owner.listener != null && Reporter.debugMode) {
                                this.owner.listener.setMode(3);
                            }

                            this.owner.report("permission denied for device " + permissionDevice + "\n");
                        }
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                    UsbDevice usbDevice1 = intent.getParcelableExtra("device");
                    // The extra is used without a null check, so an attach broadcast that lacks it
                    // throws here and lands in the catch below.
                    if (usbDevice1.getVendorId() != 10429) {
                        return;
                    }

                    this.owner.usbDevice = usbDevice1;
                    if (!this.owner.usbManager.hasPermission(this.owner.usbDevice)) {
                        if (this.owner.progressDialog != null && this.owner.usbDevice != null && this.owner.handler != null) {
                            // Message 11 makes UsbHandler dismiss the progress dialog before the
                            // system permission request is made.
                            this.owner.handler.sendEmptyMessage(11);
                        }
                        this.owner.usbManager.requestPermission(this.owner.usbDevice, this.owner.permissionIntent);

                        this.owner.report("usbManager.requestPermission \n");
                    } else {
                        this.owner.startReader();
                        this.owner.report("usbManager.hasPermission \n");
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                    // Other vendors' devices are ignored, as on attach.
                    if (usbDevice != null && usbDevice.getVendorId() != 10429) {
                        return;
                    }
                    // Detach clears readerStarted; ConfigHolder.reset then stops the reader
                    // thread.
                    this.owner.listener.setMode(-4);
                    this.owner.readerStarted = false;
                    ConfigHolder.getInstance().reset();
                    this.owner.report("usbFlag = false");
                }

                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // This toast and log appear only in debug mode; otherwise a broadcast with no listener
            // is dropped silently.
            if (Reporter.debugMode) {
                Toast.makeText(context, "mIBleUsbDataReturnInterface = null", Toast.LENGTH_SHORT).show();
                Log.i(this.owner.tag, "mIBleUsbDataReturnInterface = null");
            }

        }
    }
}
