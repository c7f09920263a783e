package com.selnolin.state;

/** Sticky EventBus event telling subscribers which screen sent it and whether Back was pressed there. */
public class ActivityState {
    private String activity;
    /**
     * True when the sending screen reports a Back press.
     */
    private boolean backPressed;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }
}
