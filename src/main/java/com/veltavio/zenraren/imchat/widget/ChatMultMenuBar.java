/*
 * A chat input bar that inflates a toolbar layout holding a text field, a send button, a face
 * button and a more button; its two panels, the smiley picker and the menu layout, share one
 * content container. The faceOpen and multiOpen flags track which panel is up. Each button's click
 * closes the other panel, hides the keyboard and toggles its own, and touching the text field
 * resets every panel and raises the keyboard. Owners call setMenuItems to fill the four-column
 * menu grid and setmOnChatMultiOperListener to receive send, menu and more-button events.
 */
package com.veltavio.zenraren.imchat.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.adapter.ChatMenuAdapter;
import com.veltavio.zenraren.imchat.widget.smile.SmileyPicker;

import java.util.ArrayList;

@Instrumented
public class ChatMultMenuBar extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    
    private final RelativeLayout toolbarView;
    private LinearLayout multiOperLayout;
    
    private Button faceButton;
    private Button multiFunctionButton;
    private ImageView redDot;
    
    private SmileyPicker smileyPicker;
    private EditText inputEdit;
    private RelativeLayout operContent;
    private TextView sendButton;

    private RecyclerView menuRecycler;
    private ChatMenuAdapter menuAdapter;
    private ArrayList<ChatMenuAdapter.MenuType> menuTypes;
    
    private boolean faceOpen;
    private boolean multiOpen;
    private boolean extraOpen;
    
    private BaseActivity activity;
    private Handler handler = new Handler();
    private ChatMultiOperListener listener;
    private String clickSwitchMsg;
    
    /**
     * Bar modes; onTextChanged only updates the send button while barMode is siliao, which is the
     * default set below.
     */
    public enum barType {
        siliao(1, "私聊"), kefu(2, "客服");
        private int index;
        private String name;

        private barType(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    private barType barMode = barType.siliao;

    /**
     * Set by markRedDotRead. Only once it is true does a more-button click in the local-panel path
     * persist the im_operate_click flag and hide the red dot.
     */
    private boolean redDotRead;
    private String chatingUserId;

    private boolean isMerchantMode;

    public String getChatingUserId() {
        return chatingUserId;
    }

    public void setChatingUserId(String chatingUserId) {
        this.chatingUserId = chatingUserId;
    }

    /**
     * The context is cast to BaseActivity, so this view can only be inflated inside one. The
     * toolbar is inflated with no parent, so it is added with this layout's default parameters.
     */
    public ChatMultMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        toolbarView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.im_chat_layout_chat_toolbar, null);
        addView(toolbarView);
        initViews();
    }
    
    private void initViews() {
        operContent = (RelativeLayout) toolbarView.findViewById(R.id.rlOperContent);

        inputEdit = (EditText) toolbarView.findViewById(R.id.edtContent);
        sendButton = (TextView) toolbarView.findViewById(R.id.tvSend);
        sendButton.setEnabled(false);

        smileyPicker = (SmileyPicker) toolbarView.findViewById(R.id.smileyPicker);
        multiOperLayout = (LinearLayout) toolbarView.findViewById(R.id.llMultiOper);
        // SmileyPicker inflates each page with the context given here, so this binding has to
        // happen before its pager builds pages.
        smileyPicker.bindInput(activity, inputEdit);

        faceButton = (Button) toolbarView.findViewById(R.id.btnFace);
        multiFunctionButton = (Button) toolbarView.findViewById(R.id.btnMultiFunction);
        redDot = (ImageView) toolbarView.findViewById(R.id.btnMultiFunctionRedDot);

        menuRecycler = (RecyclerView) toolbarView.findViewById(R.id.recyclerViewMenu);
        menuTypes = new ArrayList<>();
        // Four menu cells per row; setMenuItems fills menuTypes after construction and then
        // notifies this adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        menuRecycler.setLayoutManager(gridLayoutManager);
        menuAdapter = new ChatMenuAdapter(getContext(), menuTypes);
        menuRecycler.setAdapter(menuAdapter);

        bindListeners();

    }

    /**
     * Appends to menuTypes without clearing it, so each call adds to any items already present.
     * Merchant mode gives camera, image, product and order. Otherwise the call items lead only
     * when their flags are set: for example, showCall true and showVideoCall false gives six items
     * starting with CALL.
     */
    public void setMenuItems(boolean isMerchantMode, boolean showCall, boolean showVideoCall) {
        this.isMerchantMode = isMerchantMode;
        if (isMerchantMode) {
            menuTypes.add(ChatMenuAdapter.MenuType.CAMERA);
            menuTypes.add(ChatMenuAdapter.MenuType.IMAGE);
            menuTypes.add(ChatMenuAdapter.MenuType.PRODUCT);
            menuTypes.add(ChatMenuAdapter.MenuType.ORDER);
        } else {
            if (showCall) {
                menuTypes.add(ChatMenuAdapter.MenuType.CALL);
            }
            if (showVideoCall) {
                menuTypes.add(ChatMenuAdapter.MenuType.VIDEO_CALL);
            }
            menuTypes.add(ChatMenuAdapter.MenuType.CAMERA);
            menuTypes.add(ChatMenuAdapter.MenuType.IMAGE);
            menuTypes.add(ChatMenuAdapter.MenuType.GIFT);
            menuTypes.add(ChatMenuAdapter.MenuType.PRODUCT);
            menuTypes.add(ChatMenuAdapter.MenuType.ORDER);
        }
        menuAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        sendButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        multiFunctionButton.setOnClickListener(this);
        
        // Gaining focus hides both panels so the keyboard does not stack on them; losing focus
        // hides the keyboard.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smileyPicker.setVisibility(View.GONE);
                    operContent.setVisibility(View.GONE);
                } else {
                    hideSoftKeyboard();
                }
            }
        });
        
        inputEdit.setOnTouchListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (barMode == barType.siliao) {
                    sendButton.setVisibility(VISIBLE);
                    // Whitespace-only input keeps the button disabled: three spaces have length 3
                    // but trim to an empty string.
                    if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void showSoftKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtils.showSoftInput(inputEdit);
    }
    
    /**
     * Pairs a hidden state with SOFT_INPUT_ADJUST_NOTHING so the window is not resized when the
     * keyboard goes away.
     */
    private void hideSoftKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        KeyboardUtils.hideSoftInput(activity);
    }
    
    public Boolean isAnyPanelShown() {
        return faceOpen || multiOpen;
    }
    
    /**
     * 恢复初始状态
     */
    public void resetPanelState() {
        // Clears all three flags before hiding views, so the next face or more click sees its
        // panel as closed and opens it; also unselects both buttons.
        extraOpen = false;
        multiOpen = false;
        faceOpen = false;
        operContent.setVisibility(View.GONE);
        multiOperLayout.setVisibility(View.GONE);
        smileyPicker.setVisibility(View.GONE);
        multiFunctionButton.setSelected(false);
        faceButton.setSelected(false);
    }

    public void setmClickSwitchMsg(String clickSwitchMsg) {
        this.clickSwitchMsg = clickSwitchMsg;
    }

    private boolean isStranger;
    private boolean stateKnown;

    /**
     * stateKnown picks the more-button path in onClick: when true, a click only flips the button
     * selection and hands isStranger to the listener. A stranger gets the gift icon and no red
     * dot; otherwise refreshRedDot may show the dot.
     */
    public void setStrangerState(boolean stateKnown, boolean isStranger) {
        this.stateKnown = stateKnown;
        this.isStranger = isStranger;
        if (isStranger) {
            redDot.setVisibility(View.GONE);
            multiFunctionButton.setBackgroundResource(R.drawable.im_chat_btn_gift_24);
            inputEdit.setHint("回复对方将快速成为好友");
        } else {
            refreshRedDot();
            multiFunctionButton.setBackgroundResource(R.drawable.im_chat_btn_multi_more);
            inputEdit.setHint("已是好友，可以自由私信咯");
        }
    }

    public void hideAllPanels() {
        resetPanelState();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This check runs before the view id is read, so while a switch message is set, every
        // button, including send, only shows the toast; an empty or null message lifts the block.
        if (!TextUtils.isEmpty(clickSwitchMsg)) {
            ToastUtils.showShort(clickSwitchMsg);
            return;
        }
        int id = v.getId();
        if (id == R.id.btnFace) {
            hideSoftKeyboard();
            multiOpen = false;
            multiFunctionButton.setSelected(false);
            extraOpen = false;
            // The selection flips on its own, but resetPanelState clears it on close, so it stays
            // in step with faceOpen as long as both start unset.
            faceButton.setSelected(!faceButton.isSelected());
            if (!faceOpen) {
                faceOpen = true;
                operContent.setVisibility(View.VISIBLE);
                smileyPicker.setVisibility(View.VISIBLE);
                multiOperLayout.setVisibility(View.GONE);
            } else {
                resetPanelState();
            }
        } else if (id == R.id.btnMultiFunction) {
            multiFunctionButton.setSelected(!multiFunctionButton.isSelected());
            // With the stranger state known, the panels are left alone and the listener decides
            // what the click means; nothing happens when no listener is set.
            if (stateKnown) {
                if (listener != null) {
                    listener.onMultiFunctionClick(isStranger);
                }
            } else {
                // The red dot stays until markRedDotRead has been called; after that, the first
                // click here persists the preference so refreshRedDot no longer shows it.
                if (redDotRead) {
                    PreferenceUtils.getInstance().putBoolean("im_operate_click", true);
                    redDot.setVisibility(View.GONE);
                }
                hideSoftKeyboard();
                faceOpen = false;
                faceButton.setSelected(false);
                extraOpen = false;
                if (!multiOpen) {
                    multiOpen = true;
                    operContent.setVisibility(View.VISIBLE);
                    multiOperLayout.setVisibility(View.VISIBLE);
                    smileyPicker.setVisibility(View.GONE);
                } else {
                    resetPanelState();
                }
            }
        } else if (id == R.id.tvSend) {
            if (listener != null) {
                // The listener gets the EditText itself, so reading and clearing the text is up to
                // it.
                listener.onSendClick(inputEdit);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on ACTION_DOWN only, in this order: focus the field, notify the listener, close the
        // panels, raise the keyboard. The listener must be set before the first touch reaches
        // here. Returning false lets the EditText handle the touch too, such as placing the
        // cursor.
        if (v.getId() == R.id.edtContent) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inputEdit.requestFocus();
                listener.onInputTouched();
                resetPanelState();
                showSoftKeyboard();
            }
        }
        return false;
    }
    
    /**
     * 聊天互动观察者
     */
    public interface ChatMultiOperListener {
        /**
         * 发送消息
         */
        void onSendClick(EditText et);

        /**
         * 点击表情图标
         */
        void onFaceClick();
        /**
         * 触摸输入框
         */
        void onInputTouched();

        /**
         * 送礼动作
         */
        void onGiftClick();

        /**
         * 照相动作
         */
        void onCameraClick();

        /**
         * 相册动作
         */
        void onImageClick();

        /**
         * 语音呼叫动作
         */
        void onCallClick();

        void onVideoCallClick();

        /**
         * 点击绑定商品按钮
         */
        void onProductClick();

        /**
         * 点击订单按钮
         */
        void onOrderClick();
        /**
         * Called only from the more button once setStrangerState has marked the state known, with
         * the current stranger flag.
         */
        void onMultiFunctionClick(boolean stranger);

        /**
         * The human-service menu entry; setMenuItems never adds it, so listeners need not answer.
         */
        default void onHumanServiceClick() {
        }
    }

    public ChatMultiOperListener getmOnChatMultiOperListener() {
        return listener;
    }

    public void setmOnChatMultiOperListener(ChatMultiOperListener listener) {
        this.listener = listener;
        menuAdapter.setListener(listener);
    }

    public EditText getEdtContent() {
        return inputEdit;
    }

    public void setEdtContent(EditText edtContent) {
        this.inputEdit = edtContent;
    }


    public void markRedDotRead() {
        redDotRead = true;
        refreshRedDot();
    }

    private void refreshRedDot() {
        // Only ever shows the dot; hiding is done by setStrangerState and the more-button click.
        if (!PreferenceUtils.getInstance().getBoolean("im_operate_click")) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        if (listener == null) {
        }
    }
}
