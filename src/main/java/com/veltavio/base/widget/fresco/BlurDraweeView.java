/*
 * Runs URL loads through BlurPostprocessor to give a frosted-glass look. The one-argument
 * setImageFromUrl is overridden and a radius overload is added. Other inherited helpers, such as
 * setImageURI, setImageFromUrlWithGif and the file loaders, still load images unblurred.
 */
package com.veltavio.base.widget.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import cn.evterix.lib.utils.StringUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veltavio.base.widget.fresco.blur.BlurPostprocessor;

/**
 * 毛玻璃 DraweeView
 */
public class BlurDraweeView extends BaseDraweeView {
    public BlurDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BlurDraweeView(Context context) {
        super(context);
    }

    public BlurDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageFromUrl(String imgUrl) {
        // Unlike the base version, this one also skips empty strings and doesn't pass the
        // auto-play flag to the controller.
        if (!StringUtils.isEmpty(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor(getContext()))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController())
                    .build());
        }
    }

    /**
     * @param imgUrl
     * @param radius 模糊半径
     */
    public void setImageFromUrl(String imgUrl, int radius) {
        // The radius is passed unchanged to BlurPostprocessor, which decides how it is used.
        if (!StringUtils.isEmpty(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor(getContext(), radius))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController())
                    .build());
        }
    }
}
