/*
 * Builds a reusable fragment that shows one pull-to-refresh, load-more list of items of type T.
 * onCreateView inflates the layout only once and keeps it, calling initData and then initViews on
 * that first pass; on later passes it detaches the cached view from its old parent and returns it.
 * onViewCreated then creates and attaches the adapter. The inner ListAdapter reads the shared
 * items field on every call, while subclasses supply the data, view holders, item types and header
 * positions through overridable hooks. The fragment registers itself as the refresh and load-more
 * listener, and the class is abstract, so subclasses supply those callbacks.
 */
package com.veltavio.zenraren.common.listactivity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.fragment.BasePermissionFragment;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.PtrRecyclerView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.PtrLinearLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 描述：通用单列表实现
 */

public abstract class BaseListFragment<T> extends BasePermissionFragment
        implements BaseLoadMoreRecyclerAdapter.LoadMoreListener,PtrRecyclerView.RefreshListener{

    /**
     * Read by ListAdapter each time it counts or binds, so subclasses change the list by replacing
     * or mutating this field; null counts as an empty list.
     */
    protected List<T> items;

    protected PtrRecyclerView recyclerView;
    protected BaseLoadMoreRecyclerAdapter adapter;

    /**
     * Kept across view recreation so the inflated hierarchy and the recyclerView set up from it
     * are reused rather than rebuilt.
     */
    private View rootView;

    public BaseListFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_base_list, container, false);

            // Data is prepared before the views are found and configured, so hooks called from
            // initViews can rely on it.
            initData(savedInstanceState);
            initViews();
        } else {
            // A view can have only one parent, and the framework adds the returned view to the new
            // container, so the reused view must first leave its old one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so even a reused root view gets a fresh adapter from
        // createAdapter.
        setupAdapter(savedInstanceState);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Requires rootView to be inflated first; calling it again would add a second item decoration
     * to the same list.
     */
    public void initViews() {
        this.recyclerView = (PtrRecyclerView) rootView.findViewById(R.id.pullRecycler);
        //设置刷新
        recyclerView.setOnRefreshListener(this);
        //设置加载更多
        recyclerView.setOnLoadMoreListener(this);
        LayoutManagerProvider layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        //设置分割线
        recyclerView.addItemDecoration(createItemDecoration());
        //设置空布局
        recyclerView.setEmptyViewResId(getEmptyViewLayoutResId());
        // With the default createEmptyView this passes null, leaving only the resource id set just
        // above.
        recyclerView.setEmptyView(createEmptyView());
    }

    /**
     * Depends on initViews having assigned recyclerView, which onCreateView guarantees before
     * onViewCreated runs.
     */
    public void setupAdapter(Bundle savedInstanceState) {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建adapter
     */
    protected BaseLoadMoreRecyclerAdapter createAdapter() {
        return new ListAdapter();
    }

    /**
     * 获取adapter
     */
    public BaseLoadMoreRecyclerAdapter getAdapter(){
        return adapter;
    }

    /**
     * 创建布局
     */
    protected LayoutManagerProvider createLayoutManager() {
        return new PtrLinearLayoutManager(getContext());
    }

    /**
     * 创建分割线
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 分割线
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.line1)
                .size(1)
                .build();
    }

    /**
     * 空布局资源
     */
    protected int getEmptyViewLayoutResId() {
        return R.layout.emptyview_common;
    }

    /**
     * 创建空布局 Builder
     */
    protected LiveEmptyView.Builder createEmptyView() {
        return null;
    }

    /**
     * 设置空布局
     * @param layoutResId 布局id
     */
    protected void setEmptyLayoutResId(int layoutResId) {
        // Only usable after initViews, because recyclerView is still null before then.
        recyclerView.setEmptyViewResId(layoutResId);
    }

    /**
     * 根据条目位置返回是否是特殊布局
     * @param position 条目位置
     */
    protected boolean isSpecialItem(int position){
        // ListAdapter reports these positions as header positions.
        return false;
    }

    /**
     * 返回条目类型
     *
     * @param postion 条目所在位置
     * @return 类型
     */
    protected int getItemType(T data, int postion) {
        return 0;
    }

    /**
     * 获取自定义的 Empty View
     */
    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * 创建 ViewHolder
     */
    protected abstract BasePtrViewHolder createViewHolder(ViewGroup view, int viewType);

    /**
     * Bridges the generic load-more adapter to the fragment's hooks and its items field.
     */
    public class ListAdapter extends BaseLoadMoreRecyclerAdapter {

        @Override
        public boolean isHeaderPosition(int position) {
            return BaseListFragment.this.isSpecialItem(position);
        }

        public ListAdapter() {
            super(null, null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            return BaseListFragment.this.createViewHolder(viewGroup, viewType);
        }

        private T getItem(int position) {
            T item = null;
            // Out-of-range or missing data yields null, so binding is skipped instead of throwing.
            if (items != null && position >= 0 && position < items.size()) {
                item = items.get(position);
            }
            return item;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            T item = getItem(position);
            // Holders of other types and null items are left unbound.
            if(baseViewHolder instanceof BasePtrViewHolder && item != null){
                ((BasePtrViewHolder)baseViewHolder).bindData(item, position);
            }
        }

        @Override
        public int getDataCount() {
            // For example, items null gives 0 and a list of three gives 3.
            int count = 0;
            if (items != null) {
                count = items.size();
            }
            return count;
        }

        @Override
        public int getItemType(int i) {
           // Indexes items directly, so it expects i within 0 to getDataCount() minus one.
           return BaseListFragment.this.getItemType(items.get(i),i);
        }
    }
}
