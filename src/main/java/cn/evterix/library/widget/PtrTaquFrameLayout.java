/*
 * Gives a pull-to-refresh layout a fixed header that animates while the content is pulled and
 * refreshing, and exposes that header's pull-position callback.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A PtrFrameLayout that installs a ZenraRenPullHead as both its header and its UI handler in every
 * constructor.
 */
public class PtrTaquFrameLayout extends PtrFrameLayout {

    /**
     * Created in every constructor before any public method can run, so the setter below always
     * has a header to forward to.
     */
    private ZenraRenPullHead pullHead;

    public PtrTaquFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrTaquFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrTaquFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        pullHead = new ZenraRenPullHead(getContext());
        setHeaderView(pullHead);
        addPtrUIHandler(pullHead);
        setEnabledNextPtrAtOnce(true);
    }

    /**
     * Forwards to the header, whose callback receives the pull percent capped at 1 on every
     * position change.
     */
    public void setOnUIPositionChangeListener(ZenraRenPullHead.OnUIPositionChangeListener onUIPositionChangeListener){
        pullHead.setOnUIPositionChangeListener(onUIPositionChangeListener);
    }
}
