/*
 * Shows a pageable list of exchange offers for one task tab and lets the user trade materials for
 * a reward. Pages load from the convert-list endpoint with the tab's menu_id, and filterList puts
 * a header row carrying tabBean in front of each list it receives. getItemViewType sends rows with
 * a tab bean to HeaderViewHolder and all other rows to ConvertItemViewHolder. Pressing an item
 * icon opens ConvertInfoPopup and locks scrolling and pull-to-refresh until the finger lifts. The
 * convert button sends a request whose answer is kept in resultBean, patched into the tapped row,
 * and then every row is rebound, so bindData reads this shared fragment state as well as its item.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.listactivity.BaseHttpListFragment;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveConvertItemBean;
import com.veltavio.zenraren.live.model.LiveConvertListBean;
import com.veltavio.zenraren.live.model.LiveConvertResultBean;
import com.veltavio.zenraren.live.model.LiveTaskTabItemBean;
import com.veltavio.zenraren.live.view.AwardDialog;
import com.veltavio.zenraren.live.view.ConvertInfoPopup;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * The fragment itself is the click and touch listener for every item row; handlers find the row's
 * data through the view tag set in bindData.
 */
@Instrumented
public class LiveConvertListFragment extends BaseHttpListFragment<LiveConvertListBean, LiveConvertItemBean> implements View.OnClickListener, View.OnTouchListener {
    private String tabId;//任务tab的id
    private LiveTaskTabItemBean tabBean;//任务利用tab信息(用户传递头部数据)
    private LiveConvertItemBean headerBean;//头部信息
    private LiveConvertResultBean resultBean;//兑换成功返回信息
    /**
     * One popup is shared by all rows; it is created in initViews, so touch handlers check it for
     * null.
     */
    ConvertInfoPopup convertInfoPopup;
    /**
     * Kept from createLayoutManager so the touch handlers can switch scrolling off and back on; it
     * stays null until the base class asks for a layout manager.
     */
    private LiveTaskListFragment.TaskPtrLinearLayoutManager layoutManager;

    /**
     * Only the tab id goes into the arguments bundle; tabBean must be given through setTabBean or
     * come back from saved state.
     */
    public static LiveConvertListFragment newInstance(String tabId) {
        Bundle args = new Bundle();
        LiveConvertListFragment fragment = new LiveConvertListFragment();
        args.putString("EXTRA_TAB_ID", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ListPageConfig getListParams() {
        Bundle bundle = getArguments();
        // Reset first so that missing arguments send a null menu_id rather than a value from an
        // earlier call.
        tabId = null;
        if (bundle != null) {
            tabId = bundle.getString("EXTRA_TAB_ID");
        }
        // Caching is off and paging on; the same menu_id is sent again with every exchange
        // request.
        return new ListPageConfig.Builder()
                .setUrl(ApiUrls4.LIVE_CONVERT_LIST)
                .setCacheEnabled(false)
                .setPageable()
                .addParam("menu_id", tabId)
                .build();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only a recreated fragment restores tabBean here; on a fresh start it keeps whatever
        // setTabBean gave, or null.
        if (savedInstanceState != null) {
            tabBean = (LiveTaskTabItemBean) savedInstanceState.getSerializable("State_TAB_BEAN");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabBean is stored as Serializable so the header can be rebuilt after recreation; tabId
        // needs no saving because it lives in the arguments.
        outState.putSerializable("State_TAB_BEAN", tabBean);
    }

    @Override
    public void initViews() {
        super.initViews();
        convertInfoPopup = new ConvertInfoPopup(getContext());
        recyclerView.setItemAnimator(null);//关闭动画
        // On any ACTION_UP the list sees, this hides the popup and unlocks scrolling and pull, the
        // same unlock that onTouch does for the icons.
        recyclerView.setOnPrtTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (convertInfoPopup != null) {
                            convertInfoPopup.hide();
                        }
                        if (layoutManager != null) {
                            layoutManager.setScrollEnabled(true);
                        }
                        recyclerView.setPullEnabled(true);
                        break;
                }
                // Returning false leaves the event to normal handling, so scrolling and pulling
                // still work.
                return false;
            }
        });
    }

    /**
     * The header row is added at index 0 of the list passed in, so that list must be mutable; it
     * is recognised only by its non-null tab bean, so tabBean should be set before data loads.
     */
    @Override
    protected List<LiveConvertItemBean> filterList(List<LiveConvertItemBean> list) {
        headerBean = new LiveConvertItemBean();
        headerBean.setTabBean(tabBean);
        list.add(0, headerBean);
        return list;
    }

    @Override
    protected List<LiveConvertItemBean> convertToList(IResponseInfo responseInfo, LiveConvertListBean obj, boolean isCached) {
        return convertList(responseInfo, obj, isCached);
    }

    protected List<LiveConvertItemBean> convertList(IResponseInfo responseInfo, LiveConvertListBean bean, boolean isCached) {
        // A fresh list drops the last exchange result, so bindData stops overwriting the new
        // items' progress with an old material count.
        if (resultBean != null) {
            resultBean = null;
        }
        return bean.getList();//兑换列表
    }

    @Override
    protected int getItemType(LiveConvertItemBean o, int position) {
        return getItemViewType(o, position);
    }

    /**
     * Returns 1 for the header and 0 for offers; these values must match the cases in
     * createViewHolder.
     */
    protected int getItemViewType(LiveConvertItemBean bean, int position) {
        return (bean != null && bean.getTabBean() != null) ? 1 : 0;
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BasePtrViewHolder holder = null;
        // Type 1 gets the header layout; any other type gets the item layout, wired to this
        // fragment for clicks and touches.
        switch (viewType) {
            case 1:
                holder = new HeaderViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.live_task_list_header, parent, false));
                break;
            default:
                holder = new ConvertItemViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.live_task_convert_list_item, parent, false), this, this);
                break;
        }
        return holder;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Draws transparent 10 dp gaps between rows, including one after the last row.
        return new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(DensityUtils.dip2px(getContext(), 10.0F))
                .showLastDivider()
                .build();
    }

    @Override
    protected LayoutManagerProvider createLayoutManager() {
        layoutManager = new LiveTaskListFragment.TaskPtrLinearLayoutManager(getContext());
        return layoutManager;
    }

    /**
     * Only the two item icons are handled; the row's bean comes from the view tag, and actions
     * other than DOWN and UP fall through to false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.live_convert_item_from_icon_iv//原材料
                || id == R.id.live_convert_item_to_icon_iv) {//结果
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LiveConvertItemBean bean = (LiveConvertItemBean) v.getTag();
                    if (bean != null) {
                        List<LivePropDetailInfo> propDetailInfos = bean.getConvertInfos();
                        if (propDetailInfos != null && !propDetailInfos.isEmpty()) {
                            if (convertInfoPopup != null) {
                                if (v.getId() == R.id.live_convert_item_from_icon_iv) {
                                    convertInfoPopup.bindConvertItem(bean);
                                } else if (v.getId() == R.id.live_convert_item_to_icon_iv) {
                                    // The result icon shows only the first convert info, the same
                                    // element bindData draws.
                                    LivePropDetailInfo propDetailInfo = bean.getConvertInfos().get(0);
                                    convertInfoPopup.bindPropDetail(propDetailInfo);
                                }
                                // The popup is anchored below the pressed icon through VdsAgent.
                                VdsAgent.showAsDropDown(convertInfoPopup, v);
                            }
                            if (layoutManager != null) {
                                layoutManager.setScrollEnabled(false);
                            }
                            if (recyclerView != null) {
                                recyclerView.setPullEnabled(false);
                            }
                        }
                    }
                }
                // Returning true on ACTION_DOWN, even when no popup was shown, claims the gesture
                // so the icon also receives the later ACTION_UP.
                return true;
                // Lifting the finger undoes what ACTION_DOWN did; the null checks allow this to
                // run when no popup was shown.
                case MotionEvent.ACTION_UP: {
                    if (convertInfoPopup != null) {
                        convertInfoPopup.dismiss();
                    }
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                    if (recyclerView != null) {
                        recyclerView.setPullEnabled(true);
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the convert button is handled; the request carries the account ticket, the tab's
        // menu_id and the offer id, network only so no cached answer is used.
        if (v.getId() == R.id.live_convert_item_convert_btn) {//兑换
            final LiveConvertItemBean bean = (LiveConvertItemBean) v.getTag();
            if (bean != null) {
                OkHttpUtils
                        .get(ApiUrls4.LIVE_CONVERT)
                        .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                        .params("ticket_id", AccountHelper.getInstance().getTicketId())
                        .params("menu_id", tabId)
                        .params("convert_id", bean.getId())
                        .execute(new GsonCallBack<LiveConvertResultBean>() {
                            @Override
                            public void onSuccess(boolean isCached, LiveConvertResultBean data, IResponseInfo response) {
                                handleConvertResult(isCached, data, response);
                            }

                            @Override
                            public void onFailure(boolean isCached, IResponseInfo response) {
                                // A failed request only shows the server message; the row is left
                                // unchanged.
                                ToastUtils2.show(response.getResponseMsg());
                            }

                            // A null body still clears resultBean but updates nothing; a non-null
                            // one updates the tapped row's used count, rebinds and opens the award
                            // dialog.
                            public void handleConvertResult(boolean isCached, LiveConvertResultBean responseObject, IResponseInfo response) {
                                resultBean = responseObject;
                                if (resultBean != null) {
                                    bean.setConvertAlreadyTimes(resultBean.getConvertAlreadyTimes());
                                    // A full rebind is needed because bindData copies resultBean's
                                    // directPropNum into the progress of every row it binds, not
                                    // just the tapped one.
                                    adapter.notifyDataSetChanged();
                                    AwardDialog.with(getActivity()).show(resultBean.getConvertInfo());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Must be called before the first page loads for the header to show its data; the value is
     * saved only in instance state, not in the arguments.
     */
    public void setTabBean(LiveTaskTabItemBean tabBean) {
        this.tabBean = tabBean;
    }

    /**
     * Shows the tab's valid time and description, hiding each when it is empty; tapping the header
     * does nothing.
     */
    private static class HeaderViewHolder extends BasePtrViewHolder<LiveConvertItemBean> {
        TextView timeTv;
        TextView descTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.live_task_header_time_tv);
            descTv = (TextView) itemView.findViewById(R.id.live_task_header_desc_tv);
        }

        @Override
        public void onItemClick(View view, int myAdapterPosition) {

        }

        @Override
        public void bindData(LiveConvertItemBean data, int pos) {
            // With no data or no tab bean the views keep whatever they showed before.
            if (data != null) {
                LiveTaskTabItemBean tabBean = data.getTabBean();
                if (tabBean != null) {
                    if (!StringUtils.isEmpty(tabBean.getValidTime())) {
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(tabBean.getValidTime());
                    } else {
                        timeTv.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(tabBean.getDescription())) {
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(tabBean.getDescription());
                    } else {
                        descTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Not static because bindData reads the fragment's resultBean.
     */
    private class ConvertItemViewHolder extends BasePtrViewHolder<LiveConvertItemBean> {
        private BaseDraweeView fromIconIv;//所用兑换物icon
        private TextView fromProgressTv;//所有兑换物的数量
        private TextView fromCompleteTv;//兑换所需兑换物的数量
        private BaseDraweeView toIconIv;//兑换结果的icon
        private StrokeTextView toCountTv;//兑换结果的数量
        private TextView convertBtn;//兑换按钮
        private TextView statusTv;//状态信息

        /**
         * Only the two icons and the button get listeners; the other views only display values.
         */
        public ConvertItemViewHolder(View itemView, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
            super(itemView);
            fromIconIv = (BaseDraweeView) itemView.findViewById(R.id.live_convert_item_from_icon_iv);
            fromIconIv.setOnTouchListener(touchListener);
            fromProgressTv = (TextView) itemView.findViewById(R.id.live_convert_item_from_progress_tv);
            fromCompleteTv = (TextView) itemView.findViewById(R.id.live_convert_item_from_complete_tv);

            toIconIv = (BaseDraweeView) itemView.findViewById(R.id.live_convert_item_to_icon_iv);
            toIconIv.setOnTouchListener(touchListener);
            toCountTv = (StrokeTextView) itemView.findViewById(R.id.live_convert_item_to_count_tv);
            toCountTv.setStroke(2, toCountTv.getResources().getColor(R.color.g1));//设置描边的大小和颜色

            convertBtn = (TextView) itemView.findViewById(R.id.live_convert_item_convert_btn);
            convertBtn.setOnClickListener(clickListener);

            statusTv = (TextView) itemView.findViewById(R.id.live_convert_item_status_tv);
        }

        @Override
        public void onItemClick(View view, int myAdapterPosition) {

        }

        @Override
        public void bindData(LiveConvertItemBean data, int pos) {
            // Tags are set on every bind so a recycled holder hands onTouch and onClick the bean
            // of its current row.
            fromIconIv.setTag(data);
            toIconIv.setTag(data);
            convertBtn.setTag(data);
            // The position is stored under its own key so it does not replace the bean tag that
            // onClick reads.
            convertBtn.setTag(R.id.position, pos);
            //兑换结果结果显示
            LivePropDetailInfo livePropDetailInfo = null;
            if (data.getConvertInfos() != null && !data.getConvertInfos().isEmpty()) {
                livePropDetailInfo = data.getConvertInfos().get(0);
            }
            // With no convert infos, the result icon is hidden and the count cleared so a recycled
            // holder does not show the previous row's result.
            if (livePropDetailInfo != null) {
                toIconIv.setVisibility(View.VISIBLE);
                toIconIv.setImageFromUrl(livePropDetailInfo.getIcon());
                toCountTv.setText(String.valueOf(livePropDetailInfo.getNum()));
            } else {
                toIconIv.setVisibility(View.INVISIBLE);
                toCountTv.setText("");
            }
            //材料的显示
            fromIconIv.setImageFromUrl(data.getDirectIcon());
            // After an exchange, every row bound from then on takes the returned material count as
            // its progress, until a new list load clears resultBean.
            if (resultBean != null) {
                data.setProgress(resultBean.getDirectPropNum());
            }
            fromProgressTv.setText(String.valueOf(data.getProgress()));
            fromCompleteTv.setText(String.valueOf(data.getComplete()));
            // Example: progress 3 with complete 5 shows the short colour and disables the button;
            // progress 5, complete 5, used 2 of a limit of 2 also disables it unless the offer is
            // convertible forever.
            if (data.getProgress() < data.getComplete()) {
                fromProgressTv.setTextColor(0xFFFF4566);
                convertBtn.setEnabled(false);
            } else {
                fromProgressTv.setTextColor(0xFF00DAED);
                if (data.getConvertAlreadyTimes() >= data.getConvertLimitTimes() && !data.isConvertForever()) {
                    convertBtn.setEnabled(false);
                } else {
                    convertBtn.setEnabled(true);
                }
            }
            //提示信息
            if (!data.isConvertForever()) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(String.format("兑换次数 %s/%s", data.getConvertAlreadyTimes(), data.getConvertLimitTimes()));
            } else {
                statusTv.setVisibility(View.GONE);
            }
        }
    }
}
