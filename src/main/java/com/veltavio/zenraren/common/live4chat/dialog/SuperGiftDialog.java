/*
 * A dialog for a super gift that shows the gift's title, a text field and a send button, all built
 * in code. create shows it at once; a tap on send checks the typed words and, if they pass, sends
 * the gift through the given gift bar and closes.
 */
package com.veltavio.zenraren.common.live4chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.callback.TradeListener;

/**
 * The super gift: the sender writes the words it shows, and it is sent through the room's gift
 * bar. Shown when made.
 */
public class SuperGiftDialog extends Dialog implements View.OnClickListener {
    /**
     * Limit in characters of the trimmed words, counted by String.length.
     */
    public static final int MAX_WORDS = 10;

    private final LiveGiftInfo gift;
    private final LiveChatCallbacks giftBar;
    private TradeListener tradeListener;
    private EditText wordsInput;

    /**
     * Private so dialogs are only made through create, which also shows them.
     */
    private SuperGiftDialog(Context context, LiveGiftInfo gift, LiveChatCallbacks giftBar) {
        super(context);
        this.gift = gift;
        this.giftBar = giftBar;
    }

    public static SuperGiftDialog create(Context context, LiveGiftInfo gift, LiveChatCallbacks giftBar) {
        SuperGiftDialog dialog = new SuperGiftDialog(context, gift, giftBar);
        // show runs onCreate, so wordsInput exists before any click can reach onClick.
        dialog.show();
        return dialog;
    }

    public void setTradeListener(TradeListener tradeListener) {
        this.tradeListener = tradeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(gift.getTitle());
        content.addView(title);
        wordsInput = new EditText(getContext());
        wordsInput.setHint("写下要展示的话（" + MAX_WORDS + "字以内）");
        content.addView(wordsInput);
        TextView send = new TextView(getContext());
        send.setText("赠送");
        send.setGravity(Gravity.CENTER);
        send.setPadding(0, pad, 0, 0);
        send.setOnClickListener(this);
        content.addView(send);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        String words = wordsInput.getText().toString().trim();
        // Words that are empty after trimming or longer than ten characters (e.g. eleven) show a
        // toast and leave the dialog open for another try.
        if (TextUtils.isEmpty(words) || words.length() > MAX_WORDS) {
            ToastUtils.showShort("请输入" + MAX_WORDS + "字以内的内容");
            return;
        }
        // Sent with no result callback; the dialog closes right after, without waiting for the
        // outcome.
        giftBar.sendGift(gift, null);
        dismiss();
    }
}
