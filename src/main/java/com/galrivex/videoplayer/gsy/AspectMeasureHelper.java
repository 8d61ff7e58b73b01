/*
 * Computes the measured size of a video surface from the video size, sample aspect ratio, rotation
 * and a scale type. The owning view feeds it setVideoSize, setVideoSar and setRotation, then calls
 * measure from onMeasure and reads getMeasuredWidth and getMeasuredHeight. The scale type is
 * reread from VideoScaleType at every measure, and the video fields keep their last values between
 * passes. Results are plain ints, truncated toward zero wherever a ratio is applied.
 */
package com.galrivex.videoplayer.gsy;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectMeasureHelper {
    /**
     * A weak reference, so the helper does not keep the view alive; getView returns null once the
     * view is collected.
     */
    private WeakReference<View> viewRef;

    private int videoWidth;
    private int videoHeight;
    /**
     * Together with sarDen, the sample aspect ratio; it is applied only when both are positive.
     */
    private int sarNum;
    private int sarDen;
    private int scaleType;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Rotation in whole degrees; only exactly 90 or 270 swaps the axes, so -90 or 450 do not.
     */
    private int rotation;

    public AspectMeasureHelper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSar(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setRotation(int rotation){
        this.rotation = rotation;
    }

    /**
     * must be called by View.onMeasure(int, int)
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {

        // Replaces whatever setScaleType stored, so the value in VideoScaleType decides each pass.
        scaleType = VideoScaleType.getScaleType();

        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // A quarter-turned view lays its content out along the other axis, so width is measured
        // against the height spec and the reverse.
        if (rotation == 90 || rotation == 270) {
            widthSpec = heightMeasureSpec;
            heightSpec = widthMeasureSpec;
        }
        // getDefaultSize yields the video size for an UNSPECIFIED spec and the spec size
        // otherwise; these values stand when the video size is still unknown.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        // -4: the measured size is taken straight from the measure specs
        if(scaleType == -4) {
            width = widthSpec;
            height = heightSpec;
        }else if(videoWidth > 0 && videoHeight > 0){
            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

            // With both axes AT_MOST, a target aspect ratio is chosen first and then fitted to the
            // box according to the scale type.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float aspectRatio = (float) videoWidth / videoHeight;
                switch (this.scaleType) {
                    case 1: // 16:9
                        aspectRatio = 16.0F / 9.0F;
                        if (rotation == 90 || rotation == 270) {
                            aspectRatio = 1.0F/aspectRatio;
                        }
                        break;
                    case 2: // 4:3
                        aspectRatio = 4.0F/3.0F;
                        if (rotation == 90 || rotation == 270) {
                            aspectRatio = 1.0F/aspectRatio;
                        }
                        break;
                    default:
                        // Example: a 720x576 video with sample ratio 16:15 gives 1.25 * 16 / 15,
                        // about 1.333.
                        if(sarNum > 0 && sarDen > 0){
                            aspectRatio = (float) videoWidth / videoHeight * sarNum / sarDen;
                        }

                        break;
                }

                // A ratio above the box's ratio means the picture is wider than the box.
                float specAspectRatio = (float) widthSpecSize / heightSpecSize;
                boolean isWider = aspectRatio > specAspectRatio;
                switch (this.scaleType) {
                    case VideoScaleType.SCALE_DEFAULT:
                    case 1:
                    case 2:
                        // Fits the whole picture inside the box. Example: box 1080x1920 with a
                        // 1920x1080 video gives ratio 1.778 against 0.5625, so it is wider; width
                        // becomes 1080 and height (int)(1080 / 1.778) = 607.
                        if (isWider) {
                            // 宽高比大于测量框的比例,则宽度为满框,而高度(按比例化后)缩小
                            // image too wide, letterboxing
                            width = widthSpecSize;
                            height = (int) (width / aspectRatio);
                        } else {
                            // 否则,相反
                            // image too tall, pillarboxing
                            height = heightSpecSize;
                            width = (int) (height * aspectRatio);
                        }
                        break;

                    // Fills the box and overflows on one axis. With the same 1080x1920 box, height
                    // becomes 1920 and width (int)(1920 * 1.778) = 3413.
                    case 4:
                        if (isWider) {
                            // image too wide, cropping horizontally
                            height = heightSpecSize;
                            width = (int) (height * aspectRatio);
                        } else {
                            // image too tall, cropping vertically
                            width = widthSpecSize;
                            height = (int) (width / aspectRatio);
                        }
                        break;
                    // Fits like the default case, but the fitted side never exceeds the video's
                    // own size, so small videos are not enlarged.
                    default: {
                        if (isWider) {
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / aspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * aspectRatio);
                        }
                        break;
                    }
                }
            } else {
                // Cross-multiplication compares the two aspect ratios in integers without
                // division. Example: EXACTLY 1080x1920 with 1920x1080 gives 3686400 against
                // 1166400, so the width is fixed at 1080 and the height is 1080 * 1080 / 1920 =
                // 607.
                boolean widthSpecFixed = widthSpecMode == View.MeasureSpec.EXACTLY;
                boolean heightSpecFixed = heightSpecMode == View.MeasureSpec.EXACTLY;
                if (widthSpecFixed && heightSpecFixed) {
                    if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                        // 视频比较窄
                        width = videoWidth * heightSpecSize / videoHeight;
                        height = heightSpecSize;
                    } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                        // 视频比较宽
                        width = widthSpecSize;
                        height = videoHeight * widthSpecSize / videoWidth;
                    } else {
                        // 等比, width quals to widthSize
                        width = widthSpecSize;
                        height = heightSpecSize;
                    }
                } else if (widthSpecFixed) {
                    width = widthSpecSize;
                    height = videoHeight * widthSpecSize / videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                    }

                } else if (heightSpecFixed) {
                    width = videoWidth * heightSpecSize / videoHeight;
                    height = heightSpecSize;
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {
                    // With no fixed axis, the native size is shrunk first to fit the height and
                    // then to fit the width, each time keeping the ratio.
                    width = videoWidth;
                    height = videoHeight;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                        width = videoWidth * heightSpecSize / videoHeight;
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                        height = videoHeight * widthSpecSize / videoWidth;
                    }
                }
            }
        }

        // Stored for the getters, which return 0 until the first measure.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
