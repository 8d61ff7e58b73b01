// Stand-in for Matisse (picker UI not served by any registry): default thumbnail engine.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
