/*
 * Two no-argument notifications, onStart and onStop, for implementers to receive.
 */
package com.selnolin.pentabletinterfacelibrary.callback;

public interface StateCallback {
    void onStart();
    void onStop();
}
