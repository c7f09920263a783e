/*
 * Base for parameter objects, holding one untyped value that callers cast back.
 */
package com.ixreno.support.model;

public class ValueHolder {
    private Object value;

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
