/*
 * Scans the attached USB devices on a background thread and keeps the first one with vendor id
 * 10429 on the tablet. It then opens that device if permission is already held, and requests
 * permission otherwise. It logs other devices to the shared output and sends message 1 at the end.
 */
package com.galvirio;

import android.hardware.usb.UsbDevice;
import android.util.Log;

import java.util.HashMap;

/**
 * 枚举usb设备，找到设备后连接
 */
final class UsbEnumerateThread extends Thread {
	private GalviRio tablet;
	UsbEnumerateThread(GalviRio tablet) {
		this.tablet = tablet;
	}

	@Override
	public final void run() {
		super.run();
		Log.d("shuJu", "ThreadEnumUsb output : " + tablet.output);
		// Cleared first, so a device from an earlier scan is not kept when nothing matches now.
		tablet.device = null;
		if (tablet.progressDialog != null) {
			// This requires handler to be set whenever progressDialog is, since only the dialog is
			// checked.
			tablet.handler.sendEmptyMessage(11);
		}
		HashMap<String, UsbDevice> deviceList = tablet.usbManager.getDeviceList();
		// Map order decides which device wins when several share the vendor id. Devices seen
		// before the match are logged, and those after it are not.
		for (UsbDevice device : deviceList.values()) {
			if (10429 != device.getVendorId()) {
				tablet.output += ("list find device vid:" + device.getVendorId() + " pid " + device.getProductId() + "\n");
				continue;
			} else {
				tablet.device = device;
				break;
			}
		}
		if (tablet.device != null) {
			tablet.output += ("device found   device counts=" + deviceList.size() + "\n");
			if (tablet.usbManager != null) {
				if (tablet.usbManager.hasPermission(tablet.device)) {//可以操作已经接入的Usb设备
					tablet.openDevice();
					tablet.output += "usbManager.hasPermission ";
				} else {
					// 权限获取
					tablet.requestPermission();
				}
			}
		} else {
			tablet.output += ("device not found" + "  device counts=" + deviceList.size() + "\n");
		}
		if (tablet.handler != null) {
			tablet.handler.sendEmptyMessage(1);
		}
	}
}
