/*
 * Provides a collapsible comment and reply input bar: when collapsed it shows the llInputTips
 * prompt, when expanded it shows mRlInput with the EditText and send button. setInputVisible
 * switches between the two, moves focus and the keyboard, informs a SoftInputListener and saves
 * the current text as a draft in one of two slots chosen by replyingToUser. showReply expands the
 * bar, restores the draft for comment or reply mode, sets the hint and installs a send handler.
 * That handler checks login and phone binding, sends the trimmed text, clears both drafts and
 * notifies InputStatusChangeListener. handleOutsideTouch collapses the bar when a touch lands
 * outside it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.utils.StringUtils;
import cn.evterix.lib.utils.ViewUtils;
import cn.evterix.library.widget.text.TextLengthUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import com.evmeza.comment.R2;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;
import com.veltavio.zenraren.comment.callback.TextCallback;

public class InputCommentReplyView extends FrameLayout {

    @BindView(R2.id.etReply)
    EditText mEtReply;
    @BindView(R2.id.btSend)
    Button mBtSend;
    @BindView(R2.id.tvInputTips)
    TextView tvInputTips;
    @BindView(R2.id.mRlInput)
    public View mRlInput;
    @BindView(R2.id.llInputTips)
    public LinearLayout llInputTips;

    boolean replyMode = false;
    /**
     * Selects which draft slot setInputVisible writes; showReply sets it from whether a user name
     * was given.
     */
    boolean replyingToUser = false;
    /**
     * Draft of a plain comment, kept while the bar is collapsed and restored by showReply; every
     * send clears it.
     */
    String inputDraft;
    /**
     * Draft of a reply to a named user, handled the same way as inputDraft.
     */
    String replyDraft;

    TextCallback sendListener;
    View.OnClickListener tipsClickListener;
    InputStatusChangeListener inputStatusListener;

    public InputCommentReplyView(@NonNull Context context) {
        super(context);
        init();
    }

    public InputCommentReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputCommentReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnSendCommentListener(TextCallback l) {
        sendListener = l;
    }

    /**
     * Does not call super: the listener goes only to the tips row and is remembered in
     * tipsClickListener, replacing the default installed in init.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.tipsClickListener = l;
        llInputTips.setOnClickListener(l);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.moment_comment_reply_input_layout, this);
        ButterKnife.bind(this);

        // inputVisible is still false at this point, so this call changes no visibility, keyboard
        // or draft.
        setInputVisible(false);

        // If no listener has been stored yet, the default below is installed; a later
        // setOnClickListener replaces it on llInputTips.
        if (tipsClickListener != null) {
            llInputTips.setOnClickListener(tipsClickListener);
        } else {
            llInputTips.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Logged-out users go to login; otherwise the bar opens in comment mode and
                    // any send is forwarded to the TextCallback from setOnSendCommentListener.
                    if (!UserAccountInfo.isUserLogined()) {
                        UserRouter.loginWithTicketCheck(false);
                        return;
                    }
                    showInput(new InputReplyCallback() {
                        @Override
                        public void onSend(String content) {
                            sendListener.onText(content);
                        }
                    });
                }
            });
        }

        // The field starts empty, so send starts disabled until the trimmed text is non-empty.
        mBtSend.setEnabled(false);
        mEtReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limit of 200: the text is cut once to the longest prefix that fits, and setText
                // re-enters the watcher.
                String value = s.toString().trim();
                if (TextLengthUtils.getTextLength(value.toString()) > 200) {
                    // Starts one below the full length and shrinks the prefix until its measure is
                    // 200 or less, never going below 0. For example, if the prefixes of 204 down
                    // to 201 chars measure over 200 and the 200-char prefix fits, end stops at
                    // 200.
                    int end = value.length() - 1;
                    while (end > 0 && TextLengthUtils.getTextLength(value.substring(0, end)) > 200) {
                        end--;
                    }
                    mEtReply.setText(value.subSequence(0, end));
                    mEtReply.setSelection(mEtReply.getText().length());
                }

                // Decided by the trimmed value, so whitespace-only text keeps send disabled.
                mBtSend.setEnabled(value.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Replaces every existing filter with SymbolFilter alone.
        mEtReply.setFilters(new InputFilter[]{
                new PublishMomentActivity.SymbolFilter()
        });
    }

    public EditText getEditText() {
        return mEtReply;
    }

    public void setReplyModel(boolean reply) {
        replyMode = reply;
        tvInputTips.setText(reply ? "添加回复" : "发布评论");
    }

    public void setInputVisible(boolean visible) {
        // Acts only on a real change, so repeated calls with the same value do nothing and the
        // keyboard is not toggled twice.
        if (inputVisible != visible) {
            inputVisible = visible;
            mRlInput.setVisibility(visible ? View.VISIBLE : View.GONE);
            llInputTips.setVisibility(visible ? View.GONE : View.VISIBLE);
            if (visible) {
                // Expanding gives focus and the keyboard to the EditText, while collapsing hides
                // the keyboard; the SoftInputListener hears either change.
                onInputShown();
            } else {
                onInputHidden();
            }
            // The draft is saved after every switch, under the slot of the mode current at that
            // moment. For example, collapsing after typing "hi" in reply mode stores "hi" in
            // replyDraft. When showReply expands the bar, this save still uses the previous mode.
            if (replyingToUser) {
                replyDraft = mEtReply.getText().toString();
            } else {
                inputDraft = mEtReply.getText().toString();
            }
        }
    }

    /**
     * Replaces the send button's click listener; showReply also replaces it, so the last call
     * wins. Unlike showReply, this handler sends the text untrimmed.
     */
    public void setSendCallback(final InputReplyCallback callback) {
        mBtSend.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                    return;
                }
                if (!UserAccountInfo.getInstance().isBinded()) {
                    UserRouter.openBindPhone();
                    return;
                }
                String value = mEtReply.getText().toString();
                callback.onSend(value);
                mEtReply.setText("");
                replyDraft = "";
                // Both drafts are cleared, whichever mode sent the text.
                inputDraft = "";
                if (inputStatusListener != null) {
                    inputStatusListener.onSent();
                }
            }
        });
    }

    public void showReply(final InputReplyCallback callback, String userName) {
        // Expanding first saves the field's text under the old mode; only after that is the mode
        // switched and the matching draft loaded.
        setInputVisible(true);

        replyingToUser = !StringUtils.isEmpty(userName);
        String draft;
        // An empty userName picks the comment draft and comment hint; any other name picks the
        // reply draft and a hint naming the user, e.g. x gives 回复@x：.
        if (StringUtils.isEmpty(userName)) {
            draft = inputDraft == null ? "" : inputDraft;
        } else {
            draft = replyDraft == null ? "" : replyDraft;
        }

        mEtReply.setText(draft);
        // Puts the cursor at the end of the restored draft.
        mEtReply.setSelection(draft.length());
        mEtReply.setHint(StringUtils.isEmpty(userName) ? "说点什么..." : "回复@" + userName + "：");
        mBtSend.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                    return;
                }
                if (!UserAccountInfo.getInstance().isBinded()) {
                    UserRouter.openBindPhone();
                    return;
                }
                // Trimmed here, so leading and trailing spaces are not sent.
                String value = mEtReply.getText().toString().trim();
                callback.onSend(value);
                mEtReply.setText("");
                replyDraft = "";
                inputDraft = "";
                if (inputStatusListener != null) {
                    inputStatusListener.onSent();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void showInput(final InputReplyCallback callback) {
        // Comment mode: the same as showReply with a null user name.
        showReply(callback, null);
    }

    public interface InputReplyCallback {

        void onSend(String content);
    }

    public interface InputStatusChangeListener {

        void onSent();
    }

    public void setInputStatusChange(InputStatusChangeListener listener) {
        this.inputStatusListener = listener;
    }

    private boolean inputVisible;
    private SoftInputListener softInputListener;

    private void onInputShown() {
        mEtReply.requestFocus();
        ViewUtils.showKeyboard(getContext(), mEtReply);
        if (softInputListener != null) {
            softInputListener.onSoftInputChanged(true);
        }
    }

    private void onInputHidden() {
        ViewUtils.hideKeyboard(mEtReply);
        if (softInputListener != null) {
            softInputListener.onSoftInputChanged(false);
        }
    }

    /**
     * 处理点击外部的事件
     *
     * @param event 点击事件
     * @return true 已处理，不要向下传递此事件
     * false 未处理，继续向下传递事件
     */
    public boolean handleOutsideTouch(MotionEvent event) {
        // Collapsing goes through setInputVisible, so the keyboard hides and the current text is
        // saved as a draft.
        if (mRlInput.getVisibility() == View.VISIBLE && isTouchOutside(mRlInput, event)) {
            setInputVisible(false);
            return true;
        }
        return false;
    }

    /**
     * Uses the same bounds test as ImInputSendView.isTouchOutside: global left and top plus the
     * full width and height, strict comparisons, and false for a null view.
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

    public void setOnSoftInputListener(SoftInputListener softInputListener) {
        this.softInputListener = softInputListener;
    }

    /**
     * setInputVisible reports every expand or collapse through onSoftInputChanged.
     */
    public interface SoftInputListener {

        void onSoftInputChanged(boolean inputVisible);

        void onSoftInputHeightChanged(int height);
    }
}
