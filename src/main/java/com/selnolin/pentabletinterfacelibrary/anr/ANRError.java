/*
 * An Error that reports a stalled main thread and carries the main thread's stack in place of its
 * own. create adds a message prefix and can leave the stack empty; createDefault always takes the
 * stack.
 */
package com.selnolin.pentabletinterfacelibrary.anr;

import android.os.Looper;

/** Thrown by the watchdog's listener when the main thread stalls; carries the main thread's stack. */
public class ANRError extends Error {
    private static final long serialVersionUID = 1L;

    private ANRError(String message, StackTraceElement[] mainStack) {
        super(message);
        setStackTrace(mainStack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }

    public static ANRError create(String prefix, boolean includeStackTrace) {
        StackTraceElement[] stack = includeStackTrace
                ? Looper.getMainLooper().getThread().getStackTrace() : new StackTraceElement[0];
        return new ANRError(prefix + "Application Not Responding", stack);
    }

    public static ANRError createDefault() {
        return new ANRError("Application Not Responding", Looper.getMainLooper().getThread().getStackTrace());
    }
}
