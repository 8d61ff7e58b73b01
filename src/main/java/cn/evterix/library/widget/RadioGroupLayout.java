/*
 * Treats each direct child as an option and keeps one option checked by ticking the first CheckBox
 * among the chosen child's own children. Children added through the overridden addView methods get
 * this layout as their click listener. A click or setCheckView unchecks the previous option's
 * CheckBox, checks the new one and reports the choice with the chosen view's id.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RadioGroupLayout extends LinearLayout implements View.OnClickListener {
    private ViewGroup checkedView;

    public interface OnSelectChangeListener {
        void onSelectChanged(ViewGroup checkedView, int checkedId);
    }

    public RadioGroupLayout(Context context) {
        super(context);
    }

    public RadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnSelectChangeListener onSelectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // Each child becomes clickable as an option; both addView overloads do this.
        child.setOnClickListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(this);
    }

    public int getCheckedRadioButtonId() {
        // Returns -1 when nothing has been chosen, otherwise the chosen view's id, which is also
        // -1 (View.NO_ID) if the view has none.
        return checkedView != null ? checkedView.getId() : -1;
    }

    /**
     * Like a click, this unchecks the previous selection. Unlike a click, it notifies the listener
     * even when no CheckBox is found.
     */
    public void setCheckView(ViewGroup checkView) {
        if (checkedView != null) {
            CheckBox previous = findCheckBox(checkedView);
            if (previous != null) {
                previous.setChecked(false);
            }
        }
        this.checkedView = checkView;
        CheckBox checkBox = findCheckBox(checkView);
        if (checkBox != null) {
            checkBox.setChecked(true);
        }
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChanged(checkedView, getCheckedRadioButtonId());
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks on children that are not ViewGroups are ignored, since only a ViewGroup can hold
        // the CheckBox.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (checkedView != null) {
                CheckBox cb = findCheckBox(checkedView);
                if (cb != null) {
                    cb.setChecked(false);
                }
            }
            CheckBox checkBox = findCheckBox(parent);
            // The clicked view becomes the selection even without a CheckBox, but the listener is
            // told only when one is found.
            this.checkedView = parent;
            if (checkBox != null) {
                checkBox.setChecked(true);
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChanged(checkedView, getCheckedRadioButtonId());
                }
            }
        }
    }

    /**
     * Looks only at direct children and returns the first CheckBox, or null if there is none;
     * nested CheckBoxes are not found.
     */
    private CheckBox findCheckBox(ViewGroup view) {
        CheckBox checkBox = null;
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof CheckBox) {
                checkBox = (CheckBox) childView;
                break;
            }
        }
        return checkBox;
    }
}
