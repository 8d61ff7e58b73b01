/*
 * Stacks a zoomable image view and the crop frame view in one layout and gives both the same
 * horizontal padding, so the frame matches the area the image view clips. It returns the cropped
 * bitmap either as clipped or rescaled to a requested size.
 */
package com.veltavio.common.widget.clipView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 类描述: 对ClipZoomImageView和ClipImageBorderView的封装
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;

    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding = 5; // 单位dp


    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(zoomImageView, lp);
        // Added second, the frame draws on top of the image.
        this.addView(borderView, lp);
        //dp 转换为 px
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }


    /**
     * 设置水平方向与View的边距
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // Value is used as given, without the dp conversion the constructor applies.
        this.horizontalPadding = horizontalPadding;
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 裁切图片
     */
    public Bitmap getClippedBitmap() {
        return zoomImageView.clip();
    }

    /**
     * 根据 自定义的尺寸 缩放图片
     */
    public Bitmap getScaledBitmap(int reqWidth, int reqHeight) {
        Bitmap origin = zoomImageView.clip();
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        // One ratio scales both axes, chosen by which requested side is larger; a 1050x1050 clip
        // with reqWidth 300 and reqHeight 400 uses 300/1050, giving about 300x300.
        float ratio = reqHeight > reqWidth ? (float) reqWidth / originWidth : (float) reqHeight / originHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true);

    }

    public void setClipImage(Drawable drawable) {
        zoomImageView.setImageDrawable(drawable);
    }

    public void setClipImage(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

}
