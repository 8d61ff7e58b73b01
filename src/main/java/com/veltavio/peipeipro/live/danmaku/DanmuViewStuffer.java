/*
 * Renders each danmaku as an inflated Android view instead of plain drawn text. Every item maps to
 * the single text type. onCreateViewHolder inflates the text layout, and onBindViewHolder passes
 * the item's tag, a LiveMsgTextBean, to TextHolder. TextHolder shows the nickname and message and
 * colours the current account's own messages differently. releaseResource clears the tag so the
 * bean is not held once the item is released.
 */
package com.veltavio.peipeipro.live.danmaku;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class DanmuViewStuffer extends ViewCacheStuffer<ViewCacheStuffer.ViewHolder> {
    private static final String TAG = "DanmaViewStuffer";

    /**
     * This is the only type; onCreateViewHolder returns null for any other value.
     */
    public static final int TYPE_TEXT = 0x00;

    private LayoutInflater inflater;

    public DanmuViewStuffer(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(int type) {
        ViewHolder holder = null;
        switch (type) { // type 类型
            case TYPE_TEXT:
                // Inflated with no parent, so layout params on the layout's root are not applied.
                holder = new TextHolder(inflater.inflate(R.layout.live_danmu_text_view, null));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int type, BaseDanmaku danmaku) {
        int resType = TYPE_TEXT;
        Object obj = danmaku.tag;
        // Every branch yields TYPE_TEXT, including a null tag and a tag of any other class.
        if (obj == null) resType = TYPE_TEXT;
        else if (obj instanceof LiveMsgTextBean) resType = TYPE_TEXT;
        return resType;
    }

    @Override
    public void onBindViewHolder(int type, ViewHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint textPaint) {
        if (danmaku == null) return;
        switch (type) {
            case TYPE_TEXT:
                ((TextHolder) holder).bind((LiveMsgTextBean) danmaku.tag);
                break;
        }
    }

    @Override
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        super.prepare(danmaku, fromWorkerThread);
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        // Clears both the field and the tag set through setTag, so neither keeps the bean alive.
        danmaku.tag = null;
        danmaku.setTag(null);
    }

    public class TextHolder extends ViewHolder {
        private TextView contentView;
        private TextView nickNameView;

        public TextHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
        }

        public void bind(LiveMsgTextBean textBean) {
            if (textBean != null) {
                nickNameView.setText(textBean.getNickname());
                contentView.setText(textBean.getMessage());
                UserAccountInfo info = UserAccountInfo.getInstance();
                // getAccountId() must not be null, since equals is called on it. Messages from the
                // current account get a fixed ARGB colour.
                if (info.getAccountId().equals(textBean.getAccount_uuid())) {
                    contentView.setTextColor(0xFF03CCE9);
                } else {
                    // Holders are reused, so the colour is reset on every bind; without this
                    // branch a reused holder would keep the own-message colour.
                    contentView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.w));
                }
            }
        }
    }
}
