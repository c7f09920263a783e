/*
 * Holds a connection's name, address, flags and message together with the listener given at
 * construction; only the active flag is exposed, through a getter and a setter.
 */
package com.ixreno.support.state;

public final class ConnectState {
    private String name = "";
    private String address = "";
    private boolean active = false;
    private boolean connecting = false;
    private boolean paired = false;
    private String message = "";
    private StateListener listener;

    public ConnectState(StateListener listener) {
        this.listener = listener;
    }
    public final boolean isActive() {
        return active;
    }
    public final void setActive(boolean active) {
        this.active = active;
    }
}
