/*
 * Shows a player's role card in a who-is-the-spy round: the player's word, speaking order, a fixed
 * rules tip and an optional restart button. updateRoleCard fills the card and title from a
 * ChatRoomRoleInfo and a count. setOperation forwards the top bar listener. The restart button
 * opens a confirm dialog that posts EventWhoIsTheSpyStartAgain on the event bus.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;
import com.veltavio.zenraren.common.bean.call.ChatRoomRoleInfo;
import com.veltavio.zenraren.common.event.call.EventWhoIsTheSpyStartAgain;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.GiftTextUtils;

/**
 * 【玩家】谁是卧底角色视图
 */
public class WhoIsTheSpyRoleView extends RelativeLayout {

    @BindView(R2.id.topOperation)
    WhoIsTheSpyTopOperationView topOperation;
    @BindView(R2.id.tvRoleWord)
    TextView tvRoleWord;
    @BindView(R2.id.tvRoleSpeakNum)
    TextView tvRoleSpeakNum;
    @BindView(R2.id.relRoleCard)
    RelativeLayout relRoleCard;
    @BindView(R2.id.tvGameTip)
    TextView tvGameTip;
    @BindView(R2.id.btnPlayAgain)
    Button btnPlayAgain;

    public WhoIsTheSpyRoleView(Context context) {
        super(context);
        initView();
    }

    public WhoIsTheSpyRoleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WhoIsTheSpyRoleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_room_role, this, true);
        ButterKnife.bind(view);
        // Clickable, so taps on empty areas are consumed by this view rather than reaching views
        // beneath it.
        setClickable(true);
        // The tip is set once at construction, and no later call changes it.
        tvGameTip.setText(GiftTextUtils.toSpannable("按顺序发言，一句话描述你的词汇，找出词汇不同的卧底，并将其投票出局", (int) tvGameTip.getTextSize()));
    }

    /**
     * Unlike the judge view, this does not touch btnPlayAgain; updateRoleCard sets its visibility
     * instead.
     */
    public void setOperation(boolean isShowStartAgain, WhoIsTheSpyOperationListener operation) {
        topOperation.setOperation(isShowStartAgain, operation);
    }

    /**
     * A null roleInfo leaves everything unchanged, including the restart button's visibility.
     */
    public void updateRoleCard(boolean isShowStartAgain, ChatRoomRoleInfo roleInfo, int count) {
        if(roleInfo!=null){
            btnPlayAgain.setVisibility(isShowStartAgain ? VISIBLE : GONE);
            tvRoleWord.setText(roleInfo.getRoleWord());
            // count is inserted as given; for example, count 4 yields a title whose second number
            // is 4, while the first number is always 1.
            topOperation.setTitle("1个卧底，" + count + "个平民");
            // The speak number is concatenated directly; for example, 2 appears as 2 in the order
            // label.
            tvRoleSpeakNum.setText("发言顺序：" + roleInfo.getSpeakNum() + "号");
        }

    }
    /**
     * Same confirmation as the judge view: confirm posts EventWhoIsTheSpyStartAgain, and cancel
     * only dismisses.
     */
    private void showRestartDialog() {
        DialogUtils.showConfirmDialog(getContext(), "确认结束本局，重新开始游戏吗？", "确认", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                EventBusUtils.getInstance().post(new EventWhoIsTheSpyStartAgain());
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reachable only when the last non-null updateRoleCard passed true, which makes the button
     * visible.
     */
    @OnClick(R2.id.btnPlayAgain)
    public void onViewClicked() {
        showRestartDialog();
    }
}
