/*
 * Base screen for a pull-to-refresh, load-more list. It sets up a PtrRecyclerView and an adapter
 * that reads rows straight from dataList. Subclasses supply the view holders and may change the
 * item types, layout manager, divider and empty view. onCreate is final and fixes the order:
 * window and layout, then onInit, then initRecyclerView, then setupAdapter, so state a subclass
 * makes in onInit is ready when the adapter is attached. Subclasses fill or replace dataList and
 * call notifyDataSetChanged; the adapter needs no reset because it reads the field on every call.
 */
package com.veltavio.zenraren.common.listactivity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.PtrRecyclerView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.PtrLinearLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements BaseLoadMoreRecyclerAdapter.LoadMoreListener, PtrRecyclerView.RefreshListener{
    protected PtrRecyclerView recyclerView;
    protected BaseLoadMoreRecyclerAdapter adapter;
    /**
     * Shared with the inner ListAdapter. It may stay null until data arrives, and the adapter then
     * reports zero rows.
     */
    protected List<T> dataList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.md_transparent);
        getBaseLayout().setBackgroundResource(R.color.transparent);
        setContentView(R.layout.activity_base_list);
        // Runs before recyclerView and the adapter exist, so a subclass must not use them here.
        onInit(savedInstanceState);
        initRecyclerView();
        setupAdapter(savedInstanceState);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    //初始化 recyclerView
    public void initRecyclerView() {
        recyclerView = (PtrRecyclerView) findViewById(R.id.pullRecycler);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // The layout manager, divider and empty view hooks are read once, here.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setEmptyViewResId(getEmptyViewResId());
        recyclerView.setEmptyView(createEmptyView());
        

    }

    public void setupAdapter(Bundle savedInstanceState) {
        // Overrides should call this first so adapter and recyclerView are wired before they start
        // loading, as BaseHttpListActivity does.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }


    protected BaseLoadMoreRecyclerAdapter createAdapter() {
        return new ListAdapter();
    }


    /**
     * 获取 Adapter
     *
     * @return Adapter
     */
    public BaseLoadMoreRecyclerAdapter getAdapter() {
        return adapter;
    }


    /**
     * 返回 Item 的样式
     * 特殊的样式
     */
    protected int getItemType(T object, int position) {
        return 0;
    }

    /**
     * Passed to the adapter as isHeaderPosition, so returning true makes that row be handled like
     * a header.
     */
    protected boolean isFullSpan(int position) {
        return false;
    }

    /**
     * 创建具体的 ViewHolder 对象
     *
     * @param parent   PtrRecyclerView
     * @param itemType 具体的 Item Type 默认为 0
     * @return ViewHolder
     */
    protected abstract BasePtrViewHolder createViewHolder(ViewGroup parent, int itemType);

    /**
     * 返回子类特有的 LayoutManager
     *
     * @return LayoutManagerProvider
     */
    protected LayoutManagerProvider createLayoutManager() {
        return new PtrLinearLayoutManager(getApplicationContext());
    }

    /**
     * 返回 分割线 Decoration
     *
     * @return ItemDecoration
     */

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Draws a divider line of size 1 in the line1 color between rows.
        return new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.line1)
                .size(1)
                .build();
    }

    /**
     * 返回为空时显示的 layout
     *
     * @return int
     */
    protected int getEmptyViewResId() {
        return R.layout.emptyview_common;
    }

    protected LiveEmptyView.Builder createEmptyView() {
        return null;
    }

    /**
     * 初始化数据
     */
    protected abstract void onInit(Bundle savedInstanceState);


    public class ListAdapter extends BaseLoadMoreRecyclerAdapter {

        public ListAdapter() {
            super(null, null);
        }

        @Override
        public boolean isHeaderPosition(int position) {
            return isFullSpan(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return BaseListActivity.this.createViewHolder(parent, viewType);
        }

        private T getItemAt(int pos) {
            // A missing list or an out-of-range position gives null, and onBindItemViewHolder then
            // leaves the holder unbound.
            if (dataList != null && pos >= 0 && pos < dataList.size()) {
                return dataList.get(pos);
            }
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            T item = getItemAt(position);
            if (holder instanceof BasePtrViewHolder && item != null) {
                ((BasePtrViewHolder) holder).bindData(item, position);
            }
        }

        @Override
        public int getDataCount() {
            // The count is the live size of dataList, or 0 while it is null.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public int getItemType(int position) {
            // The row's type comes from the activity's getItemType with the row object; by default
            // every row is type 0.
            return BaseListActivity.this.getItemType(dataList.get(position), position);
        }

    }

}
