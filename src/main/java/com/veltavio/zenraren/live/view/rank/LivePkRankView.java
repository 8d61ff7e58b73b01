/*
 * Shows a PK between the host and its match in one text panel: the match's name and the gift score
 * while it runs, and the outcome with the score once it is finished. hide also runs the listener
 * set by setOnHideListener, after the base class has hidden the view.
 */
package com.veltavio.zenraren.live.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.event.EventPkRankBean;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;

/** The PK of two hosts: the gifts of each side, the countdown and the result. */
public class LivePkRankView extends LiveRankBaseLayout<EventPkRankBean> {

    private TextView content;
    private Runnable onHideListener;

    public LivePkRankView(Context context) {
        super(context);
    }

    public LivePkRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHideListener(Runnable listener) {
        this.onHideListener = listener;
    }

    @Override
    public void inflateContent() {
        content = RankTextContent.create(this);
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public void setData(EventPkRankBean data) {
        super.setData(data);
        if (data == null || content == null) {
            return;
        }
        // Host's count comes first: 120 against 80 reads "120 : 80".
        String score = data.getHostGiftCount() + " : " + data.getMatchGiftCount();
        if (data.isPkFinished()) {
            // A finished PK that is neither success nor failure counts as a draw, for example "平局
            // 50 : 50".
            content.setText((data.isSuccessed() ? "胜利 " : data.isFailed() ? "失败 " : "平局 ") + score);
        } else {
            content.setText("PK " + data.getMatchNickName() + " " + score);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Runs on every hide, after the base hide, and only when a listener was set.
        if (onHideListener != null) {
            onHideListener.run();
        }
    }
}
