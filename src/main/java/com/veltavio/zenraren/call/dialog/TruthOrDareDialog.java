/*
 * Shows a full-screen, non-cancelable prompt with a title, a message and up to two text buttons.
 * Callers store texts and listeners through setupDialog or setRightButton, and show copies them
 * into the views on every call, so changes take effect at the next show. An empty left text swaps
 * the left button for a close icon that dismisses. The text buttons only call their listeners,
 * which must dismiss the dialog themselves.
 */
package com.veltavio.zenraren.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;

public class TruthOrDareDialog extends Dialog {

    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tvContent)
    TextView tvContent;
    @BindView(R2.id.tvLeft)
    TextView tvLeft;
    @BindView(R2.id.tvRight)
    TextView tvRight;
    @BindView(R2.id.imgClose)
    ImageView imgClose;

    private String content;
    private String title;
    private String leftText;
    private String rightText;
    private DialogButtonListener leftListener;
    private DialogButtonListener rightListener;

    /**
     * 设置显示一个按钮的情况 default style
     *
     * @param title 标题
     * @param msg   提示信息
     * @param btn   按钮文字
     */
    public void setRightButton(String title, String msg, String btn, DialogButtonListener listener) {
        // Passing an empty left text and a null left listener makes show hide tvLeft and show
        // imgClose instead.
        setupDialog(title, msg, "", null, btn, listener);
    }

    /**
     * 设置对话框的布局和点击事件
     *
     * @param title 标题
     * @param msg   提示信息
     * @param btn1  左边按钮文字
     * @param btn2  右边按钮文字
     */
    public void setupDialog(String title, String msg, String btn1, DialogButtonListener leftListener, String btn2, DialogButtonListener rightListener) {
        // Only stores the values; nothing reaches the views until show runs.
        this.title = title;
        this.content = msg;
        this.leftText = btn1;
        this.rightText = btn2;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }


    public TruthOrDareDialog(Context context) {
        this(context, R.style.HongbaoYu_Dialog);
    }

    public TruthOrDareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View dialogParent = window.getDecorView();
        // Removing the decor padding, together with MATCH_PARENT for width and height, makes
        // the content fill the screen.
        dialogParent.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(wl);
        setContentView(R.layout.dialog_truth_or_dare);
        ButterKnife.bind(this);
        // With both flags off, neither back nor an outside tap closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show comes first because on the first show it runs onCreate, which binds the
        // views; setting text before it would hit null fields.
        super.show();
        tvTitle.setText(title);
        tvContent.setText(content);
        // For example, setupDialog("Truth", "Q", "Skip", a, "OK", b) shows Skip and OK with no
        // close icon. setRightButton gives the close icon plus the right button. Empty texts on
        // both sides leave only the close icon.
        if (!StringUtils.isEmpty(leftText)) {
            imgClose.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftText);
        } else {
            imgClose.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.tvLeft, R2.id.tvRight})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Neither branch dismisses. With a null listener the button does nothing and the dialog
        // stays open.
        if (id == R.id.tvLeft) {
            if (leftListener != null) {
                leftListener.onClick(this);
            }
        } else if (id == R.id.tvRight) {
            if (rightListener != null) {
                rightListener.onClick(this);
            }
        }
    }

    @OnClick(R2.id.imgClose)
    public void onViewClicked() {
        dismiss();
    }

    public interface DialogButtonListener {
        /**
         * 点击了按钮
         *
         * @param dialog
         */
        void onClick(Dialog dialog);
    }
}
