/*
 * When PermissionTimer's delay runs out, sends setMode(-6) to the timer's current listener, or
 * nothing if reset has already cleared it.
 */
package com.galvirio.usb;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    private PermissionTimer owner;

    TimeoutTask(PermissionTimer permissionTimer) {
        super();
        this.owner = permissionTimer;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.setMode(-6);
        }
    }
}
