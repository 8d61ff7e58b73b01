/*
 * Inflates the live-finish layout into this RelativeLayout from each constructor and runs
 * ButterKnife over it; no fields or click handlers are declared here.
 */
package com.veltavio.peipeipro.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veltavio.peipeipro.live.R;

public class LiveFinishView extends RelativeLayout {
    public LiveFinishView(Context context) {
        super(context);
        initView();
    }

    public LiveFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_finish_view, this, true);
        // Since inflate attached the layout, view is this layout itself.
        ButterKnife.bind(view);
    }
}
