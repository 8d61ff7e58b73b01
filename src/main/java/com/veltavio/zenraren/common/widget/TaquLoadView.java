/*
 * Shows a loading state as a full-size frame with an indeterminate ProgressBar centred in it,
 * handed to callers through the LoadView methods; show, hide and isShowing only set or read this
 * view's visibility.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltavio.zenraren.common.interfaces.LoadView;

/**
 * The loading state: a spinner in the middle of the page.
 */
public class TaquLoadView extends FrameLayout implements LoadView {

    public TaquLoadView(Context context) {
        super(context);
        ProgressBar progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, the frame takes the taps that land on it, so they do not pass through
        // to views behind it while it is shown.
        setClickable(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
