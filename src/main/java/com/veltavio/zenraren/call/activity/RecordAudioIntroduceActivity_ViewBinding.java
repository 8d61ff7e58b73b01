/*
 * Wires the views of RecordAudioIntroduceActivity to its fields and routes taps on the record
 * button to its onViewClicked method. The constructor looks views up in source, so it must run
 * after the activity's layout is in place. unbind then clears the same fields and the listener,
 * and it may run only once.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

/**
 * 录制语音介绍-说明页 ViewBinding
 */
public class RecordAudioIntroduceActivity_ViewBinding implements Unbinder {

    private RecordAudioIntroduceActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View goRecordView;

    public RecordAudioIntroduceActivity_ViewBinding(RecordAudioIntroduceActivity target, View source) {
        this.target = target;

        target.linContent = Utils.findRequiredViewAsType(source, R.id.linContent, "field 'linContent'", LinearLayout.class);

        View view;
        // One lookup serves both the field and the click listener, and it throws if the id is
        // absent, so a layout without the button fails here rather than at the first tap.
        view = Utils.findRequiredView(source, R.id.tvGoRecord, "field 'tvGoRecord' and method 'onViewClicked'");
        target.tvGoRecord = Utils.castView(view, R.id.tvGoRecord, "field 'tvGoRecord'", TextView.class);
        goRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecordAudioIntroduceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linContent = null;
        target.tvGoRecord = null;

        goRecordView.setOnClickListener(null);
        goRecordView = null;
    }
}
