package com.tordabex.sandbox.widget.model;

/**
 * Placement of one guide cover image: gravity pair, offsets and the image resource
 * (Constants.GUID_INFO_CONFIG).
 */
public class GuidModelConfig {
    private int[] gravity;
    private int offsetX;
    private int offsetY;
    private int offsetR;
    private int offsetB;
    private int imageRes;

    public int[] getGravity() {
        return gravity;
    }

    public void setGravity(int[] gravity) {
        this.gravity = gravity;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetR() {
        return offsetR;
    }

    public void setOffsetR(int offsetR) {
        this.offsetR = offsetR;
    }

    public int getOffsetB() {
        return offsetB;
    }

    public void setOffsetB(int offsetB) {
        this.offsetB = offsetB;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
