/*
 * A plain mutable PhotoInfo. width and height start at zero until set, and the layout then sizes a
 * single photo to the minimum.
 */
package cn.evterix.library.widget.dynamicPhotoLayout;

public class PhotoItem implements PhotoInfo {
    private String url;
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }
}
