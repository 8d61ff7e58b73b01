/*
 * Fills a paged list of call-history rows and opens a profile or a review dialog when rows are
 * tapped. The adapter reads entries from the list given to its constructor and shares that list
 * with every holder it creates. The load-more base class asks it for the row count and for each
 * row's binding. Binding stores tags that the holder's click handler reads back: the entry on the
 * avatar and nickname, and the row position on the review button. A review tap first requests
 * review tags, then shows the finish dialog whether that request succeeds or fails.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.CallHistoryInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.fragment.CallFinishFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;
import com.veltavio.zenraren.common.bean.call.ReviewCallTagInfo;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

public class CallHistoryAdapter extends BaseLoadMoreRecyclerAdapter2 implements BaseLoadMoreRecyclerAdapter2.OnItemClickListener {

    /**
     * Used for colour lookups while binding and passed to each holder. The review dialog shows
     * only if it is a FragmentActivity, and the loading indicator only if it is a BaseActivity.
     */
    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list are what binds and clicks see, and
     * every holder shares the same list.
     */
    private List<CallHistoryInfo> historyList;
    /**
     * Read on every bind, so a change affects only rows bound after it.
     */
    boolean callIconHidden = false;

    public CallHistoryAdapter(Context context, List<CallHistoryInfo> historyList, BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener loadMoreListener) {
        super(loadMoreListener);
        this.historyList = historyList;
        this.context = context;
    }

    /**
     * 设置来电时拨出标志是彻底隐藏（GONE）还是仅不可见（INVISIBLE）
     */
    public void setCallIconHidden(boolean hidden)
    {
        this.callIconHidden = hidden;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // lets the row's layout params take effect.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_history, parent, false);
        return new HistoryViewHolder(convertView, context, historyList);
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        // position indexes historyList directly, so it must be below getDataCount.
        CallHistoryInfo item = historyList.get(position);
        holder.imgAvatar.setImageFromUrl(item.getAvatar());
        // The entry itself is the tag, so a tap opens the profile of whichever entry was bound to
        // this row most recently.
        holder.imgAvatar.setTag(item);
        holder.tvNickName.setTag(item);
        holder.imgCallHostSex.setImageResource(SexUtils.getSexIconRes(item.getSex_type()));
        boolean isVideoType = "video".equals(item.getCall_type());
        if ("4".equals(item.getStatus()) || "5".equals(item.getStatus())) { // 电话已接通
            // The missed incoming call branch switches this view to c4, so every other branch has
            // to put g2 back. The incoming cancelled and rejected branches put g2 back as well.
            holder.tvTalkTime.setTextColor(context.getResources().getColor(R.color.g2));
            String cost = item.getCost() + "趣豆";
            holder.tvPrice.setText(cost);
            holder.tvPrice.setVisibility(View.VISIBLE);
            if (item.getTalk_time() >= 0) { // 获取不到通话时间则不显示
                int min, sec;
                if (item.getTalk_time() > 0) {
                    // Example: a talk time of 125 gives min 2 and sec 5. Each part goes through
                    // DateUtils.formatTimeUnit and the two are joined with a colon.
                    min = item.getTalk_time() / 60;
                    sec = item.getTalk_time() % 60;
                } else { // 时长为0秒的时候特殊处理
                    min = sec = 0;
                }
                String dateStr = DateUtils.formatTimeUnit(min) + ":" + DateUtils.formatTimeUnit(sec);
                holder.tvTalkTime.setVisibility(View.VISIBLE);
                holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + dateStr);
            } else {
                // The text is cleared as well as hidden so that a recycled row does not keep the
                // previous entry's duration.
                holder.tvTalkTime.setText("");
                holder.tvTalkTime.setVisibility(View.INVISIBLE);
            }
        } else {
            // Every status other than 4 and 5 lands here. The view is reset to visible and empty
            // first, because a recycled row may have been left INVISIBLE by the branch above.
            holder.tvTalkTime.setVisibility(View.VISIBLE);
            holder.tvTalkTime.setText("");
            // GONE here and VISIBLE above, so the price appears only for status 4 or 5.
            holder.tvPrice.setVisibility(View.GONE);
            // Any direction value other than "in" takes the outgoing wording below.
            if ("in".equals(item.getCallInOut())) {
                holder.tvTalkTime.setTextColor(context.getResources().getColor(R.color.g2));
                if ("9".equals(item.getStatus())) {
                    holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + "对方已取消");
                } else if("3".equals(item.getStatus())){
                    holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + "已拒绝");
                }else {
                    // Only this branch uses c4. It covers every incoming status except 3 and 9,
                    // not one specific code.
                    holder.tvTalkTime.setTextColor(context.getResources().getColor(R.color.c4));
                    holder.tvTalkTime.setText((isVideoType ? "视频" : "语音") + "未接来电");
                }
            } else {
                holder.tvTalkTime.setTextColor(context.getResources().getColor(R.color.g2));
                if ("9".equals(item.getStatus())) {
                    holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + "已取消");
                } else if ("3".equals(item.getStatus())) {
                    holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + "对方已拒接");
                } else {
                    holder.tvTalkTime.setText((isVideoType ? "视频  " : "语音  ") + "对方未接听");
                }
            }
        }

        //in=接来电，out=打出电话
        holder.imgCallIcon.setVisibility("in".equals(item.getCallInOut()) ? (callIconHidden ? View.GONE : View.INVISIBLE) : View.VISIBLE);
        // The icon image depends only on the call type. Direction only changes its visibility, set
        // just above.
        holder.imgCallIcon.setImageResource(isVideoType ? R.drawable.call_ic_history_video_call_to : R.drawable.call_ic_history_call_to);
        holder.tvNickName.setText(item.getNickname());
        String createTimeStr = DateUtils.formatTime(item.getCreate_time());
        holder.tvCreateTime.setText(createTimeStr);
        // 符合点评条件才显示点评按钮
        if ("out".equals(item.getCallInOut()) && parseCost(item.getCost()) > 0 && item.getReview_star() <= 0) {
            // The button shows only for outgoing calls whose cost parses above zero and whose
            // review star is zero or below. The row position stored as the tag is what onClick
            // uses to look the entry up.
            holder.tvReviewCall.setVisibility(View.VISIBLE);
            holder.tvReviewCall.setTag(position);
        } else {
            holder.tvReviewCall.setVisibility(View.GONE);
        }
    }

    private int parseCost(String cost) {
        // Text that StringUtils.isNumeric rejects counts as 0, so such rows never get the review
        // button. For example, "30" gives 30 and "abc" gives 0.
        return StringUtils.isNumeric(cost) ? Integer.valueOf(cost) : 0;
    }

    @Override
    public int getDataCount() {
        // A null list reports zero rows instead of failing.
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Holds one row's views and handles its taps. It keeps its own references to the adapter's
     * context and list, so it needs no link back to the adapter.
     */
    @Instrumented
    protected static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imgCallIcon)
        ImageView imgCallIcon;
        @BindView(R.id.imgAvatar)
        PPAvatarDraweeView imgAvatar;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.imgCallHostSex)
        ImageView imgCallHostSex;
        @BindView(R.id.tvTalkTime)
        TextView tvTalkTime;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.tvReviewCall)
        TextView tvReviewCall;

        Context context;
        List<CallHistoryInfo> historyList;

        public HistoryViewHolder(View itemView, Context context, List<CallHistoryInfo> historyList) {
            super(itemView);
            // Must run before the listener calls below, since it is what fills tvReviewCall,
            // imgAvatar and tvNickName. In the other order those calls would hit null fields.
            ButterKnife.bind(this, itemView);
            this.tvReviewCall.setOnClickListener(this);
            this.context = context;
            imgAvatar.setOnClickListener(this);
            tvNickName.setOnClickListener(this);
            this.historyList = historyList;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.tvReviewCall) {
                // Unboxes the position tag set in bindItemViewHolder and reads the entry at that
                // index from the shared list.
                final int position = (Integer) v.getTag();
                CallHistoryInfo callHistoryInfo = historyList.get(position);
                CallFinishInfo finishInfo = new CallFinishInfo();
                // Taken from the entry at the tagged position and passed unchanged through the tag
                // request to the dialog.
                final boolean outgoing = "out".equals(callHistoryInfo.getCallInOut());
                finishInfo.setAvatar(callHistoryInfo.getAvatar());
                finishInfo.setNickname(callHistoryInfo.getNickname());
                finishInfo.setCallTime(callHistoryInfo.getTalk_time());
                finishInfo.setCallUsePrice(callHistoryInfo.getCost());
                finishInfo.setAccountUuid(callHistoryInfo.getAccount_uuid());
                finishInfo.setChannelUuid(callHistoryInfo.getChannelUuid());
                finishInfo.setCallType(callHistoryInfo.getCall_type());
                loadReviewTagsAndShow(finishInfo, outgoing, position);
            } else if (id == R.id.imgAvatar || id == R.id.tvNickName) {
                // A null tag is skipped, so nothing opens for a view that has no entry attached.
                CallHistoryInfo info = (CallHistoryInfo) v.getTag();
                if (info != null) {
                    ProfileRouter.openProfile(info.getAccount_uuid());
                }
            }
        }

        private void showCallFinishFragment(CallFinishInfo finishInfo, boolean outgoing, int position) {
            // Built before the context check, so when the context is not a FragmentActivity the
            // dialog is created but never shown.
            CallFinishFragment callFinishFragment = CallFinishFragment.newInstance(finishInfo, outgoing, true);
            if (context instanceof FragmentActivity) {
                callFinishFragment.setReviewPosition(position);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                // Shown under the tag "CallFinishFragment" through the hosting activity's support
                // fragment manager.
                VdsAgent.showDialogFragment(callFinishFragment, fragmentManager, "CallFinishFragment");
            }
        }

        /**
         * 点评前先获取点评标签列表
         */
        private void loadReviewTagsAndShow(final CallFinishInfo finishInfo, final boolean outgoing, final int position) {
            // The request is keyed by the entry's account id. Loading is shown at start and hidden
            // on both success and failure before the dialog opens, so every outcome leads to the
            // dialog.
            CallApi.getReviewTags(finishInfo.getAccountUuid(), new GsonCallBack<List<ReviewCallTagInfo>>() {
                @Override
                public void onStart(boolean isCacheData) {
                    super.onStart(isCacheData);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showLoading(true);
                    }
                }

                @Override
                public void onSuccess(boolean isCacheData, List<ReviewCallTagInfo> data, IResponseInfo response) {
                    onReviewTagsLoaded(isCacheData, data, response);
                }

                @Override
                public void onFailure(boolean isCacheData, IResponseInfo response) {
                    // A failed tag request still opens the dialog, only without a tag list.
                    dismissLoading();
                    showCallFinishFragment(finishInfo, outgoing, position);
                }

                public void onReviewTagsLoaded(boolean isCacheData, List<ReviewCallTagInfo> infoList, IResponseInfo response) {
                    dismissLoading();
                    // A null or empty result leaves the info's tag list unset instead of setting
                    // an empty one.
                    if (infoList != null && !infoList.isEmpty()) {
                        finishInfo.setTagList(infoList);
                    }
                    showCallFinishFragment(finishInfo, outgoing, position);
                }
            });
        }

        private void dismissLoading() {
            // Does nothing when the context is not a BaseActivity, which matches onStart, the only
            // place loading is shown.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideLoading();
            }
        }
    }
}
