/*
 * A call screen that shows an incoming video call invitation with the caller's avatar, name and
 * price, and offers buttons to refuse or accept. Each constructor inflates the layout into this
 * view, and ButterKnife binds its child views and routes both button clicks to onViewClicked.
 * setCallChannelInfo fills in the caller data, and the two buttons report back through the
 * VideoCallListener set with setOnVideoCallListener.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;

public class ReceiveVideoCallView extends RelativeLayout {

    @BindView (R.id.imgCallFromUser)
    PPAvatarDraweeView imgCallFromUser;
    @BindView (R.id.tvCallFromUserName)
    TextView tvCallFromUserName;
    @BindView (R.id.tvInviteYouVideo)
    TextView tvInviteYouVideo;
    @BindView (R.id.tvCallUsePrice)
    TextView tvCallUsePrice;
    @BindView (R.id.tvCallTip)
    TextView tvCallTip;
    @BindView (R.id.btnRefuseCall)
    Button btnRefuseCall;
    @BindView (R.id.btnReceiveVideoCall)
    Button btnReceiveVideoCall;

    /**
     * May stay null. Clicks are then ignored.
     */
    private VideoCallListener listener;

    public void setOnVideoCallListener(VideoCallListener listener) {
        this.listener = listener;
    }

    public ReceiveVideoCallView(Context context) {
        super(context);
        init(context);
    }

    public ReceiveVideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReceiveVideoCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so ButterKnife.bind looks up the
     * binding class for ReceiveVideoCallView. The Unbinder it returns is not kept.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_receive_video_call, this, true);
        ButterKnife.bind(view);
    }

    /**
     * A null info is ignored and the previous text stays. tvCallTip is never set here.
     */
    public void setCallChannelInfo(CallChannelInfo info){
        if(info != null){
            imgCallFromUser.setImageFromUrl(info.getCallAvatar());
            tvCallFromUserName.setText(info.getCallNickname());
            // The price goes between two fixed text parts, so a price of 30 yields
            // "接听通话可收入30趣豆/分钟".
            tvCallUsePrice.setText("接听通话可收入" + info.getPrice() + "趣豆/分钟");
            tvInviteYouVideo.setText("邀请你视频聊天...");
        }
    }

    /**
     * Both buttons share this handler, which picks the callback by the clicked view's id.
     */
    @OnClick ({R.id.btnRefuseCall, R.id.btnReceiveVideoCall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRefuseCall:
                if(listener != null){
                    listener.onRefuse();
                }
                break;
            case R.id.btnReceiveVideoCall:
                if(listener != null){
                    listener.onAccept();
                }
                break;
        }
    }

    /**
     * onRefuse and onAccept are called only by the button clicks above.
     */
    public interface VideoCallListener{
        void onRefuse();
        void onAccept();
    }

}
