/*
 * Shows a loading image that can be rotated by hand while pulling and animated from a resource
 * while loading. The animation starts only while the view is attached to a window, and detaching
 * stops it, so startLoading before attachment has no effect.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.evmeza.widget.R;

public class PullHeadLoading extends FrameLayout {
    private AppCompatImageView loadingImage;
    private Animation loadingAnimation;
    /**
     * Set on attach and cleared on detach; startLoading checks it before animating.
     */
    boolean attached;

    public PullHeadLoading(Context context) {
        this(context, null);
    }

    public PullHeadLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pull_head_load, this, true);
        loadingImage = (AppCompatImageView) contentView.findViewById(R.id.imgPullLoading);
        initAnimation();
    }

    private void initAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // Runs only from the constructor, where attached is still false.
        if (attached && loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation before the view leaves the window, then marks it detached.
        stopLoading();
        attached = false;
    }

    /**
     * Rotates the whole view, not just the image, by x degrees.
     */
    public void setProgress(float x) {
        ViewCompat.setRotation(this, x);
    }

    public void startLoading() {
        if (loadingAnimation != null && attached) {
            loadingImage.startAnimation(loadingAnimation);
        }
    }

    /**
     * Cancels the animation and clears it from the image; detach and the pull head's reset call it
     * even when nothing is running.
     */
    public void stopLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingImage.clearAnimation();
        }
    }
}
