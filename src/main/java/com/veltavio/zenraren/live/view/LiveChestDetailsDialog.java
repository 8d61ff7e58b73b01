/*
 * Shows a dialog with the details of one chest: a header with a name and avatar, and a list of
 * entries that each pair a nickname with an amount. A caller creates and shows the dialog, then
 * passes a chest result event to it. That resets the header to the event's nickname, clears the
 * list and requests the chest's details for the given host. The reply may replace the header with
 * the sender's name and avatar, fills the nested adapter with the lottery entries, and shows the
 * empty view when nothing comes back. The current chestResult also acts as a token, so that a
 * reply for an earlier chest is ignored.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.common.event.live.EventMsgChestResultBean;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveChestDetailsBean;

import java.util.List;

/**
 * 宝箱详情弹窗
 */
@Instrumented
public class LiveChestDetailsDialog extends Dialog {

    private TextView nameText;
    private AvatarDraweeView avatarView;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    private LiveChestDetailsListAdapter adapter;
    private EventMsgChestResultBean chestResult;
    private LiveChestDetailsBean details;
    private String hostUuid;

    /**
     * setChestResult reads views that initViews binds from onCreate, so the chest is passed to the
     * returned dialog only after this call.
     */
    public static LiveChestDetailsDialog createAndShow(Context context) {
        LiveChestDetailsDialog dialog = new LiveChestDetailsDialog(context);
        VdsAgent.showDialog(dialog);
        return dialog;
    }

    public LiveChestDetailsDialog(Context context) {
        super(context, R.style.CustomTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_chest_details);
        initViews();
    }

    private void initViews(){
        nameText = (TextView) findViewById(R.id.live_chest_details_name_tv);
        avatarView = (AvatarDraweeView) findViewById(R.id.live_chest_details_avatar_iv);
        emptyLayout = (LinearLayout) findViewById(R.id.live_chest_details_empty_ll);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_live_banana_getter);

        // setLayerType exists only from API 11, so the version check skips the call on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new LiveChestDetailsListAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Sets the state shown while a request is pending. Passing null items makes getItemCount
     * return 0, so the list shows no rows and the empty view stays hidden until a reply decides
     * it.
     */
    private void refreshViews(){
        nameText.setText(chestResult.getNickName());
        avatarView.setImageFromUrl("");
        emptyLayout.setVisibility(View.INVISIBLE);
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
    }


    /**
     * A null chest is ignored, so the current content stays and no request is sent. The reset runs
     * before the load so that the previous chest's rows are not shown while the new request is
     * pending.
     */
    public void setChestResult(EventMsgChestResultBean chestResult, String hostUuid) {
        if (null != chestResult) {
            this.chestResult = chestResult;
            this.hostUuid = hostUuid;
            refreshViews();
            loadDetails();
        }
    }

    private void loadDetails(){
        GetRequest request = OkHttpUtils.get(ApiUrls4.LIVE_CHEST_DETAILS)
                .requestMode(RequestMode.REQUEST_CACHE_FIRST_AND_NET)
                .params("host_uuid", hostUuid)
                .params("ship_id", chestResult.getChestId());
        // Holds the chest this request belongs to. The reply is compared by identity with the
        // current field, so if chest A is requested and chest B is set before A's reply arrives,
        // A's reply returns early and leaves B's state alone.
        final EventMsgChestResultBean requestedChest = chestResult;
        request.execute(new GsonCallBack<LiveChestDetailsBean>() {
            @Override
            public void onSuccess(boolean isFromCache, LiveChestDetailsBean liveChestDetails, IResponseInfo responseInfo) {

                if (requestedChest != chestResult) {
                    return;
                }
                details = liveChestDetails;
                // A null body only shows the empty view, and the header and list stay as
                // refreshViews set them.
                if(null == details){
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // Without sender info, the header keeps the event's nickname.
                    if(null != details.getSendInfo()){
                        nameText.setText(details.getSendInfo().getNickname());
                        avatarView.setImageFromUrl(details.getSendInfo().getAvatar());
                    }

                    adapter.setItems(details.getAccountLottery());
                    adapter.notifyDataSetChanged();
                    // A null list and an empty list both give a count of 0, so both show the empty
                    // view.
                    if(adapter.getItemCount() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
                // On failure the views keep their reset state and only the response message is
                // shown as a toast.
                ToastUtils2.showToast(responseInfo.getResponseMsg());
            }

        });
    }

    public static class LiveChestDetailsListAdapter extends RecyclerView.Adapter {

        private List<LiveBananaSenderItemInfo> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((LiveChestDetailsItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<LiveBananaSenderItemInfo> items) {
            this.items = items;
        }

        public LiveChestDetailsItemHolder createItemHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_live_chest_details_recycler, parent, false);
            return new LiveChestDetailsItemHolder(view);
        }

        /**
         * bindItem is called only for positions below getItemCount, which is 0 while items is
         * null, so items.get is reached only when a list is set.
         */
        public void bindItem(LiveChestDetailsItemHolder holder, int position) {

            if (null == holder) {
                return;
            }

            holder.bind(items.get(position), position);

        }

        static class LiveChestDetailsItemHolder extends RecyclerView.ViewHolder {

            private TextView bestBadge, numText, nameText, descText;

            public LiveChestDetailsItemHolder(View itemView) {
                super(itemView);
                bestBadge = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_best);
                numText = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_num);
                nameText = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_name);
                descText = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_desc);
            }

            public void bind(LiveBananaSenderItemInfo info, int position) {

                if (null == info) {
                    return;
                }

                // Holders are recycled, so both branches set the badge and both colours. If they
                // did not, a reused first row would keep its badge and highlight colours on a
                // later position.
                if(position ==0){
                    bestBadge.setVisibility(View.VISIBLE);
                    nameText.setTextColor(nameText.getResources().getColor(R.color.c2));
                    descText.setTextColor(nameText.getResources().getColor(R.color.c2));
                } else {
                    bestBadge.setVisibility(View.GONE);
                    nameText.setTextColor(nameText.getResources().getColor(R.color.g2));
                    descText.setTextColor(nameText.getResources().getColor(R.color.g3));
                }
                // The displayed rank starts at one, so position 0 shows "1".
                numText.setText("" + (position+1));
                nameText.setText(info.getNickname());
                // The amount is followed by a fixed unit suffix; for example, num 5 shows "5趣豆".
                descText.setText(info.getNum() + "趣豆");
            }
        }
    }
}
