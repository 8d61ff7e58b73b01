package com.veltavio.zenraren.live.agore;

import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.live.view.LiveConferenceView;

/** A view that shows a co-hosting link: host to viewer or host to host. */
public interface LiveConferenceRenderer {

    /** The state of the link (connecting, connected, ...). */
    void setLiveConferenceStatus(int liveConferenceStatus);

    /** The group the video surfaces are added to. */
    ViewGroup getSurfaceGroup();

    void setOnCloseListener(LiveConferenceView.CloseListener listener);

    /** Whether the user is the host or the guest of the link. */
    void setRole(int role);

    View getCurrentView();
}
