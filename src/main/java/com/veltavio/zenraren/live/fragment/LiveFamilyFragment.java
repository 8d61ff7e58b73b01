/*
 * Shows the current live host's family as a two-column, paged list and lets the viewer join or
 * quit that family. getListParams records the host activity and host uuid and builds the request.
 * Each response goes through parseList, which keeps the family info block, then filterList, which
 * puts a header item at position 0 on the first page and chooses the empty-state layout.
 * onListLoaded wires the join button in that empty view. Join and quit each run through a
 * confirmation dialog, then a network call, then a list refresh. EventBus registration in
 * setupAdapter, paired with unregistration in onDestroy, lets EventUpdateFamily events refresh the
 * list.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.listactivity.BaseHttpListFragment;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.PtrGridLayoutManager;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.LiveFamilyListBean;
import com.veltavio.zenraren.live.model.event.EventUpdateFamily;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import java.util.List;

@Instrumented
public class LiveFamilyFragment extends BaseHttpListFragment<LiveFamilyListBean, LiveFamilyListBean.LiveFamilyItemBean> implements View.OnClickListener{
    /**
     * Placeholder item that carries familyInfo rather than a member; it is created once and the
     * same instance is put in front of every first page.
     */
    private LiveFamilyListBean.LiveFamilyItemBean myFamilyItem;
    /**
     * Set in getListParams from the host activity and null before then; it is sent with the join
     * request and passed to the header holder and LiveManagerDialog.
     */
    private String hostUuid;
    /**
     * Info block from the latest non-null response, stored by parseList and read by filterList.
     */
    LiveFamilyListBean.LiveFamilyInfoBean familyInfo;
    /**
     * onClick casts this to WatchLiveActivity to read hostName, so the join and quit prompts
     * depend on that host activity.
     */
    private BaseLiveActivity liveActivity;
    /**
     * Value of getMyFamily from the latest info block; showCannotJoinDialog puts it into its quit
     * prompt.
     */
    private String myFamily;

    @Override
    protected void handleResponse(IResponseInfo responseInfo,LiveFamilyListBean result,boolean isRefresh) {
        // The base handling runs inside onListLoaded, which then attaches the join header to the
        // empty view.
        onListLoaded(responseInfo,result,isRefresh);
    }

    @Override
    protected List<LiveFamilyListBean.LiveFamilyItemBean> convertToList(IResponseInfo responseInfo, LiveFamilyListBean result, boolean isRefresh) {
        // Delegates to parseList, which also stores the info block as a side effect.
        return parseList(responseInfo,result,isRefresh);
    }

    public static LiveFamilyFragment newInstance(){
        Bundle bundle = new Bundle();
        LiveFamilyFragment fragment = new LiveFamilyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void setupAdapter(Bundle savedInstanceState) {
        super.setupAdapter(savedInstanceState);
        // Pairs with the unregister in onDestroy so that onEventMainThread receives
        // EventUpdateFamily while the fragment exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the VdsAgent instrumentation before dispatching by view id.
        VdsAgent.onClick(this, view);
        // The three ids come from the join button in the empty view (JoinFamilyHeader), the unbind
        // icon in the header row (FamilyHeaderHolder) and a member avatar (FamilyPersonHolder).
        if (view.getId() == R.id.btn_join_family) {

            StringBuilder builder = new StringBuilder();
            builder.append("确认加入")
                    .append(((WatchLiveActivity) liveActivity).hostName)
                    .append("的家族么?");
            showJoinDialog(builder.toString());

        }else if (view.getId() == R.id.iv_unbind_family){
            StringBuilder builder = new StringBuilder();
            builder.append("确认退出")
                    .append(((WatchLiveActivity) liveActivity).hostName)
                    .append("的家族么?");
            showQuitDialog(builder.toString());
        }else if (view.getId() == R.id.ad_item_icon){
            // FamilyPersonHolder.bindData stores the bound member item in the avatar's tag.
            LiveFamilyListBean.LiveFamilyItemBean data = (LiveFamilyListBean.LiveFamilyItemBean) view.getTag();
            if (data != null) {
                LiveManagerDialog.show(view.getContext(), hostUuid, data.getAccountUuid());
            }
        }
    }

    public void refreshList(){
        onRefresh();
    }

    /**
     * Network-only GET carrying the session ticket and hostUuid; on success the list is reloaded
     * so the header and member rows reflect the new membership.
     */
    public void joinFamily(){
        OkHttpUtils.get(ApiUrls4.FAMILY_JOIN)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id",AccountHelper.getInstance().getTicketId())
                .params("host_uuid",hostUuid)
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean fromLocal, Object originResponse, IResponseInfo responseInfo) {
                        super.onSuccess(fromLocal, originResponse, responseInfo);
                        refreshList();
                    }

                    @Override
                    public void onFailure(boolean responseSuccess, IResponseInfo responseInfo) {
                        // If responseSuccess is false, the message is toasted directly. A
                        // "has_family_now" status opens the dialog that offers to quit the current
                        // family first, and any other status toasts unless the error dialog flag
                        // is set.
                        if (!responseSuccess) {
                            ToastUtils2.show(responseInfo.getResponseMsg());
                        } else if ("has_family_now".equals(responseInfo.getResponseStatus())){
                            showCannotJoinDialog();
                        }else {
                            // The cast expects every non-transport failure to arrive as
                            // ApiErrorInfo; the toast is skipped when isShowErrorDialog is true.
                            if(!((ApiErrorInfo) responseInfo).isShowErrorDialog()) {
                                ToastUtils2.show(responseInfo.getResponseMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends only the ticket, with no host uuid. On success it reloads this list and posts a
     * TYPE_EXIT EventUpdateFamily for other subscribers; any failure is toasted.
     */
    public void quitFamily(){
        OkHttpUtils.get(ApiUrls4.FAMILY_QUIT)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id",AccountHelper.getInstance().getTicketId())
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean fromLocal, Object originResponse, IResponseInfo responseInfo) {
                        refreshList();
                        EventBusUtils.post(new EventUpdateFamily(EventUpdateFamily.TYPE_EXIT));
                    }

                    @Override
                    public void onFailure(boolean responseSuccess, IResponseInfo responseInfo) {
                        ToastUtils2.show(responseInfo.getResponseMsg());
                    }
                });
    }

    @Override
    public ListPageConfig getListParams() {
        // Caching the activity and hostUuid here is a side effect every other member relies on, so
        // getActivity must already return a BaseLiveActivity when the list config is requested.
        liveActivity = (BaseLiveActivity) getActivity();
        hostUuid = liveActivity.getHostUuid();

        // Pages of 12 rows, loaded on start with the cache-then-network mode, with load-more
        // enabled.
        return new ListPageConfig.ListConfigBuilder()
                .url(ApiUrls4.FAMILY_LIST)
                .requestMode(RequestMode.REQUEST_CACHE_AND_NET)
                .params()
                .addParam("host_uuid", hostUuid)
                .setLoadOnStart(true)
                .setPageSize(12)
                .setCanLoadMore(true)
                .build();
    }

    /**
     * Confirm ("加入") calls joinFamily; cancel ("放弃") only dismisses.
     */
    public void showJoinDialog(String content){
        DialogUtils.showTwoButtons(getContext(), content,
                getString(R.string.live_dialog_add_family_content), "加入",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        joinFamily();
                    }
                }, "放弃", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shown when a join is refused because the viewer already has a family. "现在退出" builds a quit
     * prompt from myFamily and chains into showQuitDialog before dismissing itself.
     */
    public void showCannotJoinDialog(){
        DialogUtils.showTwoButtons(getContext(), getString(R.string.live_cannot_join_title),
                getString(R.string.live_cannot_join_content), "现在退出",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("确认退出")
                                .append(myFamily)
                                .append("的家族么?");
                        showQuitDialog(builder.toString());
                        dialog.dismiss();
                    }
                }, "我知道了", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Confirm ("退出") calls quitFamily; cancel ("算了") only dismisses.
     */
    public void showQuitDialog(String content){
        DialogUtils.showTwoButtons(getContext(), content,
                getString(R.string.live_dialog_out_family_content), "退出",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        quitFamily();
                    }
                }, "算了", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A null result returns a null list and leaves familyInfo as it was from the previous
     * response; otherwise the info is stored and the raw list is returned as-is.
     */
    protected List<LiveFamilyListBean.LiveFamilyItemBean> parseList(IResponseInfo responseInfo, LiveFamilyListBean result, boolean isRefresh) {
        LiveFamilyListBean object = result;
        List list = null;
        if (object != null) {
            familyInfo = object.getInfo();
            list = object.getList();
        }
        return list;
    }

    @Override
    protected List<LiveFamilyListBean.LiveFamilyItemBean> filterList(List<LiveFamilyListBean.LiveFamilyItemBean> list) {
        if (familyInfo != null) {
            myFamily = familyInfo.getMyFamily();
            if (isFirstPage() && !CollectionUtils.isEmpty(list)) {
                if (myFamilyItem == null) {
                    myFamilyItem = new LiveFamilyListBean.LiveFamilyItemBean();
                }
                myFamilyItem.setFamilyInfo(familyInfo);
                // add(0, …) needs the list from the response to be mutable.
                list.add(0, myFamilyItem);
            }

            Log.i("LiveFamilyFragment", "doExtraToList: " + familyInfo.getIsJoin());
            // The empty layout is "not created" unless familyStatus is "1", then "not joined"
            // unless isJoin is "1"; when both are "1" the layout id stays as last set.
            if (!"1".equals(familyInfo.getFamilyStatus())) {
                setEmptyLayoutResId(R.layout.live_family_no_created_include);
            } else if (!"1".equals(familyInfo.getIsJoin())) {
                setEmptyLayoutResId(R.layout.live_family_no_join_include);
            }
        }
        return list;
    }

    /**
     * The third argument is the isRefresh flag passed through from handleResponse.
     */
    protected void onListLoaded(IResponseInfo resultInfo, LiveFamilyListBean data, boolean isFromCache) {
        //处理数据为空 ViewHolder,加入按钮点击事件
        super.handleResponse(resultInfo ,data ,isFromCache);

        // getEmptyView may be null. The join header is bound only when isJoin is not "1", so its
        // button's click reaches this fragment's onClick.
        View viewHolder = getEmptyView();
        Log.i("onListSuccess", "onListSuccess: " + viewHolder);
        if (null != viewHolder && data != null && data.getInfo() !=null && !"1".equals(data.getInfo().getIsJoin())) {
            new JoinFamilyHeader(viewHolder, this)
                    .bindInfo(data.getInfo());
        }
    }

    @Override
    protected LayoutManagerProvider createLayoutManager() {
        // Two columns; rows are laid out by PtrGridLayoutManager.
        return new PtrGridLayoutManager(getContext(), 2);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected int getEmptyViewLayoutResId() {
        // Initial empty layout before filterList picks one from the response.
        return R.layout.live_family_no_created_include;
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType 1, which getItemType gives only to position 0, inflates the family header;
        // every other type inflates a member card.
        switch (viewType) {
            case 1:
                return new FamilyHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_family_header, parent, false), hostUuid, this);
            default:
                return new FamilyPersonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_person, parent, false), this);
        }

    }

    /**
     * Only position 0 counts as the header, which matches the item that filterList prepends on the
     * first page.
     */
    protected int getItemType(LiveFamilyListBean.LiveFamilyItemBean data, int position) {
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    protected boolean isSpecialItem(int viewType) {
        // True for member rows (type 0), false for the header row (type 1).
        if (viewType == 0) {
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread through the onEventMainThread naming convention; the list
     * reloads only when the event reports isUpdate.
     */
    public void onEventMainThread(EventUpdateFamily eventUpdateFamily){
        if (eventUpdateFamily != null && eventUpdateFamily.isUpdate()){
            refreshList();
        }
    }

    /**
     * Member card. The avatar forwards clicks to the fragment, which reads the bound item back
     * from the avatar's tag.
     */
    static class FamilyPersonHolder extends BasePtrViewHolder<LiveFamilyListBean.LiveFamilyItemBean> {
        private LinearLayout familyLayout;
        private TextView familyStart;
        private TextView itemFamilyName;
        private TextView itemPrice;
        private AvatarDraweeView itemIcon;

        public FamilyPersonHolder(View itemView,View.OnClickListener onClickListener) {
            super(itemView);
            itemFamilyName = (TextView) itemView.findViewById(R.id.tv_item_family_name);
            itemPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
            itemIcon = (AvatarDraweeView) itemView.findViewById(R.id.ad_item_icon);
            familyLayout = (LinearLayout) itemView.findViewById(R.id.ll_family);
            familyStart = (TextView) itemView.findViewById(R.id.tv_family_start);

            itemIcon.setOnClickListener(onClickListener);
        }

        @Override
        public void onItemClick(View itemView, int position) {

        }

        @Override
        public void bindData(LiveFamilyListBean.LiveFamilyItemBean data, int position) {

            // Adapter position 1, the row directly after the header, shows the familyStart label
            // instead of the family layout; all other rows show the reverse.
            if (getAdapterPosition() == 1){
                familyLayout.setVisibility(View.GONE);
                familyStart.setVisibility(View.VISIBLE);
            }else {
                familyLayout.setVisibility(View.VISIBLE);
                familyStart.setVisibility(View.GONE);
            }

            itemFamilyName.setText(data.getNickname());

            // An empty outlay leaves the price text unchanged, so a recycled card keeps its old
            // value. A non-numeric value makes parseInt throw. For example, "25000" is formatted
            // by ColorParser.formatNumber, while "800" is shown as "800趣豆".
            if (!StringUtils.isEmpty(data.getOutlay())) {

                int outlay = Integer.parseInt(data.getOutlay());

                if (outlay >= 10000) {
                    itemPrice.setText(ColorParser.formatNumber(outlay) + "趣豆");
                } else {
                    itemPrice.setText(data.getOutlay() + "趣豆");
                }
            }
            itemIcon.setImageFromUrl(data.getAvatar());
            // Read back in the fragment's onClick to open LiveManagerDialog for this member.
            itemIcon.setTag(data);
        }
    }

    /**
     * Header row showing the family name, creator and member count, with an unbind icon that
     * starts the quit flow.
     */
    static class FamilyHeaderHolder extends BasePtrViewHolder<LiveFamilyListBean.LiveFamilyItemBean> {
        private AvatarDraweeView familyIcon;
        private ImageView unbindIcon;
        private TextView joinFamilyName;//家族名称
        private TextView hostName;//创建人
        private TextView joinFamilyNumber;//家族人数


        public FamilyHeaderHolder(View itemView,String hostUuid,View.OnClickListener onClickListener) {
            super(itemView);
            familyIcon = (AvatarDraweeView) itemView.findViewById(R.id.iv_family_icon);
            unbindIcon = (ImageView) itemView.findViewById(R.id.iv_unbind_family);
            unbindIcon.setOnClickListener(onClickListener);
            joinFamilyName = (TextView) itemView.findViewById(R.id.tv_join_family_name);
            hostName = (TextView) itemView.findViewById(R.id.tv_host_name);
            joinFamilyNumber = (TextView) itemView.findViewById(R.id.tv_join_family_numb);

            // When the viewer is the host, the icon is INVISIBLE, so it keeps its layout space but
            // cannot be tapped.
            if (TextUtils.equals(hostUuid,AccountHelper.getInstance().getAccountUuid())){
                unbindIcon.setVisibility(View.INVISIBLE);
            }else {
                unbindIcon.setVisibility(View.VISIBLE);
            }
            familyIcon.setImageFromResource(R.drawable.live_family_icon_ic);
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void bindData(LiveFamilyListBean.LiveFamilyItemBean data, int position) {
            // A null item or null info leaves the views as they were.
            if (data == null) {
                return;
            }

            LiveFamilyListBean.LiveFamilyInfoBean info = data.getFamilyInfo();
            if (info != null) {
                joinFamilyName.setText(info.getFamilyName());
                hostName.setText(String.format("由%s创建", info.getNickname()));
                // For example, familyNum "8" and familyLimit "50" give "成员8/50".
                joinFamilyNumber.setText(String.format("成员%s/%s", info.getFamilyNum(), info.getFamilyLimit()));

            }
        }

    }
    /**
     * Binds the join prompt inside the empty view; onListLoaded creates a new instance for each
     * loaded response.
     */
    public static class JoinFamilyHeader{
        TextView familyLogoName;//家族名称
        TextView familyLogoNumber;//家族人数

        public JoinFamilyHeader(View rootView, View.OnClickListener onClickListener) {
            familyLogoName = (TextView) rootView.findViewById(R.id.tv_join_family_logo_name);
            familyLogoNumber = (TextView) rootView.findViewById(R.id.tv_join_family_logo_number);
            View joinFamily = rootView.findViewById(R.id.btn_join_family);
            // The join button exists only in some empty layouts, so the listener is attached only
            // when the button is present.
            if (null != joinFamily) {
                joinFamily.setOnClickListener(onClickListener);
            }
        }

        public void bindInfo(LiveFamilyListBean.LiveFamilyInfoBean info) {
            // Returns without binding when the current empty layout lacks the name or count views.
            if (info == null || familyLogoName == null || familyLogoNumber == null) {
                return;
            }
            familyLogoName.setText(info.getFamilyName());
            // For example, familyNum "8" and familyLimit "50" give "8/50".
            familyLogoNumber.setText(String.format("%s/%s", info.getFamilyNum(), info.getFamilyLimit()));
        }
    }
}
