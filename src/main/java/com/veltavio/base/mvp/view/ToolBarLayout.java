/*
 * A toolbar view with a left button, a centered title and a right button, built by inflating a
 * layout into itself when it is constructed. Every constructor calls init, which inflates the
 * layout, applies the background color and a fixed height, and caches the three child views. The
 * setters and getters then act directly on those cached children, so all of them depend on init
 * having found them.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.IToolBarLayout;

public class ToolBarLayout extends RelativeLayout implements IToolBarLayout<ToolBarLayout> {


    protected Button mToolbarLeftBtn;

    protected Button mToolbarRightBtn;

    protected TextView mToolbarMiddleTitle;

    public ToolBarLayout(Context context) {
        super(context);
        init();
    }

    public ToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Override to supply another layout. It must still contain the base_toolbar_left_btn,
     * base_toolbar_right_btn and base_toolbar_middle_title ids, or the cached views stay null and
     * the setters throw NullPointerException. This method and getBackgroundColor run from the
     * constructor, before a subclass's own fields are initialized.
     */
    protected int getLayoutResId() {
        return R.layout.base_toolbar_layout;
    }


    protected int getBackgroundColor(){
        return getResources().getColor(R.color.white);
    }

    private void init() {
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // RelativeLayout, which is why initViewById can find them.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        setBackgroundColor(getBackgroundColor());
        // The width is MATCH_PARENT and the height comes from head_tool_bar_height, the same
        // dimension that getToolBarHeight reports.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.head_tool_bar_height)));

        initViewById();



    }

    private void initViewById() {
        mToolbarLeftBtn = (Button) findViewById(R.id.base_toolbar_left_btn);
        mToolbarRightBtn = (Button) findViewById(R.id.base_toolbar_right_btn);
        mToolbarMiddleTitle = (TextView) findViewById(R.id.base_toolbar_middle_title);
    }

    @Override
    public ToolBarLayout getView() {
        return ToolBarLayout.this;
    }




    /**
     * Text mode clears the background, so any icon set by the drawable overload is removed.
     */
    @Override
    public void showTopLeftBtn(String btnTitle) {
        mToolbarLeftBtn.setText(btnTitle);
        mToolbarLeftBtn.setBackground(null);
    }

    /**
     * Icon mode sets only the background drawable, so any text set earlier stays on the button.
     */
    @Override
    public void showTopLeftBtn(@DrawableRes int leftIconResId) {
        mToolbarLeftBtn.setBackgroundResource(leftIconResId);
    }

    @Override
    public void setTopLeftBtnClickListener(OnClickListener onClickListener) {
        mToolbarLeftBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void setMiddleTitle(String title) {
        mToolbarMiddleTitle.setText(title);
    }

    /**
     * Takes a string resource id, not a literal value.
     */
    @Override
    public void setMiddleTitle(int resId) {
        mToolbarMiddleTitle.setText(resId);
    }

    @Override
    public void setMiddleTitleClickListener(OnClickListener onClickListener) {
        mToolbarMiddleTitle.setOnClickListener(onClickListener);
    }

    @Override
    public void showTopRightBtn(String btnTitle) {
        mToolbarRightBtn.setText(btnTitle);
        mToolbarRightBtn.setBackground(null);
    }

    @Override
    public void showTopRightBtn(@DrawableRes int rightIconResId) {
        mToolbarRightBtn.setBackgroundResource(rightIconResId);
    }

    @Override
    public void setTopRightBtnClickListener(OnClickListener onClickListener) {
        mToolbarRightBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void setToolBarBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public Button getTopLeftBtn() {
        return mToolbarLeftBtn;
    }

    @Override
    public Button getTopRightBtn() {
        return mToolbarRightBtn;
    }

    @Override
    public TextView getMiddleTitle() {
        return mToolbarMiddleTitle;
    }

    @Override
    public int getToolBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.head_tool_bar_height);
    }
}
