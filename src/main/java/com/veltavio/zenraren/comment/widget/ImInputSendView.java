/*
 * Provides a single-line input with an EditText and a send button bound through ButterKnife.
 * Touching the field notifies an optional KeyBoardShowListener. Typing keeps the text within a
 * TextLengthUtils measure of 600 and enables send only when the trimmed text is non-empty. A send
 * tap checks login, then phone binding, before passing the text to SendListener and clearing the
 * field.
 */
package com.veltavio.zenraren.comment.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.ViewUtils;
import cn.evterix.library.widget.text.TextLengthUtils;

import com.evmeza.comment.R;
import com.evmeza.comment.R2;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;

public class ImInputSendView extends FrameLayout {

    @BindView(R2.id.etReply)
    EditText mEtReply;
    @BindView(R2.id.btSend)
    Button mBtSend;
    /**
     * Optional; onViewClicked skips it when null but still clears the field.
     */
    SendListener sendListener;
    KeyBoardShowListener keyBoardShowListener;

    public ImInputSendView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ImInputSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImInputSendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_input_send_view, this);
        ButterKnife.bind(this);

        // The field is empty at first, so send starts disabled; the watcher updates it on every
        // change.
        mBtSend.setEnabled(false);
        mEtReply.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//获取焦点
                    if (keyBoardShowListener != null) {
                        keyBoardShowListener.onShow();
                    }
                }
                return false;//不消耗,让可以获取焦点
            }
        });
        mEtReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Above 600, the last character of the trimmed text is dropped (trimming again each
                // time) until the measure is 600 or less, and the result is written back once;
                // surrounding spaces are dropped and the cursor moves to the end.
                String value = s.toString().trim();
                if (TextLengthUtils.getTextLength(value.toString()) > 600) {
                    String cut = value;
                    while (TextLengthUtils.getTextLength(cut) > 600) {
                        cut = cut.substring(0, cut.length() - 1).trim();
                    }
                    // setText re-enters onTextChanged with the cut text; it now fits, so no second
                    // cut happens.
                    mEtReply.setText(cut);
                    mEtReply.setSelection(mEtReply.getText().length());
                }

                // Decided by the trimmed value, so a field holding only spaces keeps send
                // disabled, e.g. "  " trims to "" of length 0.
                mBtSend.setEnabled(value.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFilters replaces the whole filter array, so SymbolFilter becomes the only filter,
        // including over any filter set from the layout.
        mEtReply.setFilters(new InputFilter[]{
                new PublishMomentActivity.SymbolFilter()
        });
    }

    @OnClick(R2.id.btSend)
    public void onViewClicked() {
        // Each gate returns early and leaves the typed text in place: login is checked first, then
        // phone binding.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }
        if (!UserAccountInfo.getInstance().isBinded()) {
            UserRouter.openBindPhone();
            return;
        }
        // Sent exactly as typed, without trimming.
        String value = mEtReply.getText().toString();
        if (sendListener != null) {
            sendListener.onSend(value);
        }
        // Cleared even when no listener is set; this also re-runs the watcher, which disables
        // send.
        mEtReply.setText("");
    }

    public EditText getEditText() {
        return mEtReply;
    }

    public void setOnSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void setOnKeyBoardShowListener(KeyBoardShowListener listener) {
        this.keyBoardShowListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Focus comes first so the keyboard opens for this field.
     */
    public void requestInputFocus() {
        mEtReply.requestFocus();
        ViewUtils.showKeyboard(getContext(), mEtReply);
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(mEtReply);
    }

    public interface SendListener {

        void onSend(String content);
    }

    public interface KeyBoardShowListener {

        void onShow();
    }

    /**
     * The bounds are the global visible rect's left and top plus the view's full width and height.
     * The comparisons are strict, so a point on an edge counts as outside. For example, with left
     * 0, top 1000 and size 1080x200, y 1000 is outside, while x 500, y 1100 is inside. A null view
     * gives false.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int l = rect.left;
            int t = rect.top;
            int b = t + view.getHeight();
            int r = l + view.getWidth();
            return !(event.getX() > l && event.getX() < r && event.getY() > t && event.getY() < b);
        }
        return false;
    }
}
