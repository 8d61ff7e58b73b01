/*
 * Builds the web page header bar by inflating a layout with a left button, a centred title and a
 * right button, then exposes them through IToolBarLayout setters so callers can show text or an
 * icon and attach click listeners. Each constructor runs initView, which inflates, styles and
 * sizes the bar before findViews caches the three child views. Every other method reads those
 * cached fields, so they all depend on that order.
 */
package com.veltavio.common.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavio.base.mvp.interf.IToolBarLayout;
import com.veltavio.common.R;

public class WebViewToolBarLayout extends RelativeLayout implements IToolBarLayout<WebViewToolBarLayout> {

    /**
     * Cached by findViews from the inflated layout; null if the layout given by getLayoutResId
     * lacks the matching id.
     */
    protected Button topLeftBtnView;
    protected Button topRightBtnView;
    protected TextView middleTitleView;

    public WebViewToolBarLayout(Context context) {
        super(context);
        initView();
    }

    public WebViewToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected int getLayoutResId() {
        return R.layout.layout_web_view_header;
    }

    /**
     * Runs from every constructor, so a subclass override of getLayoutResId or findViews executes
     * before that subclass's own field initializers. Inflating with attachToRoot true makes this
     * layout the parent. findViews must come last because the ids exist only after inflation.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Width fills the parent; height is the head_tool_bar_height dimension, the same value
        // getToolBarHeight reports.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.head_tool_bar_height)));
        findViews();
    }

    protected void findViews() {
        topLeftBtnView = (Button) findViewById(R.id.base_toolbar_left_btn);
        topRightBtnView = (Button) findViewById(R.id.base_toolbar_right_btn);
        middleTitleView = (TextView) findViewById(R.id.base_toolbar_middle_title);
    }

    @Override
    public WebViewToolBarLayout getView() {
        return this;
    }

    @Override
    public void showTopLeftBtn(String text) {
        // Clearing the background drops any icon set by the drawable overload so the text shows
        // alone.
        topLeftBtnView.setText(text);
        topLeftBtnView.setBackground(null);
    }

    @Override
    public void showTopLeftBtn(@DrawableRes int drawableId) {
        // Only the background changes; text from an earlier call stays in place.
        topLeftBtnView.setBackgroundResource(drawableId);
    }

    @Override
    public void setTopLeftBtnClickListener(OnClickListener listener) {
        topLeftBtnView.setOnClickListener(listener);
    }

    @Override
    public void setMiddleTitle(String title) {
        middleTitleView.setText(title);
    }

    @Override
    public void setMiddleTitle(@StringRes int resId) {
        middleTitleView.setText(resId);
    }

    @Override
    public void setMiddleTitleClickListener(OnClickListener listener) {
        middleTitleView.setOnClickListener(listener);
    }

    @Override
    public void showTopRightBtn(String text) {
        topRightBtnView.setText(text);
        topRightBtnView.setBackground(null);
    }

    @Override
    public void showTopRightBtn(@DrawableRes int drawableId) {
        topRightBtnView.setBackgroundResource(drawableId);
    }

    @Override
    public void setTopRightBtnClickListener(OnClickListener listener) {
        topRightBtnView.setOnClickListener(listener);
    }

    @Override
    public void setToolBarBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public Button getTopLeftBtn() {
        return topLeftBtnView;
    }

    @Override
    public Button getTopRightBtn() {
        return topRightBtnView;
    }

    @Override
    public TextView getMiddleTitle() {
        return middleTitleView;
    }

    @Override
    public int getToolBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.head_tool_bar_height);
    }
}
