/*
 * Binds TruthOrDareDialog's five views to its fields. Title and content are only looked up, while
 * the left and right text buttons forward taps to onViewClicked(View) and the close image goes to
 * the no-argument onViewClicked, which dismisses. All three listeners are
 * DebouncingOnClickListener, so rapid repeat taps are dropped. unbind clears every field and
 * listener, and throws if called a second time.
 */
package com.veltavio.zenraren.call.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class TruthOrDareDialog_ViewBinding implements Unbinder {
    private TruthOrDareDialog target;

    private View leftView;
    private View rightView;
    private View closeView;

    public TruthOrDareDialog_ViewBinding(TruthOrDareDialog target, View source) {
        this.target = target;

        View view;
        // These two get no listener, so no view field is kept for them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvLeft, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        // Saved so unbind can detach the listener; rightView and closeView are kept for the same
        // reason.
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the overload without arguments, the one that dismisses; the text buttons
                // go to the View overload instead.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TruthOrDareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.imgClose = null;

        // Removing the listeners drops the anonymous handlers that hold the dialog.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
