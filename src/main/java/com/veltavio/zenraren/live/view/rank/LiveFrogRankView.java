/*
 * Shows a frog game's state in one text panel made by RankTextContent: the love gathered against
 * the goal, a turning wheel, the challenge result or a prize text. setData stores the latest bean
 * and redraws, and setFrogWheelStarted switches the drawn text between the wheel and the count.
 * setEffectState and showPrize write the panel directly, and their text stays until the next
 * setData or wheel change redraws it.
 */
package com.veltavio.zenraren.live.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.event.EventFrogInfoBean;
import com.veltavio.zenraren.live.model.event.EventFrogNoticeBean;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;

/** The frog game of a room: the love gathered against the goal, the wheel and the prize. */
public class LiveFrogRankView extends LiveRankBaseLayout<EventFrogInfoBean> {

    private TextView content;
    private EventFrogInfoBean frogInfoBean;
    private String hostName;
    private String hostUuid;
    private boolean wheelStarted;
    private boolean effectRunning;

    public LiveFrogRankView(Context context) {
        super(context);
    }

    public LiveFrogRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent() {
        content = RankTextContent.create(this);
    }

    @Override
    public void releaseContent() {
        // Only the bean is dropped; the host name and wheel flag stay, and show draws nothing
        // until a new bean arrives.
        frogInfoBean = null;
    }

    @Override
    public void setData(EventFrogInfoBean data) {
        super.setData(data);
        // A null bean still reaches the base class but leaves the stored bean and the text as they
        // were.
        if (data == null) {
            return;
        }
        frogInfoBean = data;
        show();
    }

    private void show() {
        // Before inflateContent, or with no bean yet, there is nothing to draw.
        if (content == null || frogInfoBean == null) {
            return;
        }
        // With host name "A" and counts 3 of 10 the panel reads "A 爱心 3/10"; with no name set the
        // prefix is empty.
        String who = hostName == null ? "" : hostName + " ";
        if (wheelStarted) {
            content.setText(who + "青蛙转盘转动中");
        } else {
            content.setText(who + "爱心 " + frogInfoBean.getCurrentCount() + "/" + frogInfoBean.getMaxCount());
        }
    }

    public EventFrogInfoBean getFrogInfoBean() {
        return frogInfoBean;
    }

    /**
     * Takes effect only at the next redraw; setting the name does not redraw by itself.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setFrogWheelStarted(boolean started) {
        wheelStarted = started;
        show();
    }

    /** The wheel effect runs (or stopped), and whether it ends in a win. */
    public void setEffectState(boolean running, boolean success) {
        // While the effect runs the text is left alone; only its end writes the win or loss text.
        effectRunning = running;
        if (!running && content != null) {
            content.setText(success ? "挑战成功" : "挑战失败");
        }
    }

    public void showPrize(EventFrogNoticeBean bean) {
        if (content != null && bean != null) {
            content.setText(bean.getText());
        }
    }
}
