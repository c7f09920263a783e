/*
 * Shared base holding a fixed key string and a callback, which is set only from objects that
 * implement StackCallback; any other object leaves the callback unchanged.
 */
package com.priravia.xppenbroadlcq.view.component.painting.stack;

public class StackBase  {
   final String stackKey = "lcq_stack_key";
   StackCallback callback;
    public < T >  void setStackCallback(T ob) {
        if (ob instanceof StackCallback) {
            callback = (StackCallback) ob;
        }
    }
}
