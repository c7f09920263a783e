/*
 * Process-wide singleton that schedules one TimeoutTask per startTimer call, after
 * Timeouts.defaultTimeout milliseconds. If stopTimer is not called first, the task sends
 * setMode(-6) to the listener. UsbEnumThread restarts the timer before scanning and stops it once
 * a device is found. reset stops it and drops the instance, so the next getInstance binds a new
 * listener.
 */
package com.galvirio.usb;

import com.galvirio.config.Timeouts;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;

import java.util.Timer;
import java.util.TimerTask;

public final class PermissionTimer {
    private static volatile PermissionTimer instance;
    GalviRioListener listener;
    private Timer timer;
    private TimerTask timerTask;

    private PermissionTimer(GalviRioListener galviRioListener) {
        this.listener = galviRioListener;
    }

    /**
     * The listener argument is used only when the instance is first created; later calls return
     * the existing instance and ignore it.
     */
    public static synchronized PermissionTimer getInstance(GalviRioListener galviRioListener) {
        if (instance == null) {
            instance = new PermissionTimer(galviRioListener);
        }
        return instance;
    }

    /**
     * Each call makes a new Timer and task; callers run stopTimer first so the earlier timer is
     * cancelled rather than left scheduled.
     */
    public final void startTimer() {
        timer = new Timer();
        timerTask = new TimeoutTask(this);
        timer.schedule(timerTask, Timeouts.defaultTimeout);
    }

    public final void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void reset() {
        this.stopTimer();
        this.listener = null;
        instance = null;
    }
}
