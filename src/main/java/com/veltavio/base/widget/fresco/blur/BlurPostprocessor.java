/*
 * Subclass that exposes the library's BlurPostprocessor2 in this package, with a constructor
 * taking only a context and another that also takes a radius.
 */
package com.veltavio.base.widget.fresco.blur;

import android.content.Context;

import cn.evterix.library.widget.fresco.postprocessor.BlurPostprocessor2;

/**
 * 毛玻璃后处理：与 cn.evterix 组件库的模糊处理相同
 */
public class BlurPostprocessor extends BlurPostprocessor2 {

    public BlurPostprocessor(Context context) {
        super(context);
    }

    public BlurPostprocessor(Context context, int radius) {
        super(context, radius);
    }
}
