/*
 * Sets up a CommonViewHelper builder as an empty-state view, fixed to EmptyView mode at
 * construction, and forwards picture, title, text, button and click settings to it; each short
 * alias such as setIcon or setTitle calls the same setter as its longer name.
 */
package com.veltavio.zenraren.common.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a tip (empty state) over a screen or inside a view: picture, title, text and a button.
 */
public class TipBuilder {

    private final CommonViewHelper.Builder builder;

    private TipBuilder(CommonViewHelper.Builder builder) {
        this.builder = builder.setViewMode(CommonViewHelper.ViewModeType.EmptyView);
    }

    /** Over the activity's content, below its title bar. */
    public static TipBuilder with(Activity activity) {
        // The activity form and the container form differ only in which CommonViewHelper.Builder
        // constructor is used.
        return new TipBuilder(new CommonViewHelper.Builder(activity));
    }

    /** Inside the given view. */
    public static TipBuilder create(ViewGroup container) {
        return new TipBuilder(new CommonViewHelper.Builder(container));
    }

    public TipBuilder setImageRes(int imageRes) {
        builder.setEmptyImage(imageRes);
        return this;
    }

    public TipBuilder setIcon(int imageRes) {
        return setImageRes(imageRes);
    }

    public TipBuilder setTip(String title) {
        builder.setEmptyTitle(title);
        return this;
    }

    public TipBuilder setTitle(String title) {
        return setTip(title);
    }

    public TipBuilder setDesc(String message) {
        builder.setEmptyMessage(message);
        return this;
    }

    public TipBuilder setMessage(String message) {
        return setDesc(message);
    }

    public TipBuilder setButtonText(String text) {
        builder.setEmptyButtonText(text);
        return this;
    }

    public TipBuilder setOnClickListener(View.OnClickListener listener) {
        builder.setEmptyClickListener(listener);
        return this;
    }

    public TipBuilder setClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    /**
     * Every setter returns this so calls chain; build hands off to the wrapped builder, so
     * building twice builds from the same builder.
     */
    public CommonViewHelper build() {
        return builder.build();
    }
}
