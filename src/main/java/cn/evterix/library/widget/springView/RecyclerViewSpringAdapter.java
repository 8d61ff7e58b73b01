/*
 * Wraps a caller's RecyclerView adapter and puts a fixed header view in front of its items at
 * position 0. Every position the RecyclerView asks about is shifted down by one before it reaches
 * the inner adapter. An observer registered on the inner adapter shifts its change notifications
 * up by one before passing them on, so both sides agree on positions. When the RecyclerView
 * already has a GridLayoutManager, the header is made to span a full row.
 */
package cn.evterix.library.widget.springView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewSpringAdapter extends RecyclerView.Adapter {

    /**
     * Header View的ViewType
     */
    private static final int HEADER_VIEW_TYPE = 100;

    /**
     * 阻尼系数
     */
    private static final float DRAG_FACTOR = 0.5f;

    /**
     * 动画时长
     */
    private static final int DURATION = 200;

    /**
     * 状态
     */
    private enum State {
        DRAGGING, NORMAL
    }

    private State state = State.NORMAL;

    /**
     * 使用者设置的Adapter
     */
    private RecyclerView.Adapter innerAdapter;

    /**
     * Header View
     */
    private View header;

    /**
     * 下拉位移
     */
    private float dragOffset = 0;

    /**
     * 下拉最大值
     */
    private float maxDrag = 2f;

    /**
     * Header View
     */
    private View headerView;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 保存Header View的初始布局
     */
    private Rect headerRect = new Rect();




    /**
     * 监听内部Adapter的变化
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        // Inner changes are relayed with positions shifted up by one, since outer position 0 is
        // the header; e.g. an insert at inner position 0 is announced at outer position 1.
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public RecyclerViewSpringAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter, View view) {
        this.recyclerView = recyclerView;
        this.innerAdapter = adapter;
        headerView = view;
        header = view;

        // Registering in the constructor means changes the inner adapter makes after wrapping
        // reach the RecyclerView with shifted positions.
        innerAdapter.registerAdapterDataObserver(dataObserver);
        setupSpanSizeLookup();
    }

    private void setupSpanSizeLookup() {

        // The layout manager must be set on the RecyclerView before this adapter is built; with no
        // manager yet, or one that is not a GridLayoutManager, no span lookup is installed.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span, so it fills a whole row. Other positions keep
                    // the original lookup's answer, which is queried with the outer position.
                    return getItemViewType(position) == HEADER_VIEW_TYPE ?
                            gridLayoutManager.getSpanCount() :
                            originalLookup.getSpanSize(position);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 100 maps to a holder around the supplied header view; any other type is
        // created by the inner adapter.
        return viewType == HEADER_VIEW_TYPE ?
                new HeaderViewHolder(headerView) : innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header and needs no binding; every other position is bound at position
        // - 1 in the inner adapter.
        if (position != 0) {
            innerAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so an empty inner adapter still yields one item.
        return 1 + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports HEADER_VIEW_TYPE, which is what onCreateViewHolder branches on; other
        // positions pass the inner view type through unchanged.
        return position == 0 ?
                HEADER_VIEW_TYPE : innerAdapter.getItemViewType(position - 1);
    }

    public void setMaxDrag(float maxDrag) {
        this.maxDrag = maxDrag;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
