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

    public void setGravity(int[] gravity) {
        this.gravity = gravity;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetR(int offsetR) {
        this.offsetR = offsetR;
    }

    public void setOffsetB(int offsetB) {
        this.offsetB = offsetB;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
