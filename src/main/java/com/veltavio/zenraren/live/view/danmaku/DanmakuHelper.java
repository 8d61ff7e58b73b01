package com.veltavio.zenraren.live.view.danmaku;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltavio.zenraren.common.event.live.EventActivityDanma;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;

/**
 * The danmaku of a room: the viewers' danmaku messages and the activity danmaku fly across the
 * upper part of the room. They fly on a strip laid over the danmaku view of the layout.
 */
public class DanmakuHelper {

    private final BaseLiveActivity activity;
    private DanmakuLayout strip;
    private boolean paused;

    public DanmakuHelper(BaseLiveActivity activity, Object danmakuView) {
        this.activity = activity;
        if (danmakuView instanceof View && ((View) danmakuView).getParent() instanceof ViewGroup) {
            View anchor = (View) danmakuView;
            ViewGroup parent = (ViewGroup) anchor.getParent();
            strip = new DanmakuLayout(activity);
            parent.addView(strip, parent.indexOfChild(anchor) + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** A viewer's danmaku: "name: text". */
    public void add(EventMsgDan dan) {
        if (dan != null) {
            send(dan.getNickName() + "：" + dan.getMsgContent());
        }
    }

    /** An activity danmaku: its title and content. */
    public void add(EventActivityDanma danma) {
        if (danma != null) {
            send(TextUtils.isEmpty(danma.getDanmaTitle()) ? danma.getContent() : danma.getDanmaTitle() + " " + danma.getContent());
        }
    }

    /** Any other danmaku message: its text. */
    public void add(Object danma) {
        if (danma != null) {
            send(danma.toString());
        }
    }

    private void send(String text) {
        if (strip != null && !paused) {
            strip.add(text);
        }
    }

    public void pause() {
        paused = true;
        if (strip != null) {
            strip.setVisibility(View.INVISIBLE);
        }
    }

    public void resume() {
        paused = false;
        if (strip != null) {
            strip.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        if (strip != null) {
            strip.release();
        }
    }
}
