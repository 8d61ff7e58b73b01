/*
 * Bottom confirmation dialog for applying for a mic seat in a voice room. newInstance stores the
 * free-seat count as a text argument, onCreate reads it back, and onCreateView binds the views and
 * shows it. Confirming calls the listener and every button closes the dialog. The listener is held
 * only in a field, not in the arguments.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltavio.zenraren.call.R;

/**
 * Asks a guest of a voice room to confirm applying for a mic seat, showing how many seats are
 * free. The apply itself is left to the listener.
 */
public class RoomApplyMicDialogFragment extends DialogFragment implements View.OnClickListener {
    /** Told when the guest confirmed. */
    public interface OnApplyListener {
        void onApply();
    }

    @BindView(R.id.tvRemainApplyCount)
    TextView tvRemainApplyCount;

    private String remainCount;
    private OnApplyListener onApplyListener;
    private Unbinder unbinder;

    /**
     * The count goes into the arguments, which the framework restores with the fragment, so it
     * survives recreation.
     */
    public static RoomApplyMicDialogFragment newInstance(String remainCount) {
        RoomApplyMicDialogFragment fragment = new RoomApplyMicDialogFragment();
        Bundle args = new Bundle();
        args.putString("remainCount", remainCount);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnApplyListener(OnApplyListener onApplyListener) {
        this.onApplyListener = onApplyListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were set, as with a plain constructor call instead of
            // newInstance.
            remainCount = getArguments().getString("remainCount");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Gift_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            // No title bar, so only the inflated layout shows.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: pins the dialog to the bottom at full width and content height,
        // with a transparent window background so only the layout's own drawing shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_apply_mic_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A count of "3" shows as "当前剩余3个麦位".
        tvRemainApplyCount.setText("当前剩余" + remainCount + "个麦位");
        view.findViewById(R.id.tvConfirmApplyMic).setOnClickListener(this);
        view.findViewById(R.id.tvCancelApplyMic).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other button, such as cancel, skips the listener but still dismisses.
        if (v.getId() == R.id.tvConfirmApplyMic && onApplyListener != null) {
            onApplyListener.onApply();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran; unbinding clears the bound text view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
