/*
 * Default empty-state view: a vertical column, centred horizontally, holding an image, a message
 * and an optional button inflated from base_empty_layout. CommonViewDelegate pushes text, image
 * and button resources into it through the show methods each time the empty state is shown.
 * Resource IDs that cannot be resolved are caught. A missing text or button label hides that
 * widget, while a missing image leaves the previous drawable in place.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.IEmptyLayout;

/**
 * 空数据布局
 */
public class EmptyLayout extends LinearLayout implements IEmptyLayout {

    protected ImageView imgEmpty;
    protected TextView tvEmpty;
    protected Button btnEmpty;

    // 显示的数据
    int textResId;
    int imgResId;
    int buttonResId;
    View.OnClickListener onClickListener;


    /**
     * 实例化
     * @param context
     */
    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the inflated content into this LinearLayout, which the
     * orientation and gravity set below then arrange.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.base_empty_layout, this, true);
        // MATCH_PARENT by WRAP_CONTENT params are set only when the view has none yet;
        // CommonViewDelegate attaches it later with its own params. The bottom padding is 200
        // pixels, not dp.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(params);
        setPadding(0, 0, 0, 200);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        btnEmpty = (Button) findViewById(R.id.btnEmpty);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only records the values; nothing changes on screen until the show methods run.
     */
    @Override
    public void initEmptyView(int textResId, int drawableResId, int buttonResId, View.OnClickListener onClickListener) {
        this.textResId = textResId;
        this.imgResId = drawableResId;
        this.buttonResId = buttonResId;
        this.onClickListener = onClickListener;
    }

    @Override
    public void showEmptyText(@StringRes int textResId) {
        this.textResId = textResId;
        String message = getString(textResId);
        if (!TextUtils.isEmpty(message)) {
            tvEmpty.setText(message);
            tvEmpty.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(GONE);
        }
    }

    @Override
    public void showEmptyImg(int drawableResId) {
        this.imgResId = drawableResId;
        Drawable drawable = getDrawable(drawableResId);
        if (drawable != null){
            imgEmpty.setImageDrawable(drawable);
        }
        // The image is made visible even when the lookup fails, so it then shows whatever drawable
        // it already held.
        imgEmpty.setVisibility(VISIBLE);
    }

    @Override
    public void showEmptyButton(@StringRes int textResId, OnClickListener onClickListener) {
        this.buttonResId = textResId;
        this.onClickListener = onClickListener;
        // A button resource of 0 gives an empty string, so the button is hidden and its previous
        // listener is left in place.
        String message = getString(textResId);
        if (!TextUtils.isEmpty(message)) {
            btnEmpty.setText(message);
            btnEmpty.setOnClickListener(onClickListener);
            btnEmpty.setVisibility(VISIBLE);
        } else {
            btnEmpty.setVisibility(GONE);
        }
    }

    /**
     * Returns null instead of throwing when the ID is unknown, 0 included.
     */
    private Drawable getDrawable(@DrawableRes int drawableResId) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(),drawableResId);
        } catch (Resources.NotFoundException e) {
        }
        return drawable;
    }

    /**
     * Returns an empty string instead of throwing, and the show methods treat that as a reason to
     * hide the widget.
     */
    private String getString(@StringRes int textResId) {
        String string ="";
        try {
            string = getContext().getResources().getString(textResId);
        } catch (Resources.NotFoundException e) {
        }
        return string;
    }

    @Override
    public void showEmptyView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        setVisibility(GONE);
    }
}
