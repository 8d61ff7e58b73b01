/*
 * Provides the chat input bar of a live room: a text field, a send button, a menu icon and a danmu
 * toggle, inflated from live_input_send_view and bound in initView. Typed text goes through an
 * emoji filter and a length cap in the text watcher. The send button and the IME send action both
 * reach sendMessage, which checks login and phone binding before passing the text to the
 * SendListener and clearing the field. Keyboard changes and text changes both call
 * updateButtonState, which shows either the send button or the menu and danmu icons. The context
 * must be an Activity, because it is cast to one for keyboard tracking and for the requested
 * orientation.
 */
package com.veltavio.peipeipro.live.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.KeyboardVisibilityUtils;
import cn.evterix.lib.utils.ViewUtils;
import cn.evterix.library.widget.util.TextFormatUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.ui.EmojiInputFilter;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

public class LiveInputSendView extends RelativeLayout {

    @BindView(R2.id.etReply)
    AppCompatEditText mEtReply;
    @BindView(R2.id.btSend)
    public Button mBtSend;
    @BindView(R2.id.ivMenu)
    public ImageView mIvMenu;
    @BindView(R2.id.ivDanmu)
    ImageView mIvDanmu;
    /**
     * When true, the menu shows a toast instead of the report dialog, and updateButtonState keeps
     * the danmu icon hidden.
     */
    private boolean isStarShow = false;
    /**
     * Passed to the report request, and null until setHostUuid is called.
     */
    private String hostUuid;
    /**
     * Starts true and is mirrored into the danmu icon's selected state.
     */
    private boolean danmuEnabled = true;

    SendListener sendListener;
    DanmuSwitchListener danmuSwitchListener;
    KeyBoardShowListener keyBoardShowListener;

    public interface SendListener {
        void onSend(String content);
    }

    public interface DanmuSwitchListener {
        void onDanmuSwitch(boolean enabled);
    }

    public interface KeyBoardShowListener {
        void onKeyBoardShow();
    }

    public LiveInputSendView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveInputSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveInputSendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @OnClick(R2.id.btSend)
    public void onSendClicked() {
        sendMessage();
    }

    @OnClick(R2.id.ivDanmu)
    public void onDanmuClicked() {
        // With no listener the click does nothing, so the flag and the icon never differ from what
        // the listener was last told.
        if (danmuSwitchListener != null) {
            danmuEnabled = !danmuEnabled;
            danmuSwitchListener.onDanmuSwitch(danmuEnabled);
            mIvDanmu.setSelected(danmuEnabled);
        }
    }

    @OnClick(R2.id.ivMenu)
    public void onMenuClicked() {
        if (isStarShow) {
            ToastUtils.showLong("期待更多功能~");
            return;
        }
        // A one-item list dialog whose selection is matched by its text, so the label here and the
        // label in the check below must stay identical.
        DialogHelper.createArrayDialog(getContext(), new String[]{"举报"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                if ("举报".equals(charSequence)) {
                    reportHost();
                }
            }
        });
    }

    /**
     * Both outcomes show the server's response message, and each falls back to a fixed text when
     * the response has none.
     */
    private void reportHost() {
        SocialActions.requestHost(hostUuid, new GsonCallBack<Object>() {
            @Override
            public void onSuccess(boolean b, @Nullable Object o, @NonNull IResponseInfo iResponseInfo) {
                ToastUtils.showLong(iResponseInfo.getResponseMsg("举报成功"));
            }

            @Override
            public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                ToastHelper.showShortToast(iResponseInfo.getResponseMsg("举报主播失败"));
            }
        });
    }

    private void sendMessage() {
        // A logged-out user is sent to login and an unbound one to phone binding, and in both
        // cases the typed text stays in the field.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }

        if (!UserAccountInfo.getInstance().isBinded()) {
            UserRouter.openBindPhone();
            return;
        }
        // The text is sent untrimmed. The IME send action reaches here without checking whether
        // the button is enabled, so empty or blank content is ignored here.
        String content = mEtReply.getText().toString();
        if (content.trim().length() == 0) {
            return;
        }
        if (sendListener != null) {
            sendListener.onSend(content);
        }
        // Clearing the field re-enters the text watcher, which disables the button, and
        // updateButtonState then swaps back to the icons.
        mEtReply.setText("");
    }

    public void setIsStarShow(boolean show){
        this.isStarShow = show;
    }

    public void setHostUuid(String hostUuid){
        this.hostUuid = hostUuid;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_input_send_view, this, true);
        ButterKnife.bind(this);

        mIvDanmu.setSelected(danmuEnabled);

        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity. When the keyboard is open the bar gets an opaque background, and when it is
        // closed the background is transparent.
        KeyboardVisibilityUtils.registerListener((Activity) getContext(), new KeyboardVisibilityUtils.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isOpened) {
                if (keyBoardShowListener != null && isOpened) {
                    keyBoardShowListener.onKeyBoardShow();
                }
                setBackgroundColor(isOpened ? 0xFF313246 : 0x00000000);
                updateButtonState();
            }
        });

        // Stays disabled until the text watcher sees non-blank input.
        mBtSend.setEnabled(false);

        mEtReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        sendMessage();
                        break;
                }
                // Returning true consumes every editor action, so actions other than send do
                // nothing.
                return true;
            }
        });

        mEtReply.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && keyBoardShowListener != null) {
                    keyBoardShowListener.onKeyBoardShow();
                }
                // Returning false lets the EditText still handle the touch, so it can take focus
                // and place the cursor.
                return false;
            }
        });

        mEtReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //去掉首尾空白后再判断
                CharSequence input = charSequence.toString().trim();
                // Past 200, as measured by TextFormatUtils.getTextLength, the last character of
                // the trimmed text is dropped (trimming again each time) until the text fits, and
                // the result is set once. The cursor is moved to the end after the cut.
                if (TextFormatUtils.getTextLength(input.toString()) > 200) {
                    // Example: if the trimmed text measures 203 and each dropped character lowers
                    // the measure by one, three passes of the loop leave 200.
                    String cut = input.toString();
                    while (TextFormatUtils.getTextLength(cut) > 200) {
                        cut = cut.substring(0, cut.length() - 1).trim();
                    }
                    // setText re-enters onTextChanged, and that nested call finds the text within
                    // the cap, so it does not cut again.
                    mEtReply.setText(cut);
                    mEtReply.setSelection(mEtReply.getText().length());
                }
                boolean isEnabled = input.length() > 0;
                mBtSend.setEnabled(isEnabled);
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setFilters replaces any filters set earlier, including a maxLength from the layout, so
        // only the emoji filter applies.
        mEtReply.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /**
     * Visibility follows the raw field length, not the trimmed text. A field holding only spaces
     * therefore shows the send button while it stays disabled. The danmu icon shows only when the
     * field is empty, the activity requests landscape, and the room is not a star show.
     */
    public void updateButtonState() {
        boolean hasText = mEtReply.length() > 0;
        int orientation = ((Activity) getContext()).getRequestedOrientation();
        if (hasText) {
            mBtSend.setVisibility(VISIBLE);
            mIvMenu.setVisibility(GONE);
            mIvDanmu.setVisibility(GONE);
        } else {
            mBtSend.setVisibility(GONE);
            mIvMenu.setVisibility(VISIBLE);
            mIvDanmu.setVisibility(orientation == SCREEN_ORIENTATION_LANDSCAPE && !isStarShow
                    ? VISIBLE
                    : GONE);
        }
    }

    public EditText getEditText() {
        return mEtReply;
    }

    public void setOnSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnDanmuSwitchListener(DanmuSwitchListener danmuSwitchListener) {
        this.danmuSwitchListener = danmuSwitchListener;
    }

    public void setOnKeyBoardShowListener(KeyBoardShowListener keyBoardShowListener) {
        this.keyBoardShowListener = keyBoardShowListener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void focusInput(){
        mEtReply.requestFocus();
        ViewUtils.showKeyboard(getContext(), mEtReply);
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(mEtReply);
    }

}
