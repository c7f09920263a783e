/*
 * Entry point that finds a tablet with vendor id 10429, obtains USB permission and starts a reader
 * thread, reporting progress through the listener's setMode codes. The first connect stores the
 * application context, gets the UsbManager, builds the permission PendingIntent, registers
 * UsbEventReceiver and starts UsbEnumThread. From then on, that thread, the receiver and this
 * class share usbDevice, readerStarted and readerThread without locking. disconnect clears the
 * reader's running flag, unregisters the receiver and resets the permission timer.
 */
package com.galvirio.usb;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.galvirio.notify.Reporter;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

// usb 枚举操作
public final class UsbConnector extends Reporter {
    /**
     * UsbEventReceiver matches this action with its own string literal, so the two strings must
     * stay equal.
     */
    private final String permissionAction = "com.android.example.USB_PERMISSION";
    public UsbDataThread readerThread;
    final String tag = this.getClass().getName();
    UsbHandler handler;
    ProgressDialog progressDialog;
    PendingIntent permissionIntent;
    UsbDevice usbDevice;
    UsbManager usbManager;
    private Context context;
    private boolean initialized = false;
    private BroadcastReceiver receiver = new UsbEventReceiver(this);
    /**
     * Set when a reader starts. UsbEnumThread checks it after its pause to skip the permission
     * request, and detach and disconnect clear it.
     */
    boolean readerStarted = false;

    public UsbConnector() {
        super();
    }

    /**
     * Unregisters only while a context is held, then drops it, so a second call does nothing
     * instead of unregistering a receiver twice.
     */
    private void unregisterReceiver() {
        if (this.context != null) {
            this.context.unregisterReceiver(this.receiver);
            this.context = null;
        }
    }

    /**
     * Registers for the permission action, accessory and device attach and detach, and
     * configuration changes; UsbEventReceiver acts only on permission, device attach and device
     * detach.
     */
    private void registerUsbReceiver(Context context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(this.permissionAction);
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        context.registerReceiver(receiver, filter);

    }

    /**
     * When initialized is set it only sends setMode(4). Otherwise it registers the receiver on the
     * stored context, starts a reader, posts message 7 and sends setMode(0). With a null listener
     * it stores the null and does nothing more.
     */
    private synchronized void startUsb(GalviRioListener listeners) {
        this.listener = listeners;
        if (this.listener != null) {
            if (this.initialized) {
                this.listener.setMode(4);
            } else {
                this.initialized = true;
                this.registerUsbReceiver(context);
                this.startReader();
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(7);
                }
                this.listener.setMode(0);
            }
            this.report("initUsbManagerBangAction 进入失败 usbFlag为true");
        }
    }


    /**
     * Signals any earlier reader to stop through its running flag without waiting for it. It then
     * starts a new UsbDataThread with the current device, manager and listener and marks
     * readerStarted.
     */
    final void startReader() {
        if (this.readerThread != null) {
            this.readerThread.running = false;
        }
        this.readerThread = new UsbDataThread(this.usbDevice, this.usbManager, this.listener);
        this.readerThread.start();
        this.readerStarted = true;
    }

    // 取消 权限定时器
    public final void cancelPermissionTimer() {
        // getInstance creates the timer singleton if none exists; reset then stops it and clears
        // the instance, so the next getInstance takes a fresh listener.
        PermissionTimer.getInstance(this.listener).reset();
    }

    // 停止读取线程
    public final void stopReader() {
        // The stop runs on a UsbStopThread, which captures the current readerThread when
        // constructed, so this call returns at once.
        new UsbStopThread(this).start();
    }

    /**
     * Replaces the handler on each call; any exception during setup is caught and printed, not
     * passed to the caller.
     */
    public final void connect(Context context, GalviRioListener listeners) {
        try {
            this.handler = null;
            this.handler = new UsbHandler(this);
            this.report("initUsbManagerBangAction 开始进入");
            if (this.initialized) {
                this.startUsb(listeners);
            } else {
                this.initUsbManager(context, listeners, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps run in this order: the old receiver is unregistered from the old context before
     * the field is replaced, and the manager and permission intent are set before the receiver and
     * UsbEnumThread, which both read them.
     */
    private synchronized void initUsbManager(Context context, GalviRioListener pntListener, ProgressDialog progressDialog) {
        this.listener = pntListener;
        this.unregisterReceiver();
        // Keeps the application context rather than the caller's, and uses it to register and
        // later unregister the receiver.
        this.context = context.getApplicationContext();
        if (progressDialog != null) {
            this.progressDialog = progressDialog;
        }

        this.report("initUsbManagerBangAction 开始初始化");
        this.usbManager = (UsbManager)this.context.getSystemService(Context.USB_SERVICE);
        this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(this.permissionAction), 0);
        this.report("initUsbManagerBangAction IntentFilter实例化");
        this.registerUsbReceiver(this.context);
        (new UsbEnumThread(this)).start();
        this.report("initUsbManagerBangAction-end");
    }

    /**
     * Same flow as connect, but on first setup a non-null progressDialog is stored for
     * UsbEnumThread, UsbHandler and the receiver to use.
     */
    public final void connectWithDialog(Context context, GalviRioListener listeners, ProgressDialog progressDialog) {
        try {
            this.handler = null;
            this.handler = new UsbHandler(this);
            this.report("initUsbManagerBangAction 开始进入");
            if (this.initialized) {
                this.startUsb(listeners);
            } else {
                this.initUsbManager(context, listeners, progressDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears initialized and readerStarted, signals the reader to stop, sends setMode(3) when a
     * listener exists, and resets the permission timer. The receiver is unregistered only when a
     * reader thread exists.
     */
    public final void disconnect() {
        this.initialized = false;
        if (this.readerThread != null) {
            if (this.readerThread.running) {
                this.readerThread.running = false;
            }
            this.unregisterReceiver();
        }
        this.readerStarted = false;
        if (this.listener != null) {
            this.listener.setMode(3);
        }
        cancelPermissionTimer(); // 取消权限定时器
    }
}
