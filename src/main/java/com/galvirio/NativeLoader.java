/*
 * Loading this class loads the android-libusb native library, and the constructor only logs.
 */
package com.galvirio;

import android.util.Log;

public final class NativeLoader {
	static {
		System.loadLibrary("android-libusb");
	}

	public NativeLoader() {
		Log.i("shuju", "GalviRio StaticSo");
	}
}
