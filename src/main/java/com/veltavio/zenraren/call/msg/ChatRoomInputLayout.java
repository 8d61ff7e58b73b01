/*
 * Chat input bar that inflates its real layout from a stub on the first showInput call, then
 * slides up from below while opening the keyboard and slides back down while closing it. showInput
 * and hideInput each cancel the other's running animator and strip its listeners first, so a late
 * start or end callback cannot change visibility after the direction has changed. Text reaches the
 * presenter through the send button or the keyboard's send action, and the field is cleared only
 * when the presenter reports success. Every edit enables the button only for non-blank text and
 * passes the text to a debug command check.
 */
package com.veltavio.zenraren.call.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.helper.DebugCommandHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.common.widget.ChatEditText;

@Instrumented
public class ChatRoomInputLayout extends FrameLayout implements TextWatcher, View.OnClickListener{
    /**
     * Holds chat_input_layout until the first showInput call; inflating removes the stub from its
     * parent, so a null parent means the real views exist.
     */
    private ViewStub inputStub;

    private ChatEditText inputEditText;
    private Button sendButton;
    /**
     * Set from outside; while it is null, send clicks do nothing.
     */
    private MsgPresenter msgPresenter;

    /**
     * Slide distance in pixels, taken from 44dp; it stays 0 until initViews runs on the first
     * show.
     */
    private int inputHeight;
    private ObjectAnimator showAnimator, hideAnimator;

    /**
     * Set only when the view's context is an Activity; while it is null, the debug command check
     * is skipped.
     */
    private Activity activity;

    public ChatRoomInputLayout(Context context) {
        this(context, null);
    }

    public ChatRoomInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
    }

    public void setMsgPresenter(MsgPresenter msgPresenter){
        this.msgPresenter = msgPresenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The stub is created in code and added at full size, so the inflated input fills this
        // layout.
        inputStub = new ViewStub(getContext());
        addView(inputStub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inputStub.setLayoutResource(R.layout.chat_input_layout);
    }

    private void initViews(){
        // Both animators read this value when they are first built, so it must be set before the
        // first animation is created.
        inputHeight = DensityUtils.dp2px(getContext(), 44.0F);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        inputEditText = findViewById(R.id.et_input);
        // Caps input at 70 characters; the filter truncates longer input, including pasted text.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The send action is reported as handled even for blank text, so the keyboard's
                // default handling does not run; only non-blank text goes through the same onClick
                // path as the button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Trimming makes whitespace-only input count as empty.
                    String sendText = VdsAgent.trackEditTextSilent(inputEditText).toString().trim();
                    if (!TextUtils.isEmpty(sendText)){
                        onClick(sendButton);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        inputEditText.setOnBackListener(new ChatEditText.OnBackListener() {
            @Override
            public boolean onBack() {
                // Back is consumed only while the bar is showing; once it is gone the method
                // returns false and the key passes on.
                if (getVisibility() == View.VISIBLE){
                    hideInput();
                    return true;
                }
                return false;
            }
        });
    }

    public void showInput(){
        // Runs once: after inflation the stub has no parent, so initViews is not repeated.
        if (inputStub.getParent() != null){
            inputStub.inflate();
            inputStub.setVisibility(View.VISIBLE);
            initViews();
        }

        // The cancelled hide loses its end listener, so GONE is set here directly; the check below
        // then starts a fresh show.
        if (hideAnimator != null && hideAnimator.isStarted()){
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            setVisibility(View.GONE);
        }

        // VISIBLE means the bar is already shown or a show has already fired its start listener,
        // so repeated calls do not restart it.
        if (getVisibility() != View.VISIBLE){
            Log.i("ChatRoomInputLayout", "showInput: ");
            if (inputEditText != null){
                inputEditText.requestFocus();
                KeyboardUtils.showSoftInput(inputEditText);
            }

            // Puts the bar at its hidden offset, so it appears from there when the start listener
            // makes it visible after the 10ms delay.
            setTranslationY(inputHeight);
            if (showAnimator == null){
                // Built once and reused. For example, at density 3 the height is 132px, and the
                // bar moves from 132 to 0 over 400ms.
                showAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, inputHeight, 0)
                        .setDuration(400);
                showAnimator.setInterpolator(new LinearInterpolator());
                showAnimator.setStartDelay(10L);
            }
            // hideInput drops the listeners of a show it cancels, so the start is heard anew each time.
            showAnimator.removeAllListeners();
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            if(!showAnimator.isStarted()){
                showAnimator.start();
            }
        }
    }

    /**
     * Closes the keyboard and slides the input back down by its height, gone at the end, so the
     * room's bottom bar under it shows again.
     */
    public void hideInput(){
        // If the show was still in its start delay, the view never became visible, and the check
        // below returns at once.
        if (showAnimator != null && showAnimator.isStarted()){
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }

        // Returns when the bar is already hidden or a hide is already running.
        if (getVisibility() != View.VISIBLE || (hideAnimator != null && hideAnimator.isStarted())){
            return;
        }

        Log.i("ChatRoomInputLayout", "hideInput: ");
        if (inputEditText != null){
            inputEditText.clearFocus();
            KeyboardUtils.hideSoftInput(inputEditText);
        }
        // A second keyboard-hide call keyed on this layout; it runs even when inputEditText is
        // still null.
        InputMethodUtils.hideSoftInput(getContext(), this);

        if (hideAnimator == null){
            // Starts explicitly from 0, so a hide that cancels a show part-way through begins from
            // the fully open position.
            hideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, inputHeight).setDuration(400);
            hideAnimator.setInterpolator(new LinearInterpolator());
        }
        // showInput drops the listeners of a hide it cancels, so the end is heard anew each time.
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The presenter receives the edit text itself; the field is cleared only when sendMessage
        // returns true, so rejected text stays in place.
        if (view.getId() == R.id.btn_send && msgPresenter != null && msgPresenter.sendMessage(inputEditText)){
            inputEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String input = charSequence.toString().trim();
        // Reached only after initViews, because this listener is added there, so sendButton is
        // already set.
        sendButton.setEnabled(!TextUtils.isEmpty(input));
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if (activity != null) {
            // Each edit's full text goes to the helper; if the helper runs the runnable, the field
            // is cleared and a toast is shown.
            DebugCommandHelper.checkCommand(activity, new Runnable() {
                @Override
                public void run() {
                    inputEditText.setText("");
                    ToastUtils2.show("IM-Loger日志开启！");
                }
            }, editable.toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }
}
