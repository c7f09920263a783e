/*
 * Turns the tablet's numbered messages into actions on the thread of the Looper it is bound to.
 * These actions are logging, events sent to the shared static listener, starting the USB read
 * thread, and showing or closing the progress dialog. Messages 0, 1, 3 and 9, and any unknown
 * code, do nothing.
 */
package com.galvirio;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvirio.reader.UsbReadThread;

final class GalviRioHandler extends Handler {
	private GalviRio tablet;

	GalviRioHandler(GalviRio tablet) {
		this.tablet = tablet;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			break;
		case 1:
			return;
		case 2:
			tablet.output += ("msg>>" + msg.getData().getString(""));
			Log.d("shuJu", "output : " + tablet.output);
			return;
		case 3:
			return;
		case 6:
			if (GalviRio.listener != null) {
				// Sends event 12 with the tablet's maximum X, Y and pressure.
				GalviRio.listener.sendEvent(12, tablet.maxX, tablet.maxY, 0, tablet.maxPressure);
				return;
			}
			return;
		case 7:
			if (GalviRio.listener != null) {
				// The pen status is narrowed to byte and the pressure to short, so larger values
				// wrap.
				GalviRio.listener.sendCommandWithValue((byte) tablet.penStatus, tablet.penX, tablet.penY, (short) tablet.pressure);
				return;
			}
			return;
		case 8:
			if (GalviRio.listener != null) {
				// RuntimeFlags.enabled is cleared only when a listener exists.
				GalviRio.listener.setMode(-4);
				RuntimeFlags.enabled = false;
				return;
			}
			return;
		case 10: // 创建USB读写线程
			// Each message 10 builds and starts a fresh read thread from the current device and
			// usbManager.
			tablet.readThread = new UsbReadThread(tablet.device, tablet.usbManager);
			tablet.readThread.start();
			return;
		case 11:
			if (tablet.progressDialog != null) {
				tablet.progressDialog.setMessage("首次连接中，请稍后...");
				tablet.progressDialog.show();
			}
			break;
		case 12:
			if (tablet.progressDialog != null) {
				tablet.progressDialog.dismiss();
			}
			return;
		default:
			break;
		}
	}
}
