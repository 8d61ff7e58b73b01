/*
 * Bottom-sheet dialog with two tappable icons that reports a choice through a SexTypeCallback and
 * then closes. onCreateDialog builds one title-less dialog that closes on an outside tap, and
 * onCreateView inflates the icons and wires their clicks. onStart pins the window to the bottom
 * edge at full width with no dimming. A tap on either icon flips that icon's selected state,
 * reports a code to the callback if one is set, and dismisses.
 */
package com.veltavio.zenraren.user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.callback.SexTypeCallback;

@Instrumented
public class SelectSexTypeDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;

    ImageView maleIcon;
    ImageView femaleIcon;

    SexTypeCallback callback;

    private Dialog dialog;

    public static SelectSexTypeDialogFragment newInstance() {
        return new SelectSexTypeDialogFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_fragment_select_sex_type, container, true);
        initViews();
        return rootView;
    }


    public void setCallback(SexTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog has built the dialog, so the window exists here. The
        // params are reapplied on every start.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cached in a field, so a later call returns the same instance with the
        // settings it already has.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Room_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            // DialogFragment implements OnDismissListener, so passing this lets the fragment's own
            // onDismiss run when the dialog closes.
            dialog.setOnDismissListener(this);
            if (dialog.getWindow() != null) {
                // Android requires requestFeature to run before any content is put on the window,
                // so it is done while building the dialog.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return dialog;
    }


    private void initViews() {
        maleIcon = rootView.findViewById(R.id.ivSexTypeMale);
        maleIcon.setOnClickListener(this);
        femaleIcon = rootView.findViewById(R.id.ivSexTypeFemale);
        femaleIcon.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.ivSexTypeMale) {
            maleIcon.setSelected(!maleIcon.isSelected());
        } else if (id == R.id.ivSexTypeFemale) {
            femaleIcon.setSelected(!femaleIcon.isSelected());
        }

        // The code depends only on maleIcon: "1" when it is selected, "2" otherwise. Example: on a
        // fresh dialog, a tap on the male icon selects it and reports "1". A tap on the female
        // icon leaves maleIcon unselected and reports "2".
        if (callback != null) {
            callback.onSexTypeSelected(maleIcon.isSelected() ? "1" : "2");
        }
        // The dialog closes after every tap, whether or not a callback was set.
        dismiss();
    }
}
