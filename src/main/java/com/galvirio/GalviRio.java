package com.galvirio;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.galvirio.config.PenConfig;
import com.galvirio.protocol.DeviceIds;
import com.galvirio.reader.UsbReadThread;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

/**
 * Older tablet facade: UsbEnumerateThread finds the tablet, openDevice starts it and
 * DataReaderThread polls GetData, and GalviRioHandler hands the values to the static listener.
 * GetData reads in Java over Android's USB API (no native library).
 */
public final class GalviRio {
	/**
	 * Static, so every GalviRio shares one listener, and setting it replaces the previous one for
	 * all of them.
	 */
	public static GalviRioListener listener;

	int readerCount;
	int errorCount;
	String output = "";
	Handler handler;
	boolean reading;
	long lastData;
	UsbDevice device;
	UsbManager usbManager;
	ProgressDialog progressDialog;
	UsbReadThread readThread;
	PendingIntent permissionIntent;

	int maxX;
	int maxY;
	int maxPressure;
	int penX;
	int penY;
	int pressure;
	int buttonState;
	int penStatus;

	private UsbDeviceConnection connection;
	private UsbEndpoint inEndpoint;

	final void setReading(boolean reading) {
		this.reading = reading;
	}

	/**
	 * One report from the tablet: 0 or more is its first eight bytes packed little-endian (as
	 * PenConfig.bytesToLong), -4 means no open device and -7 that nothing came in time.
	 */
	final long GetData() {
		if (connection == null || inEndpoint == null) {
			return -4;
		}
		// At least 8 bytes for bytesToLong, and a larger packet size keeps a whole packet from
		// being cut. A short read leaves the remaining bytes zero.
		byte[] bytes = new byte[Math.max(8, inEndpoint.getMaxPacketSize())];
		// 100 ms time-out. A negative count, from a time-out or an error, becomes -7.
		if (connection.bulkTransfer(inEndpoint, bytes, bytes.length, 100) < 0) {
			return -7;
		}
		return PenConfig.bytesToLong(bytes);
	}

	/**
	 * Splits a report as UsbReadThread does (key, status, x, y, pressure) and posts it as
	 * message 7.
	 */
	final void handleData(long data) {
		// Example: 0x0064019000C82001 gives button 1, status 0x20, X 200, Y 400 and pressure 100.
		// The masks keep pressure positive when its top bit is set.
		buttonState = (int) (data & 0xFF);
		penStatus = (int) ((data >> 8) & 0xFF);
		penX = (int) ((data >> 16) & 0xFFFF);
		penY = (int) ((data >> 32) & 0xFFFF);
		pressure = (int) ((data >> 48) & 0xFFFF);
		if (handler != null) {
			handler.sendEmptyMessage(7);
		}
	}

	final void requestPermission() {
		usbManager.requestPermission(device, permissionIntent);
	}

	/**
	 * Opens interface 2 as UsbReadThread does, sends the start command, reads the device limits
	 * (message 6) and starts polling.
	 */
	final void openDevice() {
		// Sets DeviceIds.packetMode for this product, as UsbReadThread's check does.
		DeviceIds.isSupportedCode(device.getProductId());
		connection = usbManager.openDevice(device);
		// On failure nothing is started, and GetData returns -4 because connection is null.
		if (connection == null) {
			output += "openDevice failed\n";
			return;
		}
		UsbInterface usbInterface = device.getInterface(2);
		UsbEndpoint outEndpoint = usbInterface.getEndpoint(1);
		connection.claimInterface(usbInterface, true);
		// The packet fills the endpoint size: 02 B0, the packet mode, then zeros.
		byte[] bytes = new byte[outEndpoint.getMaxPacketSize()];
		bytes[0] = (byte) 0x02;
		bytes[1] = (byte) 0xB0;
		bytes[2] = DeviceIds.packetMode;
		connection.bulkTransfer(outEndpoint, bytes, bytes.length, 16);

		// Same string-descriptor request as UsbDataThread: max X in bytes 2-3, max Y in 4-5 and
		// the pressure levels in 8-9.
		byte[] info = new byte[20];
		// When the request fails or the answer is not a string descriptor (type 3), the limits
		// keep their old values and message 6 is not sent.
		if (connection.controlTransfer(UsbConstants.USB_TYPE_STANDARD | UsbConstants.USB_DIR_IN, 6,
				0x364, 0x409, info, info.length, 1000) > 0 && info[1] == 0x03) {
			// Little-endian: bytes 10 27 give 0x2710 = 10000.
			maxX = (info[2] & 0xFF) | (info[3] & 0xFF) << 8;
			maxY = (info[4] & 0xFF) | (info[5] & 0xFF) << 8;
			maxPressure = (info[8] & 0xFF) | (info[9] & 0xFF) << 8;
			if (handler != null) {
				handler.sendEmptyMessage(6);
			}
		}

		// Set before the reader starts, so its first GetData has an endpoint.
		inEndpoint = usbInterface.getEndpoint(0);
		errorCount = 0;
		setReading(true);
		new DataReaderThread(this).start();
		if (handler != null) {
			handler.sendEmptyMessage(12);
		}
	}
}
