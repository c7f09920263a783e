/*
 * Marker interface with no methods, passed to ConnectState when it is built.
 */
package com.ixreno.support.state;

public interface StateListener {
}
