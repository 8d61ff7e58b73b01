/*
 * Empty-state view with an optional image, message and action button, inflated from
 * base_empty_layout into this vertical LinearLayout. initViews looks up the child views and hides
 * the image and text until a show method supplies a resource. Each showEmpty* call loads its
 * resource, shows its child when the resource exists and is non-empty, and hides the child
 * otherwise. showEmptyView and hideEmptyView toggle the whole layout.
 */
package com.zenraren.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
 * 空布局
 */
public class ZenraRenEmptyLayout extends LinearLayout implements IEmptyLayout {

    protected ImageView emptyImage;
    protected TextView emptyText;
    protected Button emptyButton;

    /**
     * These hold the last ids and listener passed in. initEmptyView only records them and does not
     * touch the child views.
     */
    int textResId;
    int imageResId;
    int buttonResId;
    View.OnClickListener buttonListener;

    public ZenraRenEmptyLayout(Context context) {
        super(context);
        initViews();
    }

    public ZenraRenEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZenraRenEmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // Attaches the inflated children to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.base_empty_layout, this, true);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params that are already set are kept; without any, the view defaults to full
        // width and wrapped height.
        setLayoutParams(lp == null ? new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : lp);
        // Leaves 200 raw pixels, not dp, below the content.
        setPadding(0, 0, 0, 200);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        emptyImage = findViewById(R.id.imgEmpty);
        emptyImage.setVisibility(GONE);
        emptyText = findViewById(R.id.tvEmpty);
        emptyText.setVisibility(GONE);
        emptyButton = findViewById(R.id.btnEmpty);
        emptyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initEmptyView(int id_text, int id_image, int id_button, OnClickListener clickListener) {
        textResId = id_text;
        imageResId = id_image;
        buttonResId = id_button;
        buttonListener = clickListener;
    }

    @Override
    public void showEmptyText(int id_text) {
        textResId = id_text;
        String text = loadString(id_text);
        // A missing resource yields an empty string, so a bad id hides the text instead of
        // throwing.
        if (!TextUtils.isEmpty(text)) {
            emptyText.setText(text);
            emptyText.setVisibility(VISIBLE);
        } else {
            emptyText.setVisibility(GONE);
        }
    }

    @Override
    public void showEmptyImg(int id_img) {
        imageResId = id_img;
        Drawable drawable = loadDrawable(id_img);
        LayoutParams imageLp = (LayoutParams) emptyImage.getLayoutParams();
        LayoutParams textLp = (LayoutParams) emptyText.getLayoutParams();
        // Without an image, the text takes over the image's top margin, so the content keeps its
        // distance from the top. With an image, the image carries that margin instead.
        if (drawable != null) {
            emptyImage.setImageDrawable(drawable);
            emptyImage.setVisibility(VISIBLE);
            textLp.topMargin = 0;
        } else {
            emptyImage.setVisibility(GONE);
            textLp.topMargin = imageLp.topMargin;
        }
        emptyText.setLayoutParams(textLp);
    }

    @Override
    public void showEmptyButton(int id_button, View.OnClickListener clickListener) {
        buttonResId = id_button;
        buttonListener = clickListener;
        String text = loadString(id_button);
        if (!TextUtils.isEmpty(text)) {
            emptyButton.setText(text);
            // The listener is attached only when the button is shown, so a hidden button keeps
            // whatever listener it had before.
            emptyButton.setOnClickListener(clickListener);
            emptyButton.setVisibility(VISIBLE);
        } else {
            emptyButton.setVisibility(GONE);
        }
    }

    /**
     * Returns null rather than throwing when the id names no drawable, and showEmptyImg treats
     * null as no image.
     */
    private Drawable loadDrawable(int id) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(getContext(), id);
        } catch (Resources.NotFoundException e) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * Returns an empty string for an unknown id, so callers only need to check TextUtils.isEmpty.
     */
    private String loadString(int id) {
        String text = "";
        try {
            text = getContext().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            text = "";
        }
        return text;
    }

    /**
     * Changes the visibility of the whole layout; the child views keep their own state.
     */
    @Override
    public void showEmptyView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        setVisibility(GONE);
    }
}
