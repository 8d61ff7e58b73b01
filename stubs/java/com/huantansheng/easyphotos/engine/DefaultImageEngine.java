// Stand-in for EasyPhotos (picker UI not served by any registry): the default thumbnail engine.
package com.huantansheng.easyphotos.engine;

public class DefaultImageEngine implements ImageEngine {
    private static final DefaultImageEngine sInstance = new DefaultImageEngine();

    public static DefaultImageEngine getInstance() {
        return sInstance;
    }
}
