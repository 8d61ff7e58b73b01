/*
 * Draws video on a TextureView whose size follows the video instead of the layout box. onMeasure
 * takes the sample aspect ratio from the player held by VideoPlayerManager, passes it with the
 * video size and the view's rotation to AspectMeasureHelper, and reports the helper's result as
 * the measured dimension.
 */
package com.galrivex.videoplayer.gsy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.galrivex.videoplayer.VideoPlayerCore;
import com.galrivex.videoplayer.VideoPlayerManager;

public class GSYTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    private AspectMeasureHelper measureHelper;

    public GSYTextureView(Context context) {
        super(context);
        initMeasureHelper();
    }

    public GSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMeasureHelper();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Requests a layout only when the size really changes, and that layout runs onMeasure
        // again with the new values.
        if(this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;

            requestLayout();
        }
    }

    private void initMeasureHelper() {
        measureHelper = new AspectMeasureHelper(this);

        // Every new view sets VideoScaleType back to SCALE_DEFAULT, and the helper reads the scale
        // type from VideoScaleType on each measure.
        VideoScaleType.setScaleType(VideoScaleType.SCALE_DEFAULT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zeros mean no sample aspect ratio, so the helper uses the plain video ratio when no
        // player exists.
        int videoSarNum = 0;
        int videoSarDen = 0;
        VideoPlayerCore player = VideoPlayerManager.getInstance().getPlayer();
        if(player != null){
            videoSarNum = player.getMediaPlayer().getVideoSarNum();
            videoSarDen = player.getMediaPlayer().getVideoSarDen();
        }

        // The helper is updated only for a known size; until then it keeps its earlier values and
        // falls back to the specs.
        if (videoWidth > 0 && videoHeight > 0) {

            measureHelper.setVideoSar(videoSarNum, videoSarDen);
            measureHelper.setVideoSize(videoWidth, videoHeight);
        }

        // getRotation is a float in degrees; the cast truncates, and only exactly 90 or 270 swaps
        // the axes.
        measureHelper.setRotation((int)getRotation());
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    public int getSizeH() {
        return measureHelper.getMeasuredHeight();
    }

    public int getSizeW() {
        return measureHelper.getMeasuredWidth();
    }
}
