/*
 * Holds a text style's typeface name, size, color and glow. Only setters exist, and
 * AppUtils.loadTextStyle fills them from saved preferences.
 */
package com.velvebex.curvetextonphoto.sticker;

public class TextStyle {
    private String typeface;
    private float size;
    private int color;
    private int glow;

    public void setSize(float size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public void setGlow(int glow) {
        this.glow = glow;
    }
}
