/*
 * Wraps Fresco loading. Each setter turns a URL, file, resource, asset or URI into an ImageRequest
 * and installs a new controller, and most pass the current controller as the old one. Every
 * constructor calls initAttributes after super, which sets a light grey placeholder unless XML
 * supplies one; subclasses override this hook. autoPlayAnimation is read each time a controller is
 * built, so it must be set before the load it should affect.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.evmeza.widget.R;

import java.io.File;

import cn.evterix.library.widget.fresco.postprocessor.BlurPostprocessor2;

@Deprecated
public class BaseDraweeView extends SimpleDraweeView {

    /**
     * Once setImageFromUrlWithGif sets this to true, it stays true for every later load through
     * the setters that read it.
     */
    boolean autoPlayAnimation = false;

    public BaseDraweeView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BaseDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initAttributes(context, null);
    }

    public BaseDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyle, int defaultAttr) {
        super(context, attrs, defStyle, defaultAttr);
        initAttributes(context, attrs);
    }

    public void setAutoPlayAnimation(boolean autoPlayAnimation) {
        this.autoPlayAnimation = autoPlayAnimation;
    }

    /**
     * Overridden so the URL, GIF, file, resource and asset setters that route here use
     * autoPlayAnimation. No resize is requested.
     */
    @Override
    public void setImageURI(Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(autoPlayAnimation).setImageRequest(request).setOldController(getController()).build());
    }

    /**
     * A null URL is ignored. The resize options ask the pipeline to decode near width×height
     * rather than at full size.
     */
    public void setImageFromUrlWithSize(String url, int width, int height) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            getLayoutParams();
            setImageFromUriWithSize(uri, width, height);
        }
    }

    public void setImageFromUriWithSize(Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(autoPlayAnimation).setImageRequest(request).setOldController(getController()).build());
    }

    /**
     * With no attrs the grey placeholder is always set. Otherwise it is set only when the XML
     * gives no placeholderImage. The drawable is read before the TypedArray is recycled.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f1f1f1"));
        if (attrs == null) {
            getHierarchy().setPlaceholderImage(colorDrawable);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
            Drawable placeholderDrawable = a.getDrawable(R.styleable.GenericDraweeHierarchy_placeholderImage);
            a.recycle();
            if (placeholderDrawable == null) {
                getHierarchy().setPlaceholderImage(colorDrawable);
            }
        }

    }

    /**
     * A null URL leaves the current image unchanged.
     */
    public void setImageFromUrl(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            this.setImageURI(uri);
        }
    }

    /**
     * Sets autoPlayAnimation even when the URL is null.
     */
    public void setImageFromUrlWithGif(String url) {
        autoPlayAnimation = true;
        if (url != null) {
            Uri uri = Uri.parse(url);
            this.setImageURI(uri);
        }
    }

    /**
     * Shows the low-resolution request first and then replaces it with the full one. This setter
     * does not check for null and does not apply autoPlayAnimation.
     */
    public void setImageWithThumbnail(String url, String defaultUrl) {
        setController(Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(url)).setImageRequest(ImageRequest.fromUri(defaultUrl)).setOldController(getController()).build());
    }

    /**
     * A file that does not exist leaves the current image unchanged.
     */
    public void setImageFromFile(File file) {
        if (file.exists()) {
            this.setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * A null or empty path is ignored.
     */
    public void setImageFromFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            setImageFromFile(new File(url));
        }
    }

    public void setImageFromFilePathWithSize(String filePath, int width, int height) {
        if (!TextUtils.isEmpty(filePath)) {
            setImageFromFileWithSize(new File(filePath), width, height);
        }
    }

    /**
     * Auto-rotate lets the pipeline turn the image by its orientation metadata, and the decode is
     * resized to about width×height.
     */
    public void setImageFromFileWithSize(File file, int width, int height) {
        if (file.exists()) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setAutoRotateEnabled(true)
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).setAutoPlayAnimations(autoPlayAnimation).build());
        }
    }

    /**
     * Builds a res URI with the resource id as its path. Zero is skipped because it is never a
     * valid resource id.
     */
    public void setImageFromResource(int resourceId) {
        if (resourceId != 0) {
            this.setImageURI(new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(resourceId))
                    .build());
        }
    }

    /**
     * Builds an asset URI with loc as the path; a null or empty loc is ignored.
     */
    public void setImageFromAssets(String loc) {
        if (!TextUtils.isEmpty(loc)) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = builder.scheme("asset")
                    .path(loc)
                    .build();
            this.setImageURI(uri);
        }
    }

    /**
     * When fullFetch is false, the request is served only from the bitmap memory cache, so a miss
     * leaves the placeholder. When it is true, the pipeline may fetch from any source. Local
     * thumbnail previews are enabled in both cases.
     */
    public void setImageFromUriWithLevel(Uri uri, boolean fullFetch) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setAutoRotateEnabled(true);
        builder.setLocalThumbnailPreviewsEnabled(true);
        if (fullFetch) {
            builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        } else {
            builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
        }
        ImageRequest request = builder.build();
        setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(autoPlayAnimation).setOldController(getController()).build());
    }

    /**
     * Loads through setImageURI first, then installs a second controller for the same URI carrying
     * the listener. The final and intermediate callbacks forward to the handle methods.
     */
    public void setImgFromUrlWithListen(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            setImageURI(uri);
            BaseControllerListener<ImageInfo> listener =
                    new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onIntermediateImageSet(String id,
                                                           @Nullable ImageInfo imageInfo) {
                            handleIntermediateImage(id, imageInfo);
                        }

                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
                            handleFinalImage(id, imageInfo, animatable);
                        }

                        public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

                        }

                        public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            if (imageInfo != null) {
                                imageInfo.getHeight();
                            }

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }
                    };

            setController(Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(uri).build());

        }
    }

    /**
     * The postprocessor runs on the decoded bitmap before display; a null URL is ignored.
     */
    public void setImageWithPostprocessor(String url, Postprocessor postprocessor) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(postprocessor)
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(autoPlayAnimation).setImageRequest(request).setOldController(getController()).build());
        }
    }

    /**
     * Blurs with BlurPostprocessor2's default settings. A null or empty URL is ignored, and
     * autoPlayAnimation is not applied.
     */
    public void setImageBlueFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor2(getContext()))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).build());
        }
    }

    /**
     * Like the method above, but the blur value is handed to BlurPostprocessor2.
     */
    public void setImageBlurFromUrl(String url, int blur) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor2(getContext(), blur))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).build());
        }
    }

}
