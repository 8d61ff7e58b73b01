package com.veltavio.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.veltavio.base.mvp.view.LoadMoreView;

/**
 * 应用的“加载更多”条：与 LoadMoreView 相同的状态，应用自己的样式由 CommonApplication 提供
 */
public class ZenraRenLoadMoreView extends LoadMoreView {
    public ZenraRenLoadMoreView(Context context) {
        super(context);
    }

    public ZenraRenLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
