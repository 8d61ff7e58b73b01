/*
 * Binds a privileges card that lists gift bags in a horizontal strip and lets the user claim them.
 * Item type 2 shows level-up bags, each with its own claim button. Type 3 shows the weekly bag
 * contents with one card-wide claim button. This holder is the click listener for the rule text,
 * the weekly button and, through LiveVipUpPacksAdapter, every per-bag button, and onClick tells
 * them apart by view id. A claim shows a loading dialog and posts to the server; success updates
 * the bean and button and shows the awards, and failure dismisses the dialog and shows the
 * server's message.
 */
package com.veltavio.zenraren.live.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.dialog.LoadingDialogHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.fragment.LiveTaskListFragment;
import com.veltavio.zenraren.live.model.LiveVipInfoBean;
import com.veltavio.zenraren.live.view.AwardDialog;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc   : 特权 - 升级 & 周礼包
 * </pre>
 */
@Instrumented
public class LiveVipUpViewHolder extends BasePtrViewHolder<LiveVipInfoBean.LiveSpecialExtraItemBean> implements View.OnClickListener {

    private LoadingDialogHelper loadingDialog;
    private TextView titleView;
    private TextView itemTitleView;
    private TextView ruleView;
    private TextView receiveButton;
    private RecyclerView recyclerView;
    /**
     * Adapter for the horizontal strip. One instance lives as long as the holder and is refilled
     * on each bind.
     */
    private LiveVipUpPacksAdapter packsAdapter;

    public LiveVipUpViewHolder(View itemView, View.OnTouchListener touchListener) {
        super(itemView);

        loadingDialog = new LoadingDialogHelper(itemView.getContext());
        titleView = (TextView) itemView.findViewById(R.id.live_vip_up_title_tv);
        itemTitleView = (TextView) itemView.findViewById(R.id.live_vip_item_title_tv);

        ruleView = (TextView) itemView.findViewById(R.id.live_vip_up_receive_rule_tv);
        ruleView.setOnClickListener(this);

        receiveButton = (TextView) itemView.findViewById(R.id.live_vip_up_receive_btn);
        receiveButton.setOnClickListener(this);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.live_vip_up_recycler);
        // Turns off layout animation for the inner list.
        recyclerView.setLayoutAnimation(null);
        // Reuses the task list fragment's layout manager, set to horizontal on the next line.
        LinearLayoutManager layoutManager = new LiveTaskListFragment.TaskPtrLinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(itemView.getContext()).colorResId(R.color.transparent).size(DensityUtils.dp2px(itemView.getContext(), 30.0F)).build());
        // Passing this as the click listener routes per-bag claim clicks back into onClick.
        packsAdapter = new LiveVipUpPacksAdapter(this, touchListener);
        recyclerView.setAdapter(packsAdapter);
        recyclerView.setOnTouchListener(touchListener);
    }

    @Override
    public void bindData(LiveVipInfoBean.LiveSpecialExtraItemBean data, int position) {
        if (data != null) {
            int itemType = data.getItemType();
            // The rule text is stored on the view's tag so onClick can show it without holding the
            // item.
            ruleView.setTag(data.getDescription());
            // Item types other than 2 and 3 change only the rule tag; the other views keep what
            // the previous bind set.
            switch (itemType) {
                case 2:
                    titleView.setText("升级礼包");
                    // Level-up bags are claimed one at a time, so the card-wide button and heading
                    // are hidden. Passing weekBag as false makes each bag show its own button.
                    receiveButton.setVisibility(View.GONE);
                    itemTitleView.setVisibility(View.GONE);
                    packsAdapter.setBeans(data.getLevelUpBagList(), false);
                    break;
                case 3:
                    titleView.setText("每周福利礼包");
                    receiveButton.setVisibility(View.VISIBLE);
                    itemTitleView.setVisibility(View.VISIBLE);
                    // The weekly button reflects whether the week bag was already taken; it keeps the
                    // bean so that a claim marks it taken.
                    receiveButton.setTag(data);
                    if (!data.isGetWeekBag()) {
                        receiveButton.setEnabled(true);
                        receiveButton.setText("领取");
                    } else {
                        receiveButton.setEnabled(false);
                        receiveButton.setText("已领取");
                    }
                    // Passing weekBag as true hides the per-bag buttons, because the weekly bag is
                    // claimed as a whole by the button above.
                    packsAdapter.setBeans(data.getWeekNormalBagList(), true);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // ignored
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.live_vip_up_receive_rule_tv) {
            String rule = (String) v.getTag();
            // Shows the rule text that bindData stored on the tag, in a dialog with a single
            // button.
            DialogUtils.showDialog(v.getContext(), "领取规则", rule, "知道了", null, null, null);
        } else if (id == R.id.live_vip_up_receive_btn) {
            receiveWeekBag(v.getContext());
        } else if (id == R.id.live_vip_packs_receive_btn) {
            // The bag's position comes from the tag set in bindBag, and -1 is used when the tag is
            // absent.
            Object object = v.getTag(R.id.position);
            int position = -1;
            if (object != null) {
                position = (int) object;
            }
            receiveLevelUpBag(v.getContext(), packsAdapter.getBean(position), position);
        }
    }

    /**
     * 领取升级礼包
     */
    private void receiveLevelUpBag(Context context, LiveVipInfoBean.LiveLevelUpBagItemBean bean, int position) {
        // Type 2 needs the bag so its level can go into the request and its state can be marked on
        // success.
        requestReceive(context, 2, bean, position);
    }

    /**
     * 领取周礼包
     */
    private void receiveWeekBag(Context context) {
        // The weekly claim has no single bag or row, so it passes null and -1.
        requestReceive(context, 3, null, -1);
    }

    /**
     * 请求领取
     *
     * @param type 2：升级礼包 3：周礼包（请求时传类型1）
     */
    private void requestReceive(final Context context, final int type, final LiveVipInfoBean.LiveLevelUpBagItemBean bean, final int position) {
        // If the helper is itself a Dialog, it is shown through VdsAgent.showDialog; otherwise it
        // is shown through its own show. In either case, both callbacks dismiss it.
        if (this.loadingDialog != null) {
            LoadingDialogHelper dialog = this.loadingDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
        Map<String, String> params = new HashMap<>();
        // Each claim carries the current account's ticket id.
        params.put("ticket_id", AccountHelper.getInstance().getTicketId());
        if (type == 2) {
            params.put("type", "2");
            // Level-up claims name the bag by its level, so bean must be non-null for type 2.
            params.put("bag_level", bean.getLevel());
        } else if (type == 3) {
            params.put("type", "1");
        }
        // The callback captures type, bean and position, so the response is applied to the bag
        // that was clicked.
        OkHttpUtils.post(ApiUrls4.LIVE_VIP_RECEIVE_BAG).params(params).execute(new GsonCallBack<List<LivePropDetailInfo>>() {
            @Override
            public void onSuccess(boolean fromCache, List<LivePropDetailInfo> response, IResponseInfo responseInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Marks the bag as taken on its bean and rebinds only that row, so bindBag redraws
                // it from the updated bean.
                if (type == 2 && bean != null) {
                    bean.setIsGet("1");
                    packsAdapter.notifyItemChanged(position);
                } else if (type == 3) {
                    ((LiveVipInfoBean.LiveSpecialExtraItemBean) receiveButton.getTag()).setIsGetWeekBag(true);
                    receiveButton.setText("已领取");
                    receiveButton.setEnabled(false);
                }
                // Shows the server's list of received props in an award dialog.
                AwardDialog.create(context, R.style.CustomTheme_Dialog).showAwards(response);
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Failure leaves every bean and button as it was, so the user can try again.
                ToastUtils2.show(responseInfo.getResponseMsg());
            }
        });
    }

    public static class LiveVipUpPacksAdapter extends RecyclerView.Adapter {

        List<LiveVipInfoBean.LiveLevelUpBagItemBean> beans;
        /**
         * When true, the strip shows the weekly bag's contents without per-bag buttons.
         */
        boolean weekBag;
        View.OnClickListener clickListener;
        /**
         * Touch listener set on every bag icon; the holder sets the same listener on the strip
         * itself.
         */
        View.OnTouchListener touchListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPacksViewHolder((LiveVipUpPacksViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPacksViewHolder(parent, viewType);
        }

        public LiveVipUpPacksAdapter(View.OnClickListener clickListener, View.OnTouchListener touchListener) {
            this.clickListener = clickListener;
            this.touchListener = touchListener;
        }

        public void setBeans(List<LiveVipInfoBean.LiveLevelUpBagItemBean> beans, boolean weekBag) {
            this.beans = beans;
            this.weekBag = weekBag;
            // Redraws every row because both the list and the weekBag mode can change.
            notifyDataSetChanged();
        }

        public LiveVipUpPacksViewHolder createPacksViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_vip_up_packs_item, parent, false);
            return new LiveVipUpPacksViewHolder(view, clickListener, touchListener);
        }

        public void bindPacksViewHolder(LiveVipUpPacksViewHolder holde, int position) {
            holde.bindBag(beans.get(position), weekBag, position);
        }

        @Override
        public int getItemCount() {
            return beans != null ? beans.size() : 0;
        }

        public LiveVipInfoBean.LiveLevelUpBagItemBean getBean(int pos) {
            // Returns null when no list was set. When a list is set, pos must be a valid index.
            return beans != null ? beans.get(pos) : null;
        }

        public static class LiveVipUpPacksViewHolder extends RecyclerView.ViewHolder {

            private BaseDraweeView iconView;
            private TextView titleView;
            private TextView receiveButton;

            public LiveVipUpPacksViewHolder(View itemView, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
                super(itemView);

                iconView = (BaseDraweeView) itemView.findViewById(R.id.live_vip_packs_icon_iv);
                titleView = (TextView) itemView.findViewById(R.id.live_vip_packs_title_tv);
                receiveButton = (TextView) itemView.findViewById(R.id.live_vip_packs_receive_btn);
                receiveButton.setOnClickListener(clickListener);

                iconView.setOnTouchListener(touchListener);
            }

            public void bindBag(LiveVipInfoBean.LiveLevelUpBagItemBean bean, boolean weekBag, int position) {
                if (bean != null) {
                    iconView.setTag(bean);
                    iconView.setImageFromUrl(bean.getIcon());
                    titleView.setText(bean.getName());

                    if (!weekBag) {
                        // The position goes on the button under the R.id.position key so onClick
                        // can find which bag was tapped.
                        receiveButton.setTag(R.id.position, position);
                        receiveButton.setVisibility(View.VISIBLE);
                        if (bean.isGet()) {
                            receiveButton.setText("已领取");
                            receiveButton.setEnabled(false);
                        } else {
                            receiveButton.setText("领取");
                            receiveButton.setEnabled(true);
                        }
                    } else {
                        receiveButton.setVisibility(View.GONE);
                    }
                } else {
                    // A null bean gets a "-" image URL and the 未知 title, and the button is left as
                    // it was.
                    iconView.setImageFromUrl("-");
                    titleView.setText("未知");
                }
            }
        }
    }
}
