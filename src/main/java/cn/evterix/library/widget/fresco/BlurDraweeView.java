/*
 * A BaseDraweeView whose setImageFromUrl always applies BlurPostprocessor2 to the loaded image.
 * Because the method is overridden, a caller holding this view as a BaseDraweeView also gets the
 * blurred result. setBlurImageFromUrl lets the caller pass the blur value. The inherited
 * placeholder setup is unchanged, and all other inherited setters load images without blur.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import cn.evterix.library.widget.fresco.postprocessor.BlurPostprocessor2;

@Deprecated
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

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlurDraweeView(Context context, AttributeSet attrs, int defStyle, int defaultAttr) {
        super(context, attrs, defStyle, defaultAttr);
    }

    /**
     * Unlike the base method, this also ignores an empty URL. It applies neither autoPlayAnimation
     * nor resize options, and it passes the current controller as the old one.
     */
    @Override
    public void setImageFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor2(getContext()))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).build());
        }
    }

    /**
     * Same request as setImageFromUrl, but with the caller's blur value passed to
     * BlurPostprocessor2.
     */
    public void setBlurImageFromUrl(String url, int blur) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor2(getContext(), blur))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).build());
        }
    }
}
