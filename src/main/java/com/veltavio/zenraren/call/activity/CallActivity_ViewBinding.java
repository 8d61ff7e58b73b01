/*
 * Binds the call screen's views to its activity. The constructor looks up ten views in the given
 * root by id, casts each one to its declared type and stores it in a field of the activity. unbind
 * clears those same fields. findRequiredViewAsType throws if an id is missing from the layout or
 * the view has a different type, so the layout and these ids must stay in step.
 */
package com.veltavio.zenraren.call.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aiyaapp.aiya.render.AiyaMutilEffectView;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.view.CallView;
import com.veltavio.zenraren.call.view.TruthOrDareView;
import com.veltavio.zenraren.call.view.VideoCallView;

public class CallActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards marks the binding as released.
     */
    private CallActivity activity;

    /**
     * Expects the root view that already contains all ten ids, so the activity's content view must
     * be set before this runs.
     */
    public CallActivity_ViewBinding(CallActivity activity, View view) {
        this.activity = activity;
        activity.mCallView = Utils.findRequiredViewAsType(view, R.id.callView, "field 'mCallView'", CallView.class);
        activity.videoCallView = Utils.findRequiredViewAsType(view, R.id.videoCallView, "field 'videoCallView'",
                VideoCallView.class);
        activity.mLayoutGiftDisplay = Utils.findRequiredViewAsType(view, R.id.layoutGiftDisplay, "field 'mLayoutGiftDisplay'",
                LinearLayout.class);
        activity.truthOrDareView = Utils.findRequiredViewAsType(view, R.id.truthOrDareView, "field 'truthOrDareView'",
                TruthOrDareView.class);
        activity.mMsgLay = Utils.findRequiredViewAsType(view, R.id.msg_lay, "field 'mMsgLay'", RelativeLayout.class);
        activity.mEffectView = Utils.findRequiredViewAsType(view, R.id.call_effect_view, "field 'mEffectView'",
                AiyaMutilEffectView.class);
        activity.mAdGiftLay = Utils.findRequiredViewAsType(view, R.id.call_adgift_lay, "field 'mAdGiftLay'",
                RelativeLayout.class);
        activity.mMsgRecycler = Utils.findRequiredViewAsType(view, R.id.list_msg, "field 'mMsgRecycler'",
                RecyclerView.class);
        activity.mIvNewMessage = Utils.findRequiredViewAsType(view, R.id.ivLiveNewMessage, "field 'mIvNewMessage'",
                ImageView.class);
        activity.mLegalTv = Utils.findRequiredViewAsType(view, R.id.legal_tv, "field 'mLegalTv'", TextView.class);
    }

    @Override
    public void unbind() {
        CallActivity target = activity;
        // A second unbind call finds the field already null and throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so the binding no longer holds the activity once unbind
        // returns.
        activity = null;

        target.mCallView = null;
        target.videoCallView = null;
        target.mLayoutGiftDisplay = null;
        target.truthOrDareView = null;
        target.mMsgLay = null;
        target.mEffectView = null;
        target.mAdGiftLay = null;
        target.mMsgRecycler = null;
        target.mIvNewMessage = null;
        target.mLegalTv = null;
    }
}
