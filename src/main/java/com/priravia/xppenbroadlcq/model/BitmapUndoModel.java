/*
 * Mutable holder for one layer's undo snapshot, with no checks on its values. Fields start at 0 or
 * null until they are set.
 */
package com.priravia.xppenbroadlcq.model;

/**
 * 图层撤销缓存：缓存位图的像素字节和撤销计数
 * （width=cacheIndexNum, positionY=nowCachePenCount, positionX=nowCachePenRun, height=nowPenCount）。
 */
public class BitmapUndoModel {
    private String name;
    private int index;
    private int width;
    private int height;
    private int positionX;
    private int positionY;
    /**
     * The setter stores the array reference as given, so later writes to that array show through
     * getBitmapBytes.
     */
    private byte[] bitmapBytes;

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public byte[] getBitmapBytes() {
        return bitmapBytes;
    }

    public void setBitmapBytes(byte[] bitmapBytes) {
        this.bitmapBytes = bitmapBytes;
    }
}
