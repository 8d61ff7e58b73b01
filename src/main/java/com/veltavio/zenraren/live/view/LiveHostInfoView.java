/*
 * Shows the host's name after a sex sign. The whole text is rebuilt from both stored fields
 * whenever either setter runs, so the setters can be called in any order.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavio.zenraren.common.utils.SexUtils;

/** The room's host: the name, with the sign of the host's sex in front ("1" man, "2" woman). */
public class LiveHostInfoView extends TextView {

    private String hostName;
    private String hostSex;

    public LiveHostInfoView(Context context) {
        super(context);
    }

    public LiveHostInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
        refresh();
    }

    public void setHostSex(String hostSex) {
        this.hostSex = hostSex;
        refresh();
    }

    private void refresh() {
        // The female test is checked first. A sex matching neither test gets no sign, and a null
        // name shows as empty text, so a female host with no name shows only the sign.
        String sign = SexUtils.isFemale(hostSex) ? "♀ " : SexUtils.isMale(hostSex) ? "♂ " : "";
        setText(sign + (hostName == null ? "" : hostName));
    }
}
