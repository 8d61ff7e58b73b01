/*
 * Shows the end-of-game-live summary: the host's avatar, nickname, live time and view count. Both
 * the close button and the back-home text finish the hosting Activity. Each constructor inflates
 * the layout into this view and binds its fields and click handlers through ButterKnife, so
 * setEndData works right after construction.
 */
package com.veltavio.peipeipro.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.EndLiveBean;

public class FinishGameLiveView extends RelativeLayout {
    @BindView(R.id.btnClose)
    ImageView mBtnClose;
    @BindView(R.id.tvFinishLive)
    TextView mTvFinishLive;
    @BindView(R.id.ivAvatar)
    AvatarDraweeView mIvAvatar;
    @BindView(R.id.tvNickName)
    TextView mTvNickName;
    @BindView(R.id.tvViewCount)
    TextView mTvViewCount;
    @BindView(R.id.tvDivision)
    TextView mTvDivision;
    @BindView(R.id.tvOpenTime)
    TextView mTvOpenTime;
    @BindView(R.id.rlBottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tvBackHome)
    TextView mTvBackHome;

    public FinishGameLiveView(Context context) {
        super(context);
        initView(context);
    }

    public FinishGameLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FinishGameLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_game_live_finish_view, this, true);
        // With attachToRoot set to true, inflate returns this view itself, so the fields and
        // @OnClick methods are bound on this view.
        ButterKnife.bind(view);

    }

    /**
     * A null bean leaves every field showing what it showed before.
     */
    public void setEndData(EndLiveBean bean) {
        if (bean != null) {
            mIvAvatar.setImageFromUrl(bean.getAvatar());
            mTvNickName.setText(bean.getNickname());
            mTvOpenTime.setText(bean.getLive_time());
            // For example, an onlines_num of 56 gives "56次观看".
            mTvViewCount.setText(bean.getOnlines_num() + "次观看");

        }

    }

    @OnClick(R.id.btnClose)
    public void onMBtnCloseClicked() {
       close();
    }

    @OnClick(R.id.tvBackHome)
    public void onMTvBackHomeClicked() {
        close();
    }

    /**
     * Requires the view to be created with an Activity context; any other context makes the cast
     * throw ClassCastException.
     */
    public void close() {
        ((Activity) getContext()).finish();
    }
}
