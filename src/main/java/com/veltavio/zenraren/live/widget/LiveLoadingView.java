/*
 * Loading bar that fills its whole rectangle with a horizontally repeating bitmap and slides it
 * sideways without end. On the first size change it builds a linear, endlessly repeating animator
 * that drives setProgressOffsetX from 0 to the width. Each step invalidates, and draw shifts the
 * shader by that offset. The animator runs while the view is visible and ends otherwise, and the
 * same visibility switch controls an optional external TextView that shows a face-video message
 * set through loadFaceVideo.
 */
package com.veltavio.zenraren.live.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.live.R;

import java.lang.ref.WeakReference;

/**
 * 加载中View
 * <p/>
 */
@Keep
public class LiveLoadingView extends View {
    private static final String TAG = "LiveLoadingView";
    /**
     * Time in milliseconds for one full sweep across the width.
     */
    private static final long ANIMATION_DURATION = 3000;

    private ValueAnimator mTranslateAnimator;

    private Paint mPaint;

    private boolean mIsFirst = true;
    private float mProgressOffsetX;

    /**
     * Held weakly, so getLoadingBitmap decodes the resource again once the bitmap has been
     * reclaimed.
     */
    private WeakReference<Bitmap> mLoadingBitmap;
    private BitmapShader mBitmapShader;
    private Matrix mBitmapMatrix;
    private Rect mRect;
    private TextView mTvStartFaceVideo;
    private String mFaceVideoLoading;

    public LiveLoadingView(Context context) {
        this(context, null);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mLoadingBitmap = getLoadingBitmap();
        // REPEAT tiles the bitmap, so a shifted image wraps around instead of leaving an empty
        // strip.
        mBitmapShader = new BitmapShader(mLoadingBitmap.get(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mBitmapMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(mBitmapShader);
    }

    /**
     * 获取资源中的图片
     *
     * @return
     */
    private WeakReference<Bitmap> getLoadingBitmap() {
        // Reuses the cached reference while its bitmap is alive and otherwise decodes a fresh one.
        return mLoadingBitmap != null && mLoadingBitmap.get() != null
                ? mLoadingBitmap
                : new WeakReference<>(BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_loading));
    }

    public float getProgressOffsetX() {
        return mProgressOffsetX;
    }

    /**
     * 设置偏移量
     *
     * @param progressOffsetX
     */
    public void setProgressOffsetX(float progressOffsetX) {
        // The animator sets this through the property name "ProgressOffsetX"; each new value
        // schedules a redraw on the next animation frame.
        mProgressOffsetX = progressOffsetX;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only for the first size, so later resizes keep the original rectangle and sweep
        // range.
        if (mIsFirst) {
            mIsFirst = false;
            mRect = new Rect(0, 0, w, h);
            // ObjectAnimator finds setProgressOffsetX by name at runtime, and @Keep on the class
            // keeps that setter from being stripped.
            mTranslateAnimator = ObjectAnimator.ofFloat(this, "ProgressOffsetX", 0, w);
            // A null interpolator makes the motion linear, so the bitmap moves at a constant
            // speed.
            mTranslateAnimator.setInterpolator(null);
            mTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mTranslateAnimator.setDuration(ANIMATION_DURATION);
            // Starts at once if the view is already visible, because visibility calls made before
            // this point found no animator.
            setAnimationStart(getVisibility());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        // The height comes from the bitmap's height within the parent's constraint; the width
        // follows the spec.
        int minh = resolveSizeAndState(
                getLoadingBitmap().get().getHeight(), heightMeasureSpec, 0);

        setMeasuredDimension(getDefaultSize(minw, widthMeasureSpec), minh);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes.
        setAnimationStart(visibility);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 设置偏移量
        mBitmapMatrix.setTranslate(mProgressOffsetX, 0);
        // 设置偏移量
        mBitmapShader.setLocalMatrix(mBitmapMatrix);
        // 从左向右绘制
        canvas
                .drawRect(mRect, mPaint);
    }

    @Override
    public void setVisibility(int visibility) {
        // Skips repeated calls with the same value so the animator is not restarted from zero.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            setAnimationStart(visibility);
        }
    }

    private void setAnimationStart(int visibility) {
        Loger.i(TAG, "setAnimationStart: "+visibility);
        if (mTranslateAnimator != null) {
            if (visibility == VISIBLE) {
                mTranslateAnimator.start();
            } else {
                mTranslateAnimator.end();
            }
            // The message view is shown only for a non-empty message while this view is VISIBLE;
            // on hiding, a message that was on screen is cleared so it does not come back on the
            // next show.
            if (!StringUtils.isEmpty(mFaceVideoLoading) && visibility == VISIBLE) {
                if (mTvStartFaceVideo != null)
                    mTvStartFaceVideo.setVisibility(visibility);
            } else {
                if (mTvStartFaceVideo != null) {
                    if(mTvStartFaceVideo.getVisibility() == VISIBLE){
                        mFaceVideoLoading = "";
                    }
                    mTvStartFaceVideo.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the endless animator so it stops driving a detached view.
        if (mTranslateAnimator != null)
            mTranslateAnimator.end();
    }

    public void setStartFaceVideoView(TextView tvStartFaceVideo) {
        mTvStartFaceVideo = tvStartFaceVideo;
    }

    /**
     * Stores the message; an empty one hides the text view, otherwise the text is set and shown
     * only while this view is visible, and setAnimationStart shows it on a later show.
     */
    public void loadFaceVideo(String msg) {
        Loger.i(TAG, "loadFaceVideo: "+msg);
        int visibility = getVisibility();
        mFaceVideoLoading = msg;
        if (StringUtils.isEmpty(msg)) {
            if (mTvStartFaceVideo != null)
                mTvStartFaceVideo.setVisibility(GONE);
        } else {
            if (mTvStartFaceVideo != null) {
                mTvStartFaceVideo.setText(msg);
                if(visibility == VISIBLE){
                    mTvStartFaceVideo.setVisibility(VISIBLE);
                }
            }
        }
    }
}
