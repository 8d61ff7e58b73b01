/*
 * Default loading view: a panel holding an animated progress image from base_load_layout.
 * showLoadLayout turns the image on and picks a white or transparent background. hideLoadLayout
 * only hides the image, so the panel stays in the hierarchy with its last background.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ILoadLayout;
import com.veltavio.base.widget.AnimatedImageView;

public class LoadLayout extends RelativeLayout implements ILoadLayout {

    private AnimatedImageView imgProgress;

    public LoadLayout(Context context) {
        super(context);
        init();
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.base_load_layout, this, true);
        setBackgroundColor(getResources().getColor(R.color.white));
        imgProgress = (AnimatedImageView) findViewById(R.id.imgProgress);
    }

    @Override
    public void showLoadLayout(boolean isTransparent) {
        imgProgress.setVisibility(VISIBLE);
        // Transparent lets the content that CommonViewDelegate left visible show through; white
        // covers it.
        setBackgroundColor(getResources().getColor( isTransparent ? R.color.transparent :R.color.white));
    }

    @Override
    public void hideLoadLayout() {
        imgProgress.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
