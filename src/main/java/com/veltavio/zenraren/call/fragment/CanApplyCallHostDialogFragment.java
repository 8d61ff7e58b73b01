/*
 * Shows a small centred dialog, 240 dp wide, inviting the user to apply as a call host. The apply
 * button dismisses it and opens DialogSelectApplyHostType, while the close text only dismisses.
 * The view and the Dialog are created once and cached in fields, and the view is detached from any
 * old parent before it is reused, since Android rejects adding a view that already has a parent.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.dialog.DialogSelectApplyHostType;
import com.veltavio.zenraren.common.utils.DensityUtils;

public class CanApplyCallHostDialogFragment extends DialogFragment implements View.OnClickListener{

    private View rootView;
    private Dialog dialog;

    private Button applyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_call_host, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before the window gets content, so it follows construction
        // directly. Width converts 240 dp to pixels for the current density, for example 480 px at
        // density 2.0, and height wraps the content.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtils.dip2px(getContext(),240.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Applies the same 240 dp by wrap-content size again once the base class has attached the
        // view.
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(DensityUtils.dip2px(getContext(),240.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void initViews(@NonNull View view) {
        this.applyButton = (Button)view.findViewById(R.id.btnApplyCallHost);
        this.applyButton.setOnClickListener(this);

        view.findViewById(R.id.tvCloseApplyCallHost).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        // The follow-up dialog gets this fragment's context and is shown right after dismiss is
        // requested.
        if(v.getId() == R.id.btnApplyCallHost){
            dismiss();
            DialogSelectApplyHostType  dialog = new DialogSelectApplyHostType(getContext());
            dialog.show();
        }else if(v.getId() == R.id.tvCloseApplyCallHost){
            dismiss();
        }
    }
}
