/*
 * Plain int holder with no validation or ranges, and every field starts at 0. Three fields are
 * each written by two setters, and only the last write survives.
 */
package com.priravia.xppenbroadlcq.model;

/**
 * Stored settings of one paint. The blend, setting and texture choices are kept in paintStyle,
 * paintSpeed and paintSmoothness, and the softness index in paintMinWidth, where they are read back.
 */
public class SettingPaintDataModel {
    private int paintId;
    private int paintType;
    private int paintWidth;
    private int paintMode;
    private int paintStyle;
    private int paintMaxWidth;
    private int paintMinWidth;
    private int paintOpacity;
    private int paintSpeed;
    private int paintSmoothness;
    private int paintAlpha;
    private int paintMinPressure;
    private int paintMaxPressure;

    public int getPaintId() {
        return paintId;
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public int getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
    }

    public int getPaintMode() {
        return paintMode;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public int getPaintStyle() {
        return paintStyle;
    }

    public void setPaintStyle(int paintStyle) {
        this.paintStyle = paintStyle;
    }

    /**
     * Writes the same field as setPaintStyle, so getPaintStyle returns whichever of the two was
     * called last. Example: setPaintStyle(2) followed by setBlendMode(5) reads back as 5.
     */
    public void setBlendMode(int blendMode) {
        this.paintStyle = blendMode;
    }

    public int getPaintMaxWidth() {
        return paintMaxWidth;
    }

    public void setPaintMaxWidth(int paintMaxWidth) {
        this.paintMaxWidth = paintMaxWidth;
    }

    public int getPaintMinWidth() {
        return paintMinWidth;
    }

    /**
     * This is the only setter for paintMinWidth, so getPaintMinWidth returns the softness index
     * stored here.
     */
    public void setRouDuIndex(int rouDuIndex) {
        this.paintMinWidth = rouDuIndex;
    }

    public int getPaintOpacity() {
        return paintOpacity;
    }

    public void setPaintOpacity(int paintOpacity) {
        this.paintOpacity = paintOpacity;
    }

    public int getPaintSpeed() {
        return paintSpeed;
    }

    public void setPaintSpeed(int paintSpeed) {
        this.paintSpeed = paintSpeed;
    }

    /**
     * Shares paintSpeed with setPaintSpeed. The later call overwrites the earlier one, and
     * getPaintSpeed returns it.
     */
    public void setSettingMode(int settingMode) {
        this.paintSpeed = settingMode;
    }

    public int getPaintSmoothness() {
        return paintSmoothness;
    }

    public void setPaintSmoothness(int paintSmoothness) {
        this.paintSmoothness = paintSmoothness;
    }

    /**
     * Shares paintSmoothness with setPaintSmoothness. The later call overwrites the earlier one,
     * and getPaintSmoothness returns it.
     */
    public void setTextureMode(int textureMode) {
        this.paintSmoothness = textureMode;
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(int paintAlpha) {
        this.paintAlpha = paintAlpha;
    }

    public int getPaintMinPressure() {
        return paintMinPressure;
    }

    public void setPaintMinPressure(int paintMinPressure) {
        this.paintMinPressure = paintMinPressure;
    }

    public int getPaintMaxPressure() {
        return paintMaxPressure;
    }

    public void setPaintMaxPressure(int paintMaxPressure) {
        this.paintMaxPressure = paintMaxPressure;
    }
}
