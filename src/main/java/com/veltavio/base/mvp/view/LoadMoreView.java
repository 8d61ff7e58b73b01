/*
 * Footer for a paged list that maps each BaseMultiTypeAdapter.State onto four child widgets: a
 * progress indicator, a text, an end image and a refresh image. The six setLoadMore shortcuts all
 * go through setLoadMoreState. Each branch there sets all four widgets explicitly, so the result
 * never depends on the previous state. The footer is full width and 100 dp high.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ILoadMore;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public class LoadMoreView extends LinearLayout implements ILoadMore {

    private View pbLoadMore;
    private View tvLoadMore;
    private View imgEnd;
    private View imgErrorRefresh;

    public LoadMoreView(Context context) {
        super(context);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_load_more2, this, true);

        // dp2px converts 100 dp to pixels for the screen density; for example, at density 3 the
        // height is 300 px.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(100f)));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        this.pbLoadMore = findViewById(R.id.pbLoadMore);
        this.tvLoadMore = findViewById(R.id.tvLoadMore);
        this.imgErrorRefresh = findViewById(R.id.imgErrorRefresh);
        this.imgEnd = findViewById(R.id.imgEnd);
    }

    @Override
    public void setLoadMoreLoading() {
        setLoadMoreState(BaseMultiTypeAdapter.State.LOADING);
    }

    @Override
    public void setLoadMoreIdle() {
        setLoadMoreState(BaseMultiTypeAdapter.State.IDLE);
    }

    @Override
    public void setLoadMoreHide() {
        setLoadMoreState(BaseMultiTypeAdapter.State.HIDE);
    }

    @Override
    public void setLoadMoreEndHide() {
        setLoadMoreState(BaseMultiTypeAdapter.State.END_HIDE);
    }

    @Override
    public void setLoadMoreEnd() {
        setLoadMoreState(BaseMultiTypeAdapter.State.END);
    }

    @Override
    public void setLoadMoreError() {
        setLoadMoreState(BaseMultiTypeAdapter.State.ERROR);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLoadMoreState(BaseMultiTypeAdapter.State state) {
        // Returns without any change when the progress or text view was not found in the inflated
        // layout.
        if (pbLoadMore == null || tvLoadMore == null) return;

        // HIDE and IDLE, like END_HIDE below, leave the footer blank but keep its 100 dp height,
        // since only the children are hidden.
        if (state == BaseMultiTypeAdapter.State.HIDE || state == BaseMultiTypeAdapter.State.IDLE) {
            pbLoadMore.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.GONE);
            imgEnd.setVisibility(View.GONE);
            imgErrorRefresh.setVisibility(View.GONE);
        } else if (state == BaseMultiTypeAdapter.State.LOADING) {
            pbLoadMore.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.GONE);
            imgEnd.setVisibility(View.GONE);
            imgErrorRefresh.setVisibility(View.GONE);
        } else if (state == BaseMultiTypeAdapter.State.END) {
            imgEnd.setVisibility(View.VISIBLE);
            pbLoadMore.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.GONE);
            imgErrorRefresh.setVisibility(View.GONE);
        } else if (state == BaseMultiTypeAdapter.State.END_HIDE) {
            imgEnd.setVisibility(View.GONE);
            pbLoadMore.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.GONE);
            imgErrorRefresh.setVisibility(View.GONE);
        } else if (state == BaseMultiTypeAdapter.State.ERROR) {
            // ERROR is the only state that shows the text, always together with the refresh image.
            tvLoadMore.setVisibility(View.VISIBLE);
            imgErrorRefresh.setVisibility(View.VISIBLE);
            imgEnd.setVisibility(View.GONE);
            pbLoadMore.setVisibility(View.GONE);
        }
    }

}
