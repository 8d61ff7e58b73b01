/*
 * Makes the RadioButtons in this table's rows behave as one single-choice group across rows. Each
 * row added through addView has its RadioButton children wired to this layout's onClick. onClick
 * unchecks the previously clicked button, checks the new one and stores it for
 * getCheckedRadioButtonId.
 */
package com.evmeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    /**
     * Set only in onClick, so a button checked from XML or code is not tracked here.
     */
    private RadioButton checkedButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only RadioButtons are registered with this listener, so the cast holds for every click
        // routed here.
        RadioButton rb = (RadioButton)v;
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        rb.setChecked(true);
        checkedButton = rb;
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        
        // Every child added must be a TableRow for this cast; only RadioButtons that are direct
        // children of the row at this moment join the group, so buttons nested deeper or added to
        // the row later do not.
        setChildrenOnClickListener((TableRow) child);
    }
    
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        
        setChildrenOnClickListener((TableRow) child);
    }

    private void setChildrenOnClickListener(TableRow tr) {
        int count = tr.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tr.getChildAt(i);
            if (view instanceof RadioButton) {
                view.setOnClickListener(this);
            }
        }
    }
    
    public int getCheckedRadioButtonId() {
        if (checkedButton != null) {
            return checkedButton.getId();
        }
        // -1 means no button has been clicked yet.
        return -1;
    }
    
}
