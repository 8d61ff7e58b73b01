/*
 * Shows a small game-tool dialog with two image buttons and reports which one was tapped to a
 * GameToolClickListener. It passes itself so the listener can dismiss it, since the dialog never
 * dismisses itself.
 */
package com.veltavio.zenraren.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeza.widget.BaseDialog;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;

public class ChatRoomGameToolDiaolg extends BaseDialog {

    @BindView(R2.id.imgRockScissorsPaper)
    ImageView imgRockScissorsPaper;
    @BindView(R2.id.imgDice)
    ImageView imgDice;
    private GameToolClickListener listener;

    public ChatRoomGameToolDiaolg(Context context, GameToolClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        getWindow().setDimAmount(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_room_game_tool;
    }

    @OnClick({R2.id.imgRockScissorsPaper, R2.id.imgDice})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Ids are compared with R.id at run time, while the annotation needs R2.id because
        // ButterKnife annotations take constant values; both must name the same views.
        if (id == R.id.imgRockScissorsPaper) {
            // 点击了剪刀石头布
            if (listener != null) {
                // Type 0 is sent here and 1 for the dice, matching the listener's documented
                // codes. With a null listener, taps do nothing.
                listener.onClick(this, 0);
            }
        } else if (id == R.id.imgDice) {
            // 点击了猜么点
            if (listener != null) {
                listener.onClick(this, 1);
            }
        }
    }

    public interface GameToolClickListener {
        /**
         * 传类型过去 石头剪刀布为0，点数为1
         *
         * @param dialog
         * @param gameType
         */
        void onClick(Dialog dialog, int gameType);
    }
}
