/*
 * Holds the area a cheer icon moves in, as Gson reads it from JSON keys: its start point and the
 * minimum and maximum width and height of its travel, with plain getters and setters.
 */
package com.veltavio.zenraren.live.widget.cheerView;

import com.google.gson.annotations.SerializedName;

/** The area a cheer icon flies in: its start point and the range of its horizontal and vertical travel. */
public class MotionAreaInfo {

    /**
     * startX alone is a float; every other value here is an int.
     */
    @SerializedName("start_x")
    private float startX;
    @SerializedName("start_y")
    private int startY;
    @SerializedName("min_width")
    private int minWidth;
    @SerializedName("max_width")
    private int maxWidth;
    @SerializedName("min_height")
    private int minHeight;
    /**
     * The JSON key is spelled max_heigth and the field and its accessors keep that spelling; the
     * key must match the incoming JSON exactly or the value stays 0.
     */
    @SerializedName("max_heigth")
    private int maxHeigth;

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxHeigth() {
        return maxHeigth;
    }

    public void setMaxHeigth(int maxHeigth) {
        this.maxHeigth = maxHeigth;
    }

}
