/*
 * Toolbar layout that reuses ToolBarLayout and only supplies its own layout resource; each
 * constructor just passes through to the superclass.
 */
package com.zenraren.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenraren.base.R;
import com.veltavio.base.mvp.view.ToolBarLayout;

/**
 * 自定义的Toolbar
 */
public class ZenraRenToolBarLayout extends ToolBarLayout {
    public ZenraRenToolBarLayout(Context context) {
        super(context);
    }

    public ZenraRenToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenraRenToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names this module's zenraren_toolbar_layout as the toolbar layout resource.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.zenraren_toolbar_layout;
    }
}
