/*
 * Extends SimpleDraweeView with helpers that turn URLs, files, resource ids and assets into Fresco
 * image requests. Most helpers build an ImageRequest, wrap it in a controller that takes the
 * current controller as its old one, and pass it to setController. mAutoPlayAnimation is read when
 * each controller is built, so it has to be set before the load it should affect. Every
 * constructor ends in init, which subclasses override to change the placeholder.
 */
package com.veltavio.base.widget.fresco;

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

import cn.evterix.lib.utils.StringUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veltavio.base.R;
import com.veltavio.base.widget.fresco.blur.BlurPostprocessor;

import java.io.File;

/**
 * Description : 基础的 Drawee
 */
public class BaseDraweeView extends SimpleDraweeView {

    /**
     * Read by setImageURI and by the file and processor helpers. The blur, low-res and listener
     * helpers don't pass it to their controllers.
     */
    boolean mAutoPlayAnimation = false;

    public BaseDraweeView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public BaseDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
    }

    public void setAutoPlayAnimation(boolean autoPlayAnimation) {
        this.mAutoPlayAnimation = autoPlayAnimation;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Passing the current controller through setOldController lets Fresco reuse it instead of
        // building a fresh one for every load.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(mAutoPlayAnimation).setImageRequest(imageRequest).setOldController(getController()).build());
    }

    /**
     * 通过UrL设置图片，并设置 宽高
     *
     * @param url
     * @param width
     * @param height
     */
    public void setImageFromUrl(String url, int width, int height) {
        // A null url is ignored and the view keeps what it shows. Width and height go on to the
        // resizing overload.
        if (url != null) {
            Uri uri = Uri.parse(url);

            getLayoutParams();//当前布局的一些数据－宽高
            setImageURI(uri, width, height);
        }
    }

    public void setImageURI(Uri uri, int w, int h) {
        // ResizeOptions asks Fresco to decode at about w by h pixels, for example 200 by 200 for a
        // thumbnail, instead of at full size.
        ResizeOptions resize = new ResizeOptions(w, h);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build();
        setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(mAutoPlayAnimation).setImageRequest(imageRequest).setOldController(getController()).build());
    }

    /**
     * Runs from every constructor, after the superclass has built the hierarchy. A placeholder
     * from XML or from a given hierarchy takes priority over the grey default.
     */
    protected void init(Context context, @Nullable AttributeSet attrs) {
        // A new drawable on each call, so views never share one placeholder instance.
        Drawable mPlaceholderImage = new ColorDrawable(Color.parseColor("#f1f1f1"));
        if (attrs == null) {
            if (!getHierarchy().hasPlaceholderImage()) {
                getHierarchy().setPlaceholderImage(mPlaceholderImage);
            }
        } else {
            // Reads the same placeholderImage attribute the superclass already applied, only to
            // learn whether the layout set one.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);
            Drawable xmlPlaceholderImage = typedArray.getDrawable(R.styleable.GenericDraweeHierarchy_placeholderImage);
            typedArray.recycle();
            // 布局里没有指定占位图时才使用默认灰色占位
            if (xmlPlaceholderImage == null) {
                getHierarchy().setPlaceholderImage(mPlaceholderImage);
            }
        }
    }

    /**
     * 通过 Url 设置图片
     *
     * @param imgUrl
     */
    public void setImageFromUrl(String imgUrl) {
        // Only null is skipped. Any other string, even an empty one, is parsed and loaded.
        if (imgUrl != null) {
            Uri uri = Uri.parse(imgUrl);
            setImageURI(uri);
        }
    }

    /**
     * 通过 Url 设置图片并自动播放动画（gif）
     *
     * @param imgUrl
     */
    public void setImageFromUrlWithGif(String imgUrl) {
        // The flag is switched on before the null check and stays on, so later loads through this
        // view also auto-play.
        mAutoPlayAnimation = true;

        if (imgUrl != null) {
            Uri uri = Uri.parse(imgUrl);
            setImageURI(uri);
        }
    }

    /**
     * 设置低分辨率和高分辨率图片
     *
     * @param imgUrl
     * @param lowImgUrl
     */
    public void setImageLowFromUrl(String imgUrl, String lowImgUrl) {
        // Fresco shows the low-res image until the full one arrives. No null check or auto-play
        // setting is applied here.
        setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri(imgUrl)).setLowResImageRequest(ImageRequest.fromUri(lowImgUrl)).setOldController(getController()).build());
    }

    /**
     * 通过文件设置图片
     *
     * @param file
     */
    public void setImageFromFile(File file) {
        // file must not be null. A missing file leaves the view unchanged.
        if (file.exists()) {
            setImageURI(Uri.fromFile(file));
        }
    }

    /**
     * 通过文件绝对路径设置图片
     *
     * @param filePath
     */
    public void setImageFromFile(String filePath) {
        // A null or empty path is filtered out before any File is created.
        if (!TextUtils.isEmpty(filePath))
            setImageFromFile(new File(filePath));
    }

    /**
     * 通过文件绝对路径设置图片
     *
     * @param filePath
     */
    public void setImageFromFile(String filePath, int width, int hight) {
        if (!TextUtils.isEmpty(filePath)) {
            setImageFromFile(new File(filePath), width, hight);
        }
    }

    public void setImageFromFile(File file, int width, int hight) {
        // Unlike the URL helpers, this load turns on EXIF-based auto-rotation and resizes to the
        // given width and height.
        if (file.exists()) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(file))
                    .setResizeOptions(new ResizeOptions(width, hight))
                    .setAutoRotateEnabled(true)
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController())
                    .setAutoPlayAnimations(mAutoPlayAnimation).build());
        }
    }


    /**
     * 通过本地 res 设置图片
     *
     * @param resId
     */
    public void setImageFromResource(int resId) {
        // 0 is never a valid resource id, so it is skipped. Otherwise the id becomes the path of a
        // Uri with scheme "res".
        if (resId != 0) {
            Uri imageUri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(resId))
                    .build();
            setImageURI(imageUri);
        }
    }

    /**
     * 通过 asset 设置图片
     *
     * @param assetName
     */
    public void setImageFromAssets(String assetName) {
        // A null or empty name is skipped. Otherwise the name becomes the path of a Uri with
        // scheme "asset".
        if (!TextUtils.isEmpty(assetName)) {
            Uri imageUri = new Uri.Builder().scheme("asset")
                    .path(assetName)
                    .build();
            setImageURI(imageUri);
        }
    }

    public void setImageURI(Uri uri, boolean fullQuality) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setAutoRotateEnabled(true);
        builder.setProgressiveRenderingEnabled(true);
        // true allows a full fetch from network or disk. false limits the request to the bitmap
        // memory cache, so an image not already decoded in memory is not loaded at all.
        if (fullQuality) {
            builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        } else {
            builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
        }
        ImageRequest imageRequest = builder.build();
        setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setAutoPlayAnimations(mAutoPlayAnimation)
                .setOldController(getController())
                .build());
    }

    /**
     * 监听图片加载过程 包括失败状态
     *
     * @param imgUrl
     */
    public void setImgFromUrlWithListen(String imgUrl) {

        // setImageURI starts a load first. The controller built below then replaces it with a new
        // one that carries the listener but no old controller and no auto-play setting.
        if (imgUrl != null) {
            Uri uri = Uri.parse(imgUrl);
            setImageURI(uri);

            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        imageInfo.getHeight();
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };

            setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(uri)
                    .build());
        }
    }

    /**
     * 设置图片(可添加特效)
     *
     * @param imgUrl                  图片地址
     * @param customImagePostProcessor 图片后处理器
     */
    public void setImageFromUrlWithProcessor(String imgUrl, com.facebook.imagepipeline.request.Postprocessor customImagePostProcessor) {
        // The postprocessor runs on the decoded bitmap before display. A null url is ignored.
        if (imgUrl != null) {
            Uri uri = Uri.parse(imgUrl);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(customImagePostProcessor)
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(mAutoPlayAnimation).setImageRequest(imageRequest).setOldController(getController()).build());
        }
    }

    /**
     * 设置毛玻璃
     *
     * @param url
     */
    public void setImageBlueFromUrl(String url) {

        // StringUtils.isEmpty skips empty as well as null urls. This overload uses
        // BlurPostprocessor's one-argument constructor.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor(getContext()))
                    .build();
            setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController()).build());
        }
    }

    public void setImageBlueFromUrl(String url, int radius) {

        // Same as the overload above, except that radius is passed to BlurPostprocessor.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostprocessor(getContext(), radius))
                    .build();
            setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController()).build());

        }
    }
}
