/*
 * Describes one photo by its URL and pixel size: the default adapter reads the URL, and
 * single-photo sizing reads the size.
 */
package cn.evterix.library.widget.dynamicPhotoLayout;

public interface PhotoInfo {
    /**
     * 获取图片url
     */
    public String getUrl();

    /**
     * 设置图片url
     */
    public void setUrl(String url);

    /**
     * 图片宽度
     */
    public int getWidth();

    public void setWidth(int width);

    /**
     * 图片高度
     */
    public int getHeight();

    public void setHeight(int height);
}
