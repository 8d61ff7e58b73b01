/*
 * Shows the monster game's state in one text panel: a waiting notice before the monster appears,
 * then the love count sent against it, with the scenery image taken from the bean.
 */
package com.veltavio.zenraren.live.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.event.EventMonsterBean;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;

/** The monster game of a room: whether the monster is out, and the love sent against it. */
public class LiveMonsterRankView extends LiveRankBaseLayout<EventMonsterBean> {

    private TextView content;

    public LiveMonsterRankView(Context context) {
        super(context);
    }

    public LiveMonsterRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent() {
        content = RankTextContent.create(this);
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public void setData(EventMonsterBean data) {
        super.setData(data);
        // A null bean or a panel not yet inflated leaves the text unchanged; with the monster out
        // and 12 love the text reads "怪兽来袭 爱心 12".
        if (data != null && content != null) {
            content.setText(data.isMonsterStarted() ? "怪兽来袭 爱心 " + data.getLoveCount() : "怪兽即将出现");
        }
    }

    @Override
    public Object resolveSceneryImage(EventMonsterBean data) {
        // Reads the bean without a null check, so it expects a non-null bean.
        return data.getSceneryImg();
    }
}
