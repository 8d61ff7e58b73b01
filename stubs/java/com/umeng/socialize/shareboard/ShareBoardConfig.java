// Stand-in for the Umeng SDK (not served by any registry): look of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    /**
     * The list-dialog board in this stub reads only cancelButtonVisible and cancelButtonText; the
     * other settings here change nothing, unlike Umeng's own board, which applies them.
     */
    public int menuItemBackgroundShape = BG_SHAPE_NONE;
    public int menuItemBackgroundColor;
    public int menuItemTextColor;
    public int shareboardBackgroundColor;
    public boolean cancelButtonVisible = true;
    public boolean titleVisible = true;
    public boolean indicatorVisible = true;
    public String cancelButtonText = "Cancel";

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundColor(int color) {
        menuItemBackgroundColor = color;
        return this;
    }

    public ShareBoardConfig setMenuItemTextColor(int color) {
        menuItemTextColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        shareboardBackgroundColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }
}
