/*
 * Composes one message row as a single Spannable. Badges passed through the setters are stored on
 * the view, and setMsgText reads them in a fixed order: message-type icon, user-type icon, wealth
 * level text, a star when a title is set, and the family name in brackets. The coloured name and
 * the styled content follow. When the view shows another message, reset must run before the
 * setters, or the previous message's badges stay in the new line. The builder is borrowed from
 * LiveMsgPool and returned once its text has been copied into the view.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LiveTitleInfo;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.live4chat.helper.LiveMsgPool;
import com.veltavio.zenraren.common.utils.GiftTextUtils;

/**
 * One line of a room's message list: the sender's badges (message type, user type, wealth level,
 * title, family), the sender's name in its colour, then the message in its style with its emoji
 * and, for gifts, the gift. A tap on the name tells the listener.
 */
public class LiveMsgTextView extends TextView {
    private int msgTypeRes;
    private int userTypeRes;
    private String wealthLevel;
    private LiveTitleInfo.LiveTitleItemBean titleBean;
    private String familyName;
    private LiveMsgListAdapter.MsgActionListener listener;
    private EventMsgBase msg;

    public LiveMsgTextView(Context context) {
        this(context, null);
    }

    public LiveMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what delivers taps to the ClickableSpan on the name; without it
        // the name would not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Text with its emoji shown as pictures. */
    public static void applyMessageText(TextView view, String text) {
        // Null text becomes empty. The view's text size in pixels, cut to an int, is passed along
        // for the emoji.
        view.setText(GiftTextUtils.toSpannable(text == null ? "" : text, (int) view.getTextSize()));
    }

    public static void renderText(TextView view, String text) {
        applyMessageText(view, text);
    }

    /** Forgets the badges of the message this row showed before. */
    public void reset() {
        msgTypeRes = 0;
        userTypeRes = 0;
        wealthLevel = null;
        titleBean = null;
        familyName = null;
        // The listener and message are cleared too, so a row that gets no setMsgClickListener call
        // has no clickable name.
        listener = null;
        msg = null;
    }

    public void setMsgTypeBean(int resId) {
        msgTypeRes = resId;
    }

    public void setUserTypeBean(int resId) {
        userTypeRes = resId;
    }

    public void setWealthLevelBean(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public void setTitleBean(LiveTitleInfo.LiveTitleItemBean titleBean) {
        this.titleBean = titleBean;
    }

    public void setFamilyInfo(String familyIcon, String familyName) {
        this.familyName = familyName;
    }

    public void setMsgClickListener(LiveMsgListAdapter.MsgActionListener listener, EventMsgBase msg) {
        this.listener = listener;
        this.msg = msg;
    }

    public void setMsgText(String name, String content, int nameColor, CharacterStyle textStyle, boolean isFree,
                           String giftIcon) {
        SpannableStringBuilder builder = LiveMsgPool.obtain();
        appendIcon(builder, msgTypeRes);
        appendIcon(builder, userTypeRes);
        // An empty or "0" wealth level shows no badge, while level 12 adds "Lv12 ".
        if (!TextUtils.isEmpty(wealthLevel) && !"0".equals(wealthLevel)) {
            builder.append("Lv").append(wealthLevel).append(' ');
        }
        if (titleBean != null) {
            builder.append("★ ");
        }
        if (!TextUtils.isEmpty(familyName)) {
            builder.append('[').append(familyName).append("] ");
        }
        if (!TextUtils.isEmpty(name)) {
            int start = builder.length();
            // The colour span covers the name plus the full-width colon after it, so for "Ann" it
            // spans four characters.
            builder.append(name).append("：");
            builder.setSpan(new ForegroundColorSpan(nameColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The fields are read at tap time, not when the span is built, so the tap
                        // reports whatever listener and message the view holds then.
                        if (listener != null) {
                            listener.onMsgItemClick(0, msg);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // no link look: the name keeps the colour given above
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            int start = builder.length();
            builder.append(GiftTextUtils.toSpannable(content, (int) getTextSize()));
            if (textStyle != null) {
                // CharacterStyle.wrap makes a fresh span object, so one style shared by callers
                // can be applied more than once. Setting the same span object again would move it
                // instead.
                builder.setSpan(CharacterStyle.wrap(textStyle), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isFree) {
            builder.append(" (免费)");
        }
        // The text is copied so the view keeps its own text once the builder goes back to the pool
        // for reuse.
        setText(new SpannableStringBuilder(builder));
        LiveMsgPool.recycle(builder);
    }

    private void appendIcon(SpannableStringBuilder builder, int resId) {
        if (resId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable == null) {
            return;
        }
        // Icons are square at the text size, so 42 px text gives a 42×42 icon.
        int size = (int) getTextSize();
        drawable.setBounds(0, 0, size, size);
        int start = builder.length();
        // Two spaces are appended, but the image covers only the first. The second stays as a gap
        // before the next badge.
        builder.append("  ");
        builder.setSpan(new ImageSpan(drawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
