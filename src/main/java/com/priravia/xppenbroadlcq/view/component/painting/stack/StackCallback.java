/*
 * An interface with no methods, stored by StackBase as its callback.
 */
package com.priravia.xppenbroadlcq.view.component.painting.stack;

public interface StackCallback {
}
