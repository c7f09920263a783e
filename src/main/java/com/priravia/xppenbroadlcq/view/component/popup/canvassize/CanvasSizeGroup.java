/*
 * Holds one canvas width and height and, optionally, a list of further CanvasSizeGroup entries.
 * This lets one instance act as a group whose entries supply the rows of
 * RecommendCanvasSizeAdapter.
 */
package com.priravia.xppenbroadlcq.view.component.popup.canvassize;

import java.util.Vector;

public class CanvasSizeGroup {

    private Vector<CanvasSizeGroup> sizes;


    private int width;

    private int height;

    public Vector<CanvasSizeGroup> getSizes() {
        return sizes;
    }

    public void setSizes(Vector<CanvasSizeGroup> sizes) {
        this.sizes = sizes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
