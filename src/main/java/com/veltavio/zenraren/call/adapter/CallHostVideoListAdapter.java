/*
 * Shows call hosts in a two-column load-more list. Each card carries a cover image, a video
 * container, name, city, intro, answer rate and per-minute price. Card width is computed once in
 * the constructor and passed to every holder, which gives the cover and the video container the
 * same size. Binding stores the host as the tag of the clickable views, and the single onClick
 * reads it back to open a profile, play the host's video or start a video call. An optional
 * ListVideoHelper tells binding which position is playing, so the cover of that card is left
 * alone.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.call.helper.listvideo.ListVideoHelper;
import com.veltavio.zenraren.call.helper.listvideo.ListVideoViewHolder;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.bean.call.PlayVideoType;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.common.utils.CallChannelFactory;

import java.util.List;

@Instrumented
public class CallHostVideoListAdapter extends BaseLoadMoreRecyclerAdapter2 implements View.OnClickListener {

    private Context context;
    private int itemWidth;
    private List<CallHostInfo> hostList;

    /**
     * Time of the last accepted call tap in milliseconds. It is 0 until the first tap and is used
     * to drop taps that come closer together than 300 ms.
     */
    private long lastClickTime;
    /**
     * Optional; while it is null, binding never changes cover visibility.
     */
    private ListVideoHelper playingPositionProvider;

    public CallHostVideoListAdapter(Context context, List<CallHostInfo> hostList, OnLoadMoreListener onLoadMoreListener) {
        super(onLoadMoreListener);
        this.context = context;
        this.hostList = hostList;
        int itemMargin16 = SizeUtils.dp2px(16f);
        // Three 16dp gaps are removed from the screen width before splitting it across two
        // columns. For example, a 1080px screen at density 3 gives 16dp = 48px and gaps of 144px,
        // so itemWidth = (1080 - 144) / 2 = 468px.
        int leftAndRightMargin16 = itemMargin16 * (2 + 1);

        this.itemWidth = (ScreenUtils.getScreenWidth() - leftAndRightMargin16) / 2;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click listener for every holder, and itemWidth fixes each
        // card's size when the holder is created.
        return new VideoHostViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call_video_host, parent, false), this, itemWidth);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CallHostInfo hostInfo = hostList.get(position);
        VideoHostViewHolder hostViewHolder = (VideoHostViewHolder) holder;

        // With a video cover, the image is requested as an itemWidth square; otherwise the avatar
        // is loaded at its default size.
        if (StringUtils.isNotEmpty(hostInfo.getVideoCover())) {
            hostViewHolder.imgCallHostCover.setImageFromUrlWithSize(hostInfo.getVideoCover(), itemWidth, itemWidth);
        } else {
            hostViewHolder.imgCallHostCover.setImageFromUrl(hostInfo.getAvatar());
        }
        // The cover, name, call button and video container all carry the same host as their tag,
        // so onClick can act on whichever of them was tapped.
        hostViewHolder.imgCallHostCover.setTag(hostInfo);
        //聊主昵称
        hostViewHolder.tvCallHostName.setTag(hostInfo);
        hostViewHolder.tvCallHostName.setText(hostInfo.getNickname());

        //视频单价
        SpannableStringBuilder ssb = new SpanUtils()
                .append(hostInfo.getVideoPrice()).setFontSize(14, true).setBold()
                .append(" 趣豆/分钟[视频]")
                .create();
        // The price is shown bold at 14sp, followed by the unit text. After that, a negative video
        // status hides the call button, a status of 1 marks it selected, and any other value shows
        // it unselected.
        hostViewHolder.tvCallHostPrice.setText(ssb);

        // 是否可以视频
        hostViewHolder.btnStartVideoCall.setVisibility(hostInfo.getVideoStatus() < 0 ? View.GONE : View.VISIBLE);
        // 是否在线视频
        hostViewHolder.btnStartVideoCall.setSelected(1 == hostInfo.getVideoStatus());
        // 性别
        hostViewHolder.imgCallHostSex.setImageResource(SexUtils.getSexIcon(hostInfo.getSexType()));
        // 城市
        if (StringUtils.isNotEmpty(hostInfo.getCity())) {
            String city = hostInfo.getCity();
            // Drops one trailing 市 from the city. A city that is only that character ends up as
            // empty text that is still visible.
            if (city.endsWith("市") && city.length() > 0) {
                city = city.substring(0, city.length() - 1);
            }
            hostViewHolder.tvCity.setText(city);
            hostViewHolder.tvCity.setVisibility(View.VISIBLE);
        } else {
            hostViewHolder.tvCity.setVisibility(View.GONE);
        }
        // 个人介绍
        if (StringUtils.isNotEmpty(hostInfo.getPersonalProfile())) {
            hostViewHolder.tvUserIntro.setText("#" + hostInfo.getPersonalProfile());
            hostViewHolder.tvUserIntro.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the intro keeps its space in the layout when there is
            // no profile.
            hostViewHolder.tvUserIntro.setVisibility(View.INVISIBLE);
        }
        // 视频接通率
        String callCompletingRate = StringUtils.isNotEmpty(hostInfo.getAcceptCallRate()) ? hostInfo.getAcceptCallRate() : 0 + "";
        // A missing rate is shown as 0%.
        hostViewHolder.tvCallCompletingRate.setText(callCompletingRate + "%");

        hostViewHolder.btnStartVideoCall.setTag(hostInfo);
        hostViewHolder.videoContainer.setTag(hostInfo);

        // The cover is forced visible only for positions other than the playing one. For the
        // playing card, or when there is no provider, visibility stays as the recycled holder had
        // it.
        if (null != playingPositionProvider && playingPositionProvider.getPlayingPosition() != position) {
            hostViewHolder.imgCallHostCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getDataCount() {
        return hostList != null ? hostList.size() : 0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // For the cover or video container, hosts without a video cover open their profile, and
        // hosts with one play the video in the call-to-host mode.
        if (v.getId() == R.id.imgCallHostCover || v.getId() == R.id.videoContainer) {
            CallHostInfo hostInfo = (CallHostInfo) v.getTag();
            if (StringUtils.isEmpty(hostInfo.getVideoCover())) {
                ProfileRouter.openProfile(hostInfo.getUuid());
            } else {
                CallRouter.playVideo(hostInfo, PlayVideoType.CALL_TO_HOST);
            }
        } else if (v.getId() == R.id.tvCallHostName) {
            openHostProfile(v);
        } else if (v.getId() == R.id.btnStartVideoCall) {
            startCall(v, "video");
        }
    }

    /**
     * Supplies the playing position read during binding; it can be set after the adapter is
     * created and takes effect on the next bind.
     */
    public void setPlayingPositionProvider(ListVideoHelper provider) {
        this.playingPositionProvider = provider;
    }

    private void openHostProfile(View v) {
        CallHostInfo hostInfo = (CallHostInfo) v.getTag();
        if (hostInfo != null) {
            ProfileRouter.openProfile(hostInfo.getUuid());
        }
    }

    private void startCall(View v, String device) {
        // Taps within 300 ms of the last accepted one are dropped. With taps at 1000, 1200 and
        // 1400 ms, the second is ignored and the third passes because 1400 - 1000 >= 300.
        long clickTime = System.currentTimeMillis();
        //防止短时间内重复点击
        if (lastClickTime > 0 && clickTime - lastClickTime < 300) {
            return;
        }
        boolean isVideoCall = "video".equals(device);
        // The tap time is recorded before the self-call and resting checks, so a tap that only
        // shows a toast still starts a new 300 ms window.
        lastClickTime = clickTime;
        CallHostInfo hostInfo = (CallHostInfo) v.getTag();
        // A call to one's own account is refused, and a video status of 0 stops a video call with
        // a resting message.
        if (hostInfo.getUuid() != null && hostInfo.getUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
            ToastUtils.showLong("不能跟自己通话");
            return;
        } else if (isVideoCall && hostInfo.getVideoStatus() == 0) {
            ToastUtils.showLong("聊主在休息，稍后再来拨打吧~");
            return;
        }

        // The price string must be an integer, otherwise parseInt throws NumberFormatException;
        // the parsed value is used as the price.
        int price = Integer.parseInt(hostInfo.getVideoPrice());
        //获取频道信息
        CallChannelInfo channelInfo = CallChannelFactory.createChannelInfo(hostInfo.getAvatar(), hostInfo.getNickname(),
                hostInfo.getUuid(), true, price, true);

        // The context must be a BaseBlankActivity, because the call is started with the context
        // cast to that type.
        channelInfo.setSource("1");
        // 发起视频通话
        CallHelper2.startCall(((BaseBlankActivity) context), channelInfo, true, false);
    }

    /**
     * Card holder that also exposes its cover and video container through ListVideoViewHolder.
     */
    public static class VideoHostViewHolder extends ListVideoViewHolder {
        @BindView(R.id.imgCallHostCover)
        public BaseDraweeView imgCallHostCover;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvCallHostName)
        TextView tvCallHostName;
        @BindView(R.id.imgCallHostSex)
        ImageView imgCallHostSex;
        @BindView(R.id.tvUserIntro)
        TextView tvUserIntro;
        @BindView(R.id.tvCallCompletingRate)
        TextView tvCallCompletingRate;
        @BindView(R.id.tvCallHostPrice)
        TextView tvCallHostPrice;
        @BindView(R.id.btnStartVideoCall)
        TextView btnStartVideoCall;
        @BindView(R.id.videoContainer)
        public ViewGroup videoContainer;

        public VideoHostViewHolder(View itemView, View.OnClickListener onClickListener, int itemWidth) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Caps the name's width at the card width minus 30dp.
            tvCallHostName.setMaxWidth(itemWidth - SizeUtils.dp2px(30));

            // The cover and the video container must sit in a RelativeLayout, because their layout
            // params are cast to that type. Both get the same width and height.
            RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) imgCallHostCover.getLayoutParams();
            ivLayoutParams.width = itemWidth;
            // Height keeps a 178:238 ratio using integer division; for example, width 468 gives
            // 468 * 238 / 178 = 625.
            ivLayoutParams.height = (itemWidth * 238) / 178;

            RelativeLayout.LayoutParams llVideoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            llVideoLayoutParams.width = itemWidth;
            llVideoLayoutParams.height = (itemWidth * 238) / 178;

            // Only these four views report clicks to the adapter.
            imgCallHostCover.setOnClickListener(onClickListener);
            tvCallHostName.setOnClickListener(onClickListener);
            btnStartVideoCall.setOnClickListener(onClickListener);
            videoContainer.setOnClickListener(onClickListener);
        }

        @Override
        public BaseDraweeView getCoverView() {
            return imgCallHostCover;
        }

        @Override
        public ViewGroup getVideoContainer() {
            return videoContainer;
        }
    }

}
