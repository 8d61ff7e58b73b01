/*
 * Keeps the message type the input sends and shows three choices: chat, horn and danmaku. The
 * choice matching msgType is marked selected and coloured. The horn and danmaku labels carry
 * counts, which come from the server when show() runs or from the setters. Every change goes
 * through updateChoices, so the labels always match the fields.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.live.helper.prop.request.PropRequests;
import com.veltavio.zenraren.live.model.LiveHornNumInfo;

/**
 * Chooses the kind of message the input sends: plain chat (0), a world horn (13000001, uses a big
 * horn) or a danmaku (13000002, uses a small horn), with the number of horns left.
 */
public class LiveSwitchMsgTypeView extends LinearLayout implements View.OnClickListener {

    public static final int TYPE_CHAT = 0;
    public static final int TYPE_HORN = 13000001;
    /**
     * These values are both what getMsgType returns and the tags set on the three choice views.
     */
    public static final int TYPE_DAN = 13000002;

    public interface MessageTypeListener {
        void onMessageTypeChanged(int msgType);
    }

    private final TextView chatView;
    private final TextView hornView;
    private final TextView danView;
    private MessageTypeListener listener;
    private LiveHornNumInfo hornNumInfo;
    /**
     * The type in force; it starts as chat, and setType keeps it to one of the three constants.
     */
    private int msgType = TYPE_CHAT;
    private int hornCount;
    private int danCount;

    public LiveSwitchMsgTypeView(Context context) {
        this(context, null);
    }

    public LiveSwitchMsgTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        chatView = addChoice("聊天", TYPE_CHAT);
        hornView = addChoice("喇叭", TYPE_HORN);
        danView = addChoice("弹幕", TYPE_DAN);
        // Must run after all three views are assigned, because it touches each of them.
        updateChoices();
    }

    private TextView addChoice(String text, int type) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The type is stored as an Integer tag; onClick reads it back and passes it to setType.
        view.setTag(type);
        // These are raw pixels, not dp.
        view.setPadding(12, 6, 12, 6);
        view.setOnClickListener(this);
        addView(view);
        return view;
    }

    public void setMessageTypeChangeListener(MessageTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because addChoice tags each choice with an int, which becomes an Integer.
        setType((Integer) v.getTag());
    }

    public void setType(int type) {
        // Any other value falls back to chat; for example, setType(5) selects chat and the
        // listener gets 0.
        if (type != TYPE_CHAT && type != TYPE_HORN && type != TYPE_DAN) {
            type = TYPE_CHAT;
        }
        msgType = type;
        updateChoices();
        // The listener is told on every call, even when the type did not change.
        if (listener != null) {
            listener.onMessageTypeChanged(type);
        }
    }

    public int getMsgType() {
        return msgType;
    }

    private void updateChoices() {
        chatView.setSelected(msgType == TYPE_CHAT);
        hornView.setSelected(msgType == TYPE_HORN);
        danView.setSelected(msgType == TYPE_DAN);
        // Labels show the counts as kept, for example "喇叭 3". The setters keep them from going
        // below zero, but setHornNumInfo copies the server's numbers as they are.
        hornView.setText("喇叭 " + hornCount);
        danView.setText("弹幕 " + danCount);
        chatView.setTextColor(msgType == TYPE_CHAT ? 0xFFFF5A78 : 0xFF999999);
        hornView.setTextColor(msgType == TYPE_HORN ? 0xFFFF5A78 : 0xFF999999);
        danView.setTextColor(msgType == TYPE_DAN ? 0xFFFF5A78 : 0xFF999999);
    }

    public LiveHornNumInfo getHornNumInfo() {
        return hornNumInfo;
    }

    public void setHornNumInfo(LiveHornNumInfo info) {
        hornNumInfo = info;
        // A null response stores null but keeps the previous counts on the labels.
        if (info != null) {
            hornCount = info.getBigHornNum();
            danCount = info.getSmallHornNum();
        }
        updateChoices();
    }

    public int getHornCount() {
        return hornCount;
    }

    public void setHornCount(int hornCount) {
        // Negative counts are clamped; for example, setHornCount(-2) shows 0.
        this.hornCount = Math.max(0, hornCount);
        updateChoices();
    }

    public int getDanCount() {
        return danCount;
    }

    public void setDanCount(int danCount) {
        this.danCount = Math.max(0, danCount);
        updateChoices();
    }

    /** Shows the choices and loads the horns left. */
    public void show() {
        setVisibility(VISIBLE);
        // On failure, the counts already shown stay as they are.
        PropRequests.getInstance().loadHornNum(new GsonCallBack<LiveHornNumInfo>() {
            @Override
            public void onSuccess(boolean isCache, @Nullable LiveHornNumInfo response, @NonNull IResponseInfo responseInfo) {
                setHornNumInfo(response);
            }

            @Override
            public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }
}
