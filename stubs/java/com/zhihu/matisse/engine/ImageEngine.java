// Stand-in for Matisse (picker UI not served by any registry): loads thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
