// Stand-in for DanmakuFlameMaster (not served by any registry): the surface danmakus are laid out and drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int getWidth();

    int getHeight();

    int getDensityDpi();

    boolean isHardwareAccelerated();

    int getMaximumCacheWidth();

    int getMaximumCacheHeight();
}
