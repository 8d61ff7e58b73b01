/*
 * Runs the call chat room screen and acts as the hub its helpers call back into. onCreate fills
 * chatUuid and isRoomOwner from the intent and binds the views. It then builds the chat bar
 * helper, the gift sender, the egg effect helper and ChatRoomView, all keyed by the same room id.
 * The activity implements the callback interfaces these pieces use, passing gift sends, gift
 * messages and bottom-panel state between them. The stateSaved flag is set on save or stop and
 * cleared on resume, and it turns back presses and key events into no-ops while the screen is not
 * live. releaseResources tears the helpers down and runs from both finish and onDestroy.
 */
package com.veltavio.zenraren.call.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aiyaapp.aiya.render.AiyaMutilEffectView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.callback.ChatRoomViewCallBack;
import com.veltavio.zenraren.call.dialog.CallOperationDialog;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.call.view.ChatRoomView;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.event.call.EventFinishOpenChatActivity;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.helper.LiveRoomManager;
import com.veltavio.zenraren.common.helper.UniversalRecord;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.listener.MessageDispatcher;
import com.veltavio.zenraren.common.live4chat.helper.EggEffectHelper;
import com.veltavio.zenraren.common.live4chat.helper.GiftHelper;
import com.veltavio.zenraren.common.live4chat.helper.GiftSender;
import com.veltavio.zenraren.common.live4chat.helper.GiftSenderCallbacks;
import com.veltavio.zenraren.common.live4chat.view.LiveEggEffectView;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.StatusBarUtils;

/**
 * 通话房间主页面
 */
@Instrumented
public class ChatRoomActivity extends BaseActivity
        implements
        KeyboardUtils.OnSoftInputChangedListener,
        ChatRoomViewCallBack,
        DownloadResourceCallback,
        LiveChatCallbacks.ChatStateListener,
        LiveChatCallbacks.ChatEventCallback,
        MessageDispatcher,
        GiftHelper.GiftViewProvider {

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null until then, so nothing that
     * touches them may run earlier.
     */
    @BindView(R.id.chatRoomView)
    protected ChatRoomView mChatRoomView;
    @BindView(R.id.chat_effect_view)
    protected AiyaMutilEffectView mEffectView;
    @BindView(R.id.chat_adgift_lay)
    protected RelativeLayout mAdGiftLay;
    @BindView(R.id.layoutGiftDisplay)
    protected LinearLayout mLayoutGiftDisplay;
    @BindView(R.id.chat_egg_effect_view)
    protected LiveEggEffectView mEggEffectView;

    /**
     * Set from the chatUuid intent extra by the ARouter injector, which is why it is not private;
     * null when the extra is absent.
     */
    String chatUuid;
    /**
     * Set from the isRoomOwner extra; when that extra is absent the injector keeps this default of
     * false.
     */
    boolean isRoomOwner;

    protected CallOperationDialog bottomDialog;
    protected LiveChatCallbacks chatBarHelper;
    public GiftSender giftHelper;
    private EggEffectHelper eggEffectHelper;
    /**
     * True from onSaveInstanceState or onStop until the next onResume; back and key handling check
     * it.
     */
    public boolean stateSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideHeader();

        setContentView(R.layout.act_chat_room);

        // Must run before initRoom and setRoomOwner, since both read the chatUuid and isRoomOwner
        // filled here.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);

        EventBusUtils.getInstance().post(new EventFinishOpenChatActivity());

        // Binding has to come before initRoom, which passes mEggEffectView to the egg helper and
        // calls into mChatRoomView.
        ButterKnife.bind(this);

        initRoom(savedInstanceState);

        registerKeyboardListener(savedInstanceState);

        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        UniversalRecord.getInstance().setEnabled(true);
        UniversalRecord.getInstance().setRoomOwner(this.isRoomOwner);
        // The transparent status bar is applied only from API 21 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setTransparent(this);
        }

        setSwipeBackEnabled(false);
        setIsShowTopMargin(true);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The new intent is only reported to VdsAgent; nothing here injects the extras again, so
        // chatUuid and isRoomOwner keep their onCreate values.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    private void initRoom(Bundle savedInstanceState) {
        // initChatBar runs before setup, so chatBarHelper and giftHelper already exist once
        // mChatRoomView gets this activity as its host.
        initChatBar();
        initArguments(savedInstanceState);

        mChatRoomView.setActivity(this);
        mChatRoomView.setup(this, isRoomOwner, chatUuid);

        UniversalRecord.getInstance().setPageId("");

        // Game state may be absent. When it exists, the activity registers with it and room data
        // is fetched only if no game is playing. With no game state, getData is not called here.
        CallGameState callGameState = CallManager.getInstance().getGameState();
        if (callGameState != null) {
            callGameState.setActivity(this);
            if (!callGameState.isPlaying()) {
                mChatRoomView.getData();
            }
        }
        mChatRoomView.setChatRoomViewCallBack(this);
    }

    private void initChatBar() {
        chatBarHelper = new LiveChatCallbacks(this, chatUuid, 2);
        chatBarHelper.setSendHint(isRoomOwner, getString(R.string.chat_room_no_send_hint));
        chatBarHelper.setStateListener(this);
        // Of these hooks only onCloseRoom acts, sending the user to the home screen.
        chatBarHelper.setEventAdapter(new LiveChatCallbacks.ChatEventAdapter() {
            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
            }

            @Override
            public void onShowGiftPanel() {
            }

            @Override
            public void onHideGiftPanel() {
            }

            @Override
            public void onCloseRoom() {
                AppRouter.openHome();
            }
        });
        initGiftSender();

        //礼物高级特效相关
        eggEffectHelper = new EggEffectHelper(mEggEffectView);
        eggEffectHelper.start();
    }

    private void initArguments(Bundle savedInstanceState) {
    }

    /**
     * Builds and starts the gift sender. The user-click listener opens a user dialog only once
     * room detail info exists.
     */
    public void initGiftSender() {
        // 礼物
        giftHelper = new GiftSender(this, this, 0, this);
        // Started with the same chatUuid and false flag that refresh reuses after a login.
        giftHelper.init(chatUuid, false);
        giftHelper.setViewProvider(this);
        giftHelper.setUserClickListener(new GiftSenderCallbacks.OnUserClickListener() {
            @Override
            public void onUserClick(String nickname, String accountUuid) {
                // Clicks are ignored until room detail info has loaded, because the dialog needs
                // its manage type.
                if (mChatRoomView.getRoomDetailInfo() != null) {
                    RoomUserDialogFragment fragment = RoomUserDialogFragment.newInstance(isRoomOwner, chatUuid, accountUuid, mChatRoomView.getRoomDetailInfo().getManageType());
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // The instanceof check sends a DialogFragment through VdsAgent so the show is
                    // tracked; any other case calls show directly.
                    if (!(fragment instanceof DialogFragment)) {
                        fragment.show(ft, "RoomUserDialogFragment");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) fragment, ft, "RoomUserDialogFragment");
                    }
                }
            }
        });
        giftHelper.start();
    }

    private void registerKeyboardListener(Bundle savedInstanceState) {
        KeyboardUtils.registerSoftInputChangedListener(this, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the screen directly. It only
        // asks ChatRoomView to confirm closing, and it does nothing while state is saved.
        if (!stateSaved && mChatRoomView != null) {
            mChatRoomView.confirmCloseRoom();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While state is saved, every key is reported as handled and dropped; otherwise the
        // default handling applies.
        return stateSaved || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chatBarHelper != null) {
            chatBarHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chatBarHelper != null) {
            chatBarHelper.onResume();
        }
        // Cleared on resume so back presses work again once the screen is visible.
        stateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (chatBarHelper != null) {
            chatBarHelper.onStop();
        }
        // Also set here, so the flag holds after a stop even when onSaveInstanceState did not run.
        stateSaved = true;
    }

    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy; after finish this is the second call, so
        // each release step sees already released helpers.
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    /**
     * The null checks let this run even when views or helpers were never created.
     */
    private void releaseResources() {
        if (giftHelper != null) {
            giftHelper.release();
        }
        if (bottomDialog != null) {
            bottomDialog.destroy();
            bottomDialog = null;
        }
        if (mChatRoomView != null) {
            // The callback is detached before release so the view no longer calls back into this
            // activity.
            mChatRoomView.setChatRoomViewCallBack(null);
            mChatRoomView.release();
        }
        CallGameState callGameState = CallManager.getInstance().getGameState();
        if (callGameState != null) {
            // Drops the activity reference that initRoom registered with the game state.
            callGameState.setActivity(null);
        }
        LiveRoomManager.getInstance().release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN reaches the room view first; normal dispatch continues for every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mChatRoomView != null) {
            mChatRoomView.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSoftInputChanged(int height) {
        LogUtils.e("height=" + height);
        // The keyboard counts as shown above 200dp of height. At density 3, 200dp is 600px, so a
        // 500px height reads as hidden and 700px as visible.
        boolean isVisible = height > SizeUtils.dp2px(200);
        if (mChatRoomView != null) {
            mChatRoomView.setInputVisible(isVisible);
        }
    }

    /**
     * After an account login, the gift sender reloads for the same room with the same flag used in
     * init.
     */
    public void onEventMainThread(EventAccountLogin event) {
        if (giftHelper != null) {
            giftHelper.refresh(chatUuid, false);
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onGiftMessage(EventMsgGift event) {
        // Exceptions from gift handling are caught and printed, so a bad gift message does not
        // crash the screen.
        try {
            if (giftHelper != null) {
                giftHelper.handleGift(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LinearLayout getGiftDisplayLayout() {
        return mLayoutGiftDisplay;
    }

    @Override
    public ViewGroup getAdGiftLayout() {
        return mAdGiftLay;
    }

    @Override
    public AiyaMutilEffectView getEffectView() {
        return mEffectView;
    }

    @Override
    public void onDownloadSuccess(EffectType type, String effectkey) {

    }

    @Override
    public void notifyProgressDetail(EffectType type, int itemCurrent, int itemTotal, String filePathSdcard) {

    }

    @Override
    public void notifyProgress(int progress, int posCurrent, EffectType type, String filePathSdcard) {

    }

    @Override
    public void onDownloadFailure(EffectType type, String effectKey) {

    }

    @Override
    public boolean dispatchGift(LiveGiftInfo giftInfo, EventMsgGift event, String strCount, boolean bFastSend) {
        // Returns false when no gift sender exists; otherwise it returns the sender's own result.
        return giftHelper != null && giftHelper.send(giftInfo, event, strCount, bFastSend);
    }

    @Override
    public ArrayMap<String, LiveGiftInfo> getGiftMap() {
        // Null when the chat bar helper has not been created.
        return chatBarHelper != null ? chatBarHelper.getGiftMap() : null;
    }

    @Override
    public void playEggEffect(EventMsgGift event) {
        if (eggEffectHelper != null) {
            eggEffectHelper.play(event);
        }
    }

    @Override
    public void showBottomDialog() {
        // The dialog is created once and reused; releaseResources destroys and nulls it, so a
        // later call builds a fresh one.
        if (this.bottomDialog == null) {
            this.bottomDialog = CallOperationDialog.newInstance(this, chatUuid, 2);
            this.bottomDialog.setChatBarHelper(chatBarHelper);
            this.bottomDialog.setOperationListener(this);
        }
        CallOperationDialog bottomDialog = this.bottomDialog;
        // A Dialog instance is shown through VdsAgent for tracking; otherwise show is called
        // directly.
        if (!(bottomDialog instanceof Dialog)) {
            bottomDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) bottomDialog);
        }
    }

    @Override
    public void onShowStateChanged(boolean hidden) {
        if (mChatRoomView != null) {
            mChatRoomView.setBottomHidden(hidden);
        }
    }

    @Override
    public void onGiftSent(LiveGiftInfo giftInfo, LiveGiftSendResultBean result) {
        if (mChatRoomView != null) {
            // Hands the sent gift and its send result to the room view.
            mChatRoomView.sendGift(giftInfo, result);
        }
    }
}
