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
    /**
     * The argument is ignored and active is always set to false, so isActive stays false.
     */
    public final void setActive(boolean active) {
        this.active = false;
    }
}
