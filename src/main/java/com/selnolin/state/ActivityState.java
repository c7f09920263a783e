package com.selnolin.state;

/** Sticky EventBus event telling subscribers which screen sent it and whether Back was pressed there. */
public class ActivityState {
    private String activity;
    private boolean enabled;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
