/*
 * An empty type held in PaintStackManager's vectors.
 */
package com.priravia.xppenbroadlcq.view.component.painting.stack;

public class StackEntry {
}
