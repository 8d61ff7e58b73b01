package com.veltavio.zenraren.call.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmeza.widget.BaseDialog;
import com.veltavio.zenraren.call.R;

/**
 * The owner's game picker of a voice room: one game so far, "who is the spy" (item 0). The
 * chosen item goes to the listener, which dismisses the dialog.
 */
public class ChatRoomGameDiaolg extends BaseDialog implements View.OnClickListener {
    public interface OnItemClickListener {
        void onClick(Dialog dialog, int which);
    }

    private final OnItemClickListener listener;

    public ChatRoomGameDiaolg(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvGameWhoIsTheSpy).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_room_game;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvGameWhoIsTheSpy && listener != null) {
            listener.onClick(this, 0);
        }
    }
}
