/*
 * Title bar with a back arrow and a title, whose context must be an Activity. The back arrow
 * finishes that Activity, and the title is copied from the Activity's title once, during
 * construction. The two shorter constructors chain into the three-argument one, so init runs
 * exactly once.
 */
package com.veltavio.zenraren.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.R;

public class BaseTitleLayout2 extends LinearLayout {

    ImageView backButton;
    TextView titleView;

    public BaseTitleLayout2(Context context) {
        this(context, null);
    }

    public BaseTitleLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflates with this layout as the root, so the ids below are found among the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_title, this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is handed to VdsAgent before the Activity is finished.
                VdsAgent.onClick(this, v);
                ((Activity) getContext()).finish();
            }
        });

        // The cast needs getContext() to be the Activity itself, or it throws ClassCastException.
        // The title is read only here, so later changes to the Activity's title do not show.
        titleView.setText(((Activity)getContext()).getTitle());
    }
}
