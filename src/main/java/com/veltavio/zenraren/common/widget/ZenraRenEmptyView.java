/*
 * Builds an empty-state page in code: a white, centred vertical column holding an image, a title,
 * a content line and an action button, each visible only when given something to show. The
 * EmptyView setters fill those parts, and setText ties each text part's visibility to its text.
 * The constructor calls every setter with nothing, so the page starts with all four parts hidden;
 * show and hide toggle the whole view.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.interfaces.EmptyView;

/**
 * The empty state: picture, title, text and an action button, centred; parts without content are
 * hidden.
 */
public class ZenraRenEmptyView extends LinearLayout implements EmptyView {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button actionButton;

    public ZenraRenEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(16);
        contentView = new TextView(context);
        contentView.setTextColor(0xff999999);
        contentView.setTextSize(13);
        actionButton = new Button(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setEmptyImage(0);
        setEmptyText(null);
        setEmptyContent(null);
        setAction(null, null);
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
    public void setEmptyImage(int imageRes) {
        // Resource id 0 means no image: the earlier drawable is left on the ImageView and only its
        // visibility changes.
        if (imageRes != 0) imageView.setImageResource(imageRes);
        imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
    }

    @Override
    public void setEmptyText(String title) {
        setText(titleView, title);
    }

    @Override
    public void setEmptyContent(String content) {
        setText(contentView, content);
    }

    @Override
    public void setAction(String actionText, OnClickListener listener) {
        setText(actionButton, actionText);
        // A null listener replaces any earlier click handler on the button.
        actionButton.setOnClickListener(listener);
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // The margins are applied as this view's own padding, so the spacing stays inside its
        // bounds and its layout params are not touched.
        setPadding(left, top, right, bottom);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null and "" both count as empty, so passing either hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
