/*
 * Thread that checks whether the main thread still handles messages. Each round it notes tick,
 * posts a runnable that bumps tick on the main looper, sleeps timeoutMs, and treats an unchanged
 * tick as a stall. A stall builds an ANRError, goes to the listener and ends the thread, so each
 * start reports at most one. An interrupt during sleep goes to the interrupt handler and also ends
 * it.
 */
package com.selnolin.pentabletinterfacelibrary.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ANRWatchdog extends Thread {

    /**
     * The default listener rethrows the error, ending this thread with it.
     */
    private static final ANRListener DEFAULT_ANR_LISTENER = error -> {
        throw error;
    };

    private static final InterruptHandler DEFAULT_INTERRUPT_HANDLER = interruptException ->
            Log.w("ANRWatchdog", "Interrupted: " + interruptException.getMessage());

    private ANRListener anrListener = DEFAULT_ANR_LISTENER;
    private InterruptHandler interruptHandler = DEFAULT_INTERRUPT_HANDLER;

    private final Handler mainHandler;
    private final int timeoutMs;

    private String prefix = "";
    private boolean includeStackTrace = false;
    private boolean ignoreDebugger = false;

    /**
     * Volatile because the main thread writes it and the watchdog thread reads it.
     */
    private volatile int tick = 0;

    private final Runnable tickRunnable = new Runnable() {
        @Override public void run() {
            // The modulo wraps instead of overflowing: after Integer.MAX_VALUE - 1 comes 0, so
            // tick never goes negative.
            tick = (tick + 1) % Integer.MAX_VALUE;
        }
    };

    public ANRWatchdog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public ANRWatchdog() {
        this(5000);
    }

    /**
     * Null restores the default rethrowing listener; returns this for chaining.
     */
    public ANRWatchdog setAnrListener(ANRListener listener) {
        if (listener == null) {
            anrListener = DEFAULT_ANR_LISTENER;
        } else {
            anrListener = listener;
        }
        return this;
    }

    @Override public void run() {
        setName("|ANR-WatchDog|");

        int lastTick;
        // Starts at -1, a value tick never takes, so the first stall ignored under a debugger is
        // logged; later ones log only when the stalled tick value changes.
        int lastIgnored = -1;
        while (!isInterrupted()) {
            lastTick = tick;
            mainHandler.post(tickRunnable);
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            // The main thread did not run the tick runnable within the timeout
            if (tick == lastTick) {
                if (!ignoreDebugger && Debug.isDebuggerConnected()) {
                    if (tick != lastIgnored) Log.w("ANRWatchdog", "An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    lastIgnored = tick;
                    continue;
                }
                ANRError error;
                if (prefix != null) {
                    error = ANRError.create(prefix, includeStackTrace);
                } else {
                    error = ANRError.createDefault();
                }
                anrListener.onAppNotResponding(error);
                return;
            }
        }
    }

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    public interface InterruptHandler {
        void onInterrupted(InterruptedException exception);
    }
}
