// Stand-in for EasyPhotos (picker UI not served by any registry): the look of the maker's picker screens.
package com.veltavio;

public class PickerStyle {
    public int bottomButtonBackground;
    public int bottomButtonTextColor;
    public int primaryColor;
    public boolean darkMode;
    public int tabGravity;
    public int tabPadding;
    public int backIcon;
    public int folderRowCount;
    public int unselectedIcon;
    public int selectedIcon;
    public int actionButtonBackground;
    public boolean cameraReplacesFirstItem;
    public int cameraItemBackground;
    public int statusBarColor;
    public int folderListWidth;
    public int photoSpanCount;
    public boolean showDownloadButton;
    public int durationTextSize;
}
