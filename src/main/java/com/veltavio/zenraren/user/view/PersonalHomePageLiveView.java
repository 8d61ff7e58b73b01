package com.veltavio.zenraren.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;

/**
 * The live card of the personal page: whether the account is live now, when it was last online
 * and the gift value it received. Hidden for accounts that never went live.
 */
public class PersonalHomePageLiveView extends LinearLayout {

    private TextView statusView;
    private TextView giftValueView;

    public PersonalHomePageLiveView(Context context) {
        this(context, null);
    }

    public PersonalHomePageLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.user_personal_home_live, this, true);
        statusView = (TextView) findViewById(R.id.tvLiveStatus);
        giftValueView = (TextView) findViewById(R.id.tvLiveGiftValue);
        setVisibility(GONE);
    }

    public void setLiveInfo(String accountUuid, PersonLiveInfo info) {
        PersonLiveInfo.LiveInfoBean live = info == null ? null : info.getLive_info();
        if (live == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        statusView.setText("1".equals(live.getLive_status()) ? "直播中" : "上次直播 " + DateUtils.formatTime(live.getLast_online_time()));
        giftValueView.setText("收到礼物 " + live.getReceive_gift_value());
    }
}
