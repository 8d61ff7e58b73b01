// Stand-in for EasyPhotos (picker UI not served by any registry): loads thumbnails.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
