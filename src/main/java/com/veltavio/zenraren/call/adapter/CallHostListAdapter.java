/*
 * Feeds a RecyclerView with three kinds of rows built from one CallHostInfo list: a banner
 * carousel, a horizontal recommendation strip and host cards. Host cards show prices, call buttons
 * and an audio-intro button. Every bound host-card holder is kept in holders, and its audio button
 * carries its adapter position as a tag. One lazily created AudioPlayer plays a single intro at a
 * time, and playPosition marks the row it belongs to. Clicks, player callbacks and binding all
 * repaint the audio buttons by comparing each tag with playPosition. release frees the player and
 * forgets the holders.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.TaquBanner;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.callback.PlayerCallback;
import com.veltavio.zenraren.call.helper.AudioPlayer;
import com.veltavio.zenraren.call.widget.BannerItemView;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallHostBannerInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CallChannelFactory;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊主列表Adapter
 */
@Instrumented
public class CallHostListAdapter extends BaseLoadMoreRecyclerAdapter2 implements View.OnClickListener, PlayerCallback {

    /**
     * Used to inflate rows, create the player and build the recommendation adapter.
     */
    private Context context;
    /**
     * Shared with the caller. Positions used by binding, tags and playPosition all index into this
     * list.
     */
    private List<CallHostInfo> dataList;

    //播放位置
    private int playPosition = -1;
    /**
     * Created on first use by getPlayer and set back to null by release.
     */
    private AudioPlayer playerHelper;
    /**
     * Each host-card holder bound so far, at most once each. refreshPlayingState walks this list
     * because recycled holders can show any position.
     */
    private List<CallHostViewHolder> holders = new ArrayList<>();
    /**
     * Width of one card in a two-column grid with three 6dp gaps.
     */
    private int itemWidth;

    /**
     * The banner spans the screen minus 32dp. Its height follows from this width.
     */
    int bannerWidth;
    int bannerHeight;
    /**
     * Time of the last accepted call-button click, in milliseconds. 0 until the first click.
     */
    private long lastClickTime;

    public CallHostListAdapter(Context context, List<CallHostInfo> dataList, BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener loadMoreListener) {
        super(loadMoreListener);
        this.context = context;
        this.dataList = dataList;
        // Example at a 1080 px screen with density 3: dp2px(6) is 18, so the width is (1080 - 54)
        // / 2 = 513.
        itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6f) * 3) / 2;
        bannerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f);
        // Same screen: bannerWidth is 1080 - 96 = 984, and bannerHeight is (int) (984 * 0.2682216)
        // = 263.
        bannerHeight = (int) (bannerWidth * 0.2682216F);
    }

    /**
     * Always returns a player, so the null checks at its call sites never fail. Registering this
     * adapter as callback routes onPlayStart, onPlayEnd and onPlayError back here.
     */
    private AudioPlayer getPlayer() {
        if (playerHelper == null) {
            playerHelper = new AudioPlayer(context);
            playerHelper.setPlayerCallback(this);
        }
        return playerHelper;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == CallHostInfo.ITEM_TYPE_BANNER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_call_host_banner, parent, false);
            holder = new BannerViewHolder(view, bannerWidth, bannerHeight);
        } else if (viewType == CallHostInfo.ITEM_TYPE_RECOMMEND) {
            view = LayoutInflater.from(context).inflate(R.layout.item_call_host_recommend, parent, false);
            holder = new RecommendViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_call_host, parent, false);
            holder = new CallHostViewHolder(view, this, itemWidth);
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type and the item both come from dataList at the same position. getItemType maps
        // unknown types to host cards.
        int itemType = getItemType(position);
        CallHostInfo item = dataList.get(position);
        if (itemType == CallHostInfo.ITEM_TYPE_BANNER) {
            // The banner row keeps its full height (banner plus 30dp, 353 px in the example above)
            // when previewing or when it has banners. Otherwise it collapses to 1 px.
            if (item.isPreview() || (item.getBannerList() != null && !item.getBannerList().isEmpty())) {
                viewHolder.itemView.getLayoutParams().height = bannerHeight + SizeUtils.dp2px(30f);
            } else {
                viewHolder.itemView.getLayoutParams().height = 1;
            }
            ((BannerViewHolder) viewHolder).bindBanners(dataList.get(position).getBannerList());
        } else if (itemType == CallHostInfo.ITEM_TYPE_RECOMMEND) {
            RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
            if (item != null) {
                // A fresh CallHostRecommendAdapter is built on every bind, so the strip always
                // shows this item's groups.
                if (item.isPreview() || (item.getCallerGroupList() != null && !item.getCallerGroupList().isEmpty())) {
                    viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    CallHostRecommendAdapter adapter = new CallHostRecommendAdapter(context, item.getCallerGroupList());
                    holder.recyclerView.setAdapter(adapter);
                } else {
                    viewHolder.itemView.getLayoutParams().height = 1;
                }
            }
        } else {
            CallHostViewHolder holder = (CallHostViewHolder) viewHolder;
            // Recycled holders are bound many times, and the contains check keeps each one listed
            // only once.
            if (!holders.contains(holder)) {
                holders.add(holder);
            }
            holder.imgCallHostCover.setImageFromUrl(item.getAvatar());
            holder.rlCallItem.setTag(item);
            holder.tvCallHostName.setText(item.getNickname());
            //语音聊天价格
            SpannableStringBuilder audioPrice = new SpanUtils()
                    .append(item.getPrice()).setFontSize(14, true).setBold()
                    .append(" 趣豆/分钟[语音]").create();
            //视频聊天
            SpannableStringBuilder videoPrice = new SpanUtils()
                    .append(item.getVideoPrice()).setFontSize(14, true).setBold()
                    .append(" 趣豆/分钟[视频]").create();
            //设置文字
            holder.tvCallPrice.setText(audioPrice);
            holder.tvVideoPrice.setText(videoPrice);

            //-1禁止语音接通
            holder.btnStartAudioCall.setVisibility("-1".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
            //-1禁止视频接通
            holder.btnStartVideoCall.setVisibility(item.getVideoStatus() < 0 ? View.GONE : View.VISIBLE);
            //-1隐藏语音价格
            holder.tvCallPrice.setVisibility("-1".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
            //-1隐藏视频价格
            holder.tvVideoPrice.setVisibility(item.getVideoStatus() < 0 ? View.GONE : View.VISIBLE);

            // Only status "1" or videoStatus 1 marks a button selected. For example, "0" leaves it
            // visible but unselected.
            holder.btnStartAudioCall.setSelected("1".equals(item.getStatus()));
            holder.btnStartVideoCall.setSelected(1 == item.getVideoStatus());


            if ("-1".equals(item.getStatus())) {//禁止语音接通
                holder.tvAudioPlay.setVisibility(View.GONE);
            } else {
                holder.tvAudioPlay.setVisibility(View.VISIBLE);
            }

            //音频播放时长
            try {
                // The audio length arrives as a string. Example: "12.6" rounds to 12, shown as
                // 12". A null or non-numeric value is caught, and the text is cleared.
                int time = Math.round(Float.valueOf(item.getAudioTime()));
                holder.tvAudioPlay.setText(time + "\"");
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvAudioPlay.setText("");
            }
            //音频播放按钮
            holder.tvAudioPlay.setTag(R.id.key_call_view_holder, viewHolder);
            holder.tvAudioPlay.setTag(R.id.key_call_call_host_info, position);
            holder.imgSex.setImageResource(SexUtils.getSexIconRes(item.getSexType()));
            //用户城市
            if (StringUtils.isNotEmpty(item.getCity())) {
                String city = item.getCity();
                // A trailing 市 is dropped, so "杭州市" shows as "杭州".
                if (city.endsWith("市") && city.length() > 0) {
                    city = city.substring(0, city.length() - 1);
                }
                holder.tvCity.setText(city);
                holder.tvCity.setVisibility(View.VISIBLE);
            } else {
                holder.tvCity.setVisibility(View.GONE);
            }
            //个性签名
            if (StringUtils.isNotEmpty(item.getPersonalProfile())) {
                holder.tvUserIntro.setText("#" + item.getPersonalProfile());
                holder.tvUserIntro.setVisibility(View.VISIBLE);
            } else {
                holder.tvUserIntro.setVisibility(View.GONE);
            }
            //聊主接通率
            holder.tvCallCompletingRate.setText((StringUtils.isNotEmpty(item.getAcceptCallRate()) ? item.getAcceptCallRate() : 0) + "%");
            //通话按钮tag
            holder.btnStartAudioCall.setTag(item);
            //视频按钮tag
            holder.btnStartVideoCall.setTag(item);
            // Rebinding the playing row restores its icon and animation. Other rows clear any
            // animation left on a recycled view from another position.
            if (playPosition == position) {
                if (getPlayer() != null && getPlayer().isPlaying()) {
                    showPlayingIcon(holder);
                    stopPlayAnimation(holder);
                } else {
                    startPlayAnimation(holder);
                    showIdleIcon(holder);
                }
            } else {
                holder.tvAudioPlay.clearAnimation();
                showIdleIcon(holder);
            }
        }
    }

    @Override
    public int getDataCount() {
        // A null list reports no data rows.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemType(int position) {
        if (dataList.isEmpty()) {
            return CallHostInfo.ITEM_TYPE_HOST;
        }
        CallHostInfo item = dataList.get(position);
        //1 Banner; 2 陪你聊 3 聊主列表;
        return CallHostInfo.ITEM_TYPE_BANNER == item.getItemType() || CallHostInfo.ITEM_TYPE_RECOMMEND == item.getItemType() ? item.getItemType() : CallHostInfo.ITEM_TYPE_HOST;
    }


    /**
     * Forgets the tracked holders. The full rebind triggered here re-adds those still on screen.
     */
    public void clearHolders() {
        holders.clear();
        notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the view id picks the handler.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tvAudioPlay) {//点击音频播放按钮
            toggleAudioPlay(v);
        } else if (v.getId() == R.id.rlCallItem) {//聊主信息，跳转用户信息页
            openCallerProfile(v);
        } else if (v.getId() == R.id.btnStartAudioCall) {//语音聊天
            startCall(v, "call");
        } else if (v.getId() == R.id.btnStartVideoCall) {//视频聊天
            startCall(v, "video");
        }
    }

    /**
     * 跳转个人信息页
     */
    private void openCallerProfile(View v) {
        // The tag was set to the row's CallHostInfo in bindItemViewHolder. A view without one is
        // ignored.
        CallHostInfo callHostInfoBean = (CallHostInfo) v.getTag();
        if (callHostInfoBean != null) {
            ProfileRouter.openProfile(callHostInfoBean.getUuid());
        }
    }

    /**
     * @Desc 刷新播放状态
     */
    private void refreshPlayingState() {
        // A holder whose position tag equals playPosition gets the playing or pulsing look,
        // depending on the player. All the others are reset to the idle icon with no animation.
        if (!holders.isEmpty()) {
            for (int j = 0; j < holders.size(); j++) {
                CallHostViewHolder callHostViewHolder = holders.get(j);
                if ((int) callHostViewHolder.tvAudioPlay.getTag(R.id.key_call_call_host_info) == playPosition) {
                    if (getPlayer() != null && getPlayer().isPlaying()) {
                        showPlayingIcon(callHostViewHolder);
                        stopPlayAnimation(callHostViewHolder);
                    } else {
                        startPlayAnimation(callHostViewHolder);
                        showIdleIcon(callHostViewHolder);
                    }
                } else {
                    showIdleIcon(callHostViewHolder);
                    stopPlayAnimation(callHostViewHolder);
                }
            }
        }
    }

    /**
     * @Desc 点击通话按钮
     */
    private void startCall(View view, String type) {
        // Clicks under 100 ms apart are dropped. Example: accepted at 1000, then one at 1050 is
        // ignored and one at 1100 passes. lastClickTime starts at 0, so the first click always
        // passes.
        long clickTime = System.currentTimeMillis();
        if (lastClickTime <= 0 || clickTime - lastClickTime >= 100) {//限制100毫秒，防止短时间点击多次
            boolean isVideo = "video".equals(type);
            lastClickTime = clickTime;
            CallHostInfo item = (CallHostInfo) view.getTag();
            //与本人相同不能接通
            if (item.getUuid() != null && item.getUuid().equals(AccountHelper.getInstance().getUserUuid())) {
                ToastUtils.showLong("不能跟自己通话");
                return;
            }
            // An audio call to a host with status "0" is refused. The toast suggests video when
            // videoStatus is 1 and otherwise says the host is resting.
            if (!isVideo && "0".equals(item.getStatus())) {
                if (1 == item.getVideoStatus()) {
                    ToastUtils.showLong("试试和ta视频聊天吧");
                } else {
                    ToastUtils.showLong("聊主在休息，稍后再来拨打吧~");
                }
                return;
            }
            // A video call with videoStatus 0 is refused in the same way, pointing to audio when
            // status is "1".
            if (isVideo && item.getVideoStatus() == 0) {
                if ("1".equals(item.getStatus())) {
                    ToastUtils.showLong("试试和ta语音聊天吧");
                } else {
                    ToastUtils.showLong("聊主在休息，稍后再来拨打吧~");
                }
                return;
            }

            // The per-minute price for the chosen kind is parsed as an int and packed with the
            // host's avatar, name and uuid. The call is launched with source "1".
            int price = Integer.parseInt("video".equals(type) ? item.getVideoPrice() : item.getPrice());
            CallChannelInfo info = CallChannelFactory.createCallChannelInfo(item.getAvatar(), item.getNickname(), item.getUuid(), true, price, "video".equals(type));
            info.setSource("1");
            CallRouter.launchCall(info, true, false, false);

        }
    }

    /**
     * Desc 点击语音播放按钮
     */
    private void toggleAudioPlay(View view) {
        // The size check skips taps whose stored position lies beyond the current list.
        int position = (int) view.getTag(R.id.key_call_call_host_info);
        if(position < dataList.size()){
            CallHostInfo info = dataList.get(position);
            //如果聊主没有设置播放的音频
            if (!StringUtils.isNotEmpty(info.getAudioIntro())) {
                return;
            }
            Loger.e("mPlayPos=" + playPosition);
            // Any playback is stopped first. Tapping the playing row then only resets
            // playPosition, and tapping another row starts it. Example: row 3 playing, tapping 3
            // stops it, while tapping 5 stops 3 and plays 5.
            if (getPlayer() != null && getPlayer().isPlaying()) {
                getPlayer().stop();
            }
            if (position != playPosition) {
                playAudio(position, info);
            } else { //重复点击相同位置停止
                playPosition = -1;
            }
            refreshPlayingState();
        }
    }

    private void playAudio(int position, CallHostInfo info) {
        // playPosition is set before play so that the callbacks the player raises refer to the new
        // row.
        playPosition = position;
        getPlayer().play(info.getAudioIntro());
        Loger.e("mPlayPos=" + playPosition);
        Loger.e("info.getAudioIntro()=" + info.getAudioIntro());
    }

    /**
     * Desc 启动音频播放动画
     */
    private void startPlayAnimation(CallHostViewHolder holder) {
        if (holder != null) {
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.5F);
            // REVERSE makes the alpha pulse 1.0→0.5→1.0 every second, repeating forever.
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            holder.tvAudioPlay.startAnimation(animation);
        }
    }

    /**
     * Desc 停止音频播放动画
     */
    private void stopPlayAnimation(CallHostViewHolder holder) {
        if (holder != null) {
            holder.tvAudioPlay.clearAnimation();
        }
    }


    /**
     * 显示播放中的图标
     */
    private void showPlayingIcon(CallHostViewHolder holder) {
        if (holder != null) {
            // The cast requires ic_call_list_play_audio to be an AnimationDrawable, and starting
            // it animates the playing icon.
            holder.tvAudioPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_list_play_audio, 0, 0, 0);
            AnimationDrawable animation = (AnimationDrawable) (holder.tvAudioPlay.getCompoundDrawables()[0]);
            animation.start();
        }
    }

    /**
     * 显示默认的图标
     */
    private void showIdleIcon(CallHostViewHolder holder) {
        if (holder != null) {
            // The still icon used whenever the row is not playing.
            holder.tvAudioPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_list_play_audio_3, 0, 0, 0);
        }
    }

    @Override
    public void onPlayStart() {
        Loger.e("onPlayStart");
        // Repaints once the player reports that sound has started.
        refreshPlayingState();
    }


    @Override
    public void onPlayEnd() {
        Loger.e("onPlayEnd");
        // Playback finished, so no row is marked. Stopping and repainting return every card to
        // idle.
        playPosition = -1;
        if (getPlayer() != null && getPlayer().isPlaying()) {
            getPlayer().stop();
        }
        refreshPlayingState();
    }

    @Override
    public void onPlayError() {
        // Same reset as onPlayEnd, plus a "播放失败" toast.
        playPosition = -1;
        if (getPlayer() != null && getPlayer().isPlaying()) {
            getPlayer().stop();
        }
        refreshPlayingState();
        ToastUtils.showLong("播放失败");
    }

    @Override
    public void onProgress(long progress, long size) {

    }

    /**
     * After this the next getPlayer call builds a new player, so the adapter can still play later.
     */
    public void release() {
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        if (holders != null) {
            holders.clear();
        }
    }

    /*************************
     * 陪你聊ViewHolder
     **************************/
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        /**
         * The layout manager is set once here, while the adapter is replaced on every bind.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }
    }

    /*************************
     * BannerViewHolder
     **************************/
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bannerCallHost)
        TaquBanner bannerCallHost;

        @BindView(R.id.relBanner)
        RelativeLayout relBanner;

        /**
         * The banner's size is fixed at creation from the adapter's computed width and height.
         */
        public BannerViewHolder(View itemView, int width, int height) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bannerCallHost.getLayoutParams().height = height;
            bannerCallHost.getLayoutParams().width = width;
        }

        /**
         * A null or empty list leaves the banner untouched. More than one page loops and turns
         * every 4000 ms, while a single page does not loop.
         */
        public void bindBanners(List<CallHostBannerInfo> bannerInfoList) {
            if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
                bannerCallHost.setPages(new CBViewHolderCreator<BannerItemView>() {
                            @Override
                            public BannerItemView createHolder() {
                                return new BannerItemView();
                            }
                        },
                        bannerInfoList).setPageIndicator(new int[]{R.drawable.common_ic_page_indicator_n, R.drawable.common_ic_page_indicator_focused_n});
                if (bannerInfoList.size() > 1) {
                    bannerCallHost.setCanLoop(true);
                    bannerCallHost.startTurning(4000L);
                } else {
                    bannerCallHost.setCanLoop(false);
                }
            }
        }
    }


    /***********************
     * CallHostViewHolder
     *************************/
    public static class CallHostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlCallItem)
        RelativeLayout rlCallItem;
        @BindView(R.id.imgCallHostCover)
        BaseDraweeView imgCallHostCover;
        @BindView(R.id.tvAudioPlay)
        TextView tvAudioPlay;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvCallHostName)
        TextView tvCallHostName;
        @BindView(R.id.imgSex)
        ImageView imgSex;
        @BindView(R.id.tvUserIntro)
        TextView tvUserIntro;
        @BindView(R.id.tvCallCompletingRate)
        TextView tvCallCompletingRate;
        @BindView(R.id.btnStartAudioCall)
        Button btnStartAudioCall;
        @BindView(R.id.btnStartVideoCall)
        Button btnStartVideoCall;
        @BindView(R.id.tvCallPrice)
        TextView tvCallPrice;
        @BindView(R.id.tvVideoPrice)
        TextView tvVideoPrice;

        /**
         * The name is capped at the card width minus 70dp (513 - 210 = 303 px in the example
         * above). The four clickable views share one listener that dispatches by view id.
         */
        public CallHostViewHolder(View itemView, View.OnClickListener listener, int maxWidth) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvCallHostName.setMaxWidth(maxWidth - SizeUtils.dp2px(70f));
            //点击音频播放按钮
            tvAudioPlay.setOnClickListener(listener);
            //聊主信息
            rlCallItem.setOnClickListener(listener);
            //点击通话按钮
            btnStartAudioCall.setOnClickListener(listener);
            btnStartVideoCall.setOnClickListener(listener);
        }
    }
}
