/*
 * Image view that starts its drawable's animation when it is set VISIBLE and stops it when set
 * INVISIBLE or GONE; the change happens inside setVisibility.
 */
package com.veltavio.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 显示时自动播放其动画图片（AnimationDrawable 等），隐藏时停止
 */
public class AnimatedImageView extends AppCompatImageView {

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first, so the view's visibility has changed before the animation is started
        // or stopped.
        super.setVisibility(visibility);
        Drawable drawable = getDrawable();
        // Drawables that are not Animatable are left alone; a null drawable also fails this test.
        if (drawable instanceof Animatable) {
            if (visibility == VISIBLE) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
