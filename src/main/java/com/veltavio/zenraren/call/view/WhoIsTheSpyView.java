/*
 * Hosts every Who-Is-The-Spy page in one container and shows one page at a time. It switches pages
 * in response to bus events, its own countdown and the bar buttons, for which it is the
 * WhoIsTheSpyOperationListener. startGame must run before any event that uses the presenter, since
 * the presenter is only created there. cardInfo, myRoleInfo, owner and minimized carry state
 * between events. The shared CallManager game state's isGaming flag is set or cleared as the game
 * starts, waits, ends or is exited. outCallback receives game-end and minimize notices and
 * supplies the minimize target position.
 */
package com.veltavio.zenraren.call.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOutCallback;
import com.veltavio.zenraren.call.dao.InviteSender;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.bean.call.ChatRoomRoleInfo;
import com.veltavio.zenraren.common.callback.AnimatorEndCallback;
import com.veltavio.zenraren.common.event.call.EventInviteGameUser;
import com.veltavio.zenraren.common.event.call.EventSendCardInfo;
import com.veltavio.zenraren.common.event.call.EventSpyInvitStartGame;
import com.veltavio.zenraren.common.event.call.EventUndercoverGameOver;
import com.veltavio.zenraren.common.event.call.EventWhoIsTheSpyStartAgain;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.util.List;

public class WhoIsTheSpyView extends FrameLayout implements WhoIsTheSpyOperationListener {

    @BindView(R.id.invitGameRuleView)
    WhoIsTheSpyInvitGameRuleView invitGameRuleView;//游戏规则
    @BindView(R.id.joinGameView)
    WhoIsTheSpyJoinGameView joinGameView;//加入游戏
    @BindView(R.id.invitStartGameView)
    WhoIsTheSpyInvitStartGameView invitStartGameView;//邀请开始游戏
    @BindView(R.id.countDownView)
    WhoIsTheSpyCountDownView countDownView;//倒计时
    @BindView(R.id.waitingGameView)
    WhoIsTheSpyWaitingGameView waitingGameView;//等待游戏
    @BindView(R.id.whoIsTheSpyRoleView)
    WhoIsTheSpyRoleView mRoleView;//卧底角色与平民角色
    @BindView(R.id.whoIsTheSpyJudgeView)
    WhoIsTheSpyJudgeView mJudgeView;//法官角色

    /**
     * The latest card deal. It is null until cards arrive and is reset on close, restart and
     * finish. While it is non-null, the owner's invite page is not brought forward.
     */
    private EventSendCardInfo cardInfo;
    /**
     * This is the list entry itself from the deal, not a copy made here, so setting its word also
     * changes that entry inside cardInfo.
     */
    private ChatRoomRoleInfo myRoleInfo;
    //邀请者
    boolean owner;
    String chatUuid;
    private InviteSender presenter;
    WhoIsTheSpyOutCallback outCallback;


    /**
     * Set by onMinimize. It is cleared whenever onVisibilityChanged reports VISIBLE, which
     * includes any show method's setVisibility call.
     */
    boolean minimized;


    public WhoIsTheSpyView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Don't allow override because this is called from a constructor
    private void initView(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.who_is_the_spy_view, this, true);
        ButterKnife.bind(view);
        setClickable(true);
        // Registration happens only here at construction, and unregistration happens on detach. A
        // view detached and re-attached therefore receives no further bus events.
        EventBusUtils.getInstance().register(this);
    }


    /**
     * Creates the presenter and hands it to the pages that send requests. owner is passed as
     * closeMode, so the owner gets the close action and others the exit action.
     */
    public void startGame(String chatUuid, boolean owner) {
        this.chatUuid = chatUuid;
        this.owner = owner;

        presenter = new InviteSender(this.getContext(), owner, this);

        joinGameView.setChatUuid(chatUuid);
        joinGameView.setWhoIsTheSpyPersenter(presenter);
        invitStartGameView.setWhoIsTheSpyPersenter(presenter);
        invitGameRuleView.setWhoIsTheSpyPersenter(presenter);

        countDownView.setOnCountDownListener(new WhoIsTheSpyCountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished() {
                onCountDownFinish();
            }
        });
        mRoleView.setOperation(owner,this);
        mJudgeView.setOperation(owner,this);

        invitStartGameView.setOperation(owner, this);
        waitingGameView.setOperation(owner, this);
    }

    public void setWhoIsTheSpyOutCallBack(WhoIsTheSpyOutCallback callBack) {
        this.outCallback = callBack;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE matters here. Hiding the view, as the minimize animation does,
        // leaves minimized true.
        if (visibility == VISIBLE) {
            minimized = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.getInstance().unregister(this);
    }

    //倒计时页面
    public void showCountDown() {
        setVisibility(View.VISIBLE);
        // Every show method hides all direct children first, then re-shows the one page it needs.
        hideAllChildren();
        countDownView.setVisibility(VISIBLE);
        countDownView.start();
    }

    //敬请等待
    public void showWaiting() {
        setVisibility(View.VISIBLE);
        hideAllChildren();
        waitingGameView.setVisibility(VISIBLE);
    }

    //游戏规则页面
    public void showInvitRule() {
        setVisibility(View.VISIBLE);
        hideAllChildren();
        invitGameRuleView.setVisibility(VISIBLE);
    }

    //邀请玩游戏提示页面
    public void showInvitStart(EventSpyInvitStartGame eventSpyInvitStartGame) {
        //如果是最小化的情况，不显示游戏页面
        if (owner && !minimized && cardInfo == null) {
            // Only an owner who has not minimized and has no deal in progress is switched to the
            // invite page. Otherwise the page just gets new data below.
            CallManager.getInstance().getGameState().isGaming = true;
            setVisibility(View.VISIBLE);
            hideAllChildren();
            invitStartGameView.setVisibility(VISIBLE);
        }
        // Data is set even when the page stays hidden, so a later show displays the latest invite.
        invitStartGameView.setData(eventSpyInvitStartGame);
    }

    //加入游戏页面
    public void showJoin() {
        setVisibility(View.VISIBLE);
        hideAllChildren();
        joinGameView.setVisibility(VISIBLE);
    }

    //法官界面
    public void showJudge(EventSendCardInfo cardInfo) {
        hideAllChildren();
        // The tag remembers the deal already loaded. A repeat of an equal deal only re-shows the
        // judge page without reloading its data.
        if(mJudgeView.getTag()==null || !mJudgeView.getTag().equals(cardInfo)){
            mJudgeView.setTag(cardInfo);
            mJudgeView.setData(cardInfo);
        }
        mJudgeView.setVisibility(View.VISIBLE);
    }

    //角色界面
    public void showRole(ChatRoomRoleInfo roleInfo, int totalNum) {
        hideAllChildren();
        mRoleView.setVisibility(View.VISIBLE);
        mRoleView.updateRoleCard(owner,roleInfo, totalNum);
    }

    public void hideAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloseGame() {
        // Confirming asks the presenter to switch the game off and drops the current deal. Cancel
        // only dismisses.
        DialogUtils.showConfirmDialog(getContext(), "关闭游戏将导致游戏结束，确认关闭游戏吗？", "确认", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                //房主关闭游戏
                presenter.switchGame(false);
                cardInfo=null;
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onGameFinished() {
        //游戏结束
        setVisibility(View.GONE);
        // Ends locally: hides the view, clears the deal and the shared isGaming flag, and reports
        // the end to outCallback.
        cardInfo=null;
        CallManager.getInstance().getGameState().isGaming = false;
        if (outCallback != null) {
            outCallback.onGameEnd(true);
        }
    }

    @Override
    public void onExitGame() {
        //确认退出游戏
        DialogUtils.showConfirmDialog(getContext(), "确认退出游戏吗？", "确认", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // Unlike onCloseGame, exit does not call the presenter. It only notifies
                // outCallback, clears isGaming and hides the view.
                if (outCallback != null) {
                    outCallback.onGameEnd(true);
                }
                CallManager.getInstance().getGameState().isGaming = false;
                setVisibility(View.GONE);
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onMinimize() {
        // The flag is set after the animation starts. Without an outCallback no animation runs and
        // the view stays visible, yet minimized is still set.
        if (outCallback != null) {
            outCallback.onGameStart();
        }
        dismissWithAnimation();
        minimized = true;
    }

    public void dismissWithAnimation() {
        if (outCallback != null) {
            final int[] locations = outCallback.getLocations();
            //加一半
            locations[0] += ScreenUtils.getScreenWidth() * 0.1f / 2;

            // Both animators use the default duration and start together, so the shrink and the
            // move finish at the same time.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.1f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    setScaleX(scale);
                    setScaleY(scale);
                }
            });

            ValueAnimator translationAnimator = ValueAnimator.ofFloat(0, 1.0f);
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    // At ratio 1 the x offset is the target minus the screen centre. With a 1080
                    // width and a target of 154 that is 154 − 540 = −386.
                    float tranX = ratio * (locations[0] - ScreenUtils.getScreenWidth() / 2);//从中心到移动位置
                    float tranY = ratio * (ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(30));//从中心到移动位置
                    setTranslationX(tranX);
                    // Y moves toward the bottom, stopping 30dp above it. It is applied only while
                    // positive, so at ratio 0 translationY is left as it was.
                    if(tranY>0) {
                        setTranslationY(tranY);
                    }
                }
            });

            translationAnimator.start();
            scaleAnimator.start();
            // After the animation the view is hidden and its scale and translation reset, so the
            // next show appears full size in its normal place.
            scaleAnimator.addListener(new AnimatorEndCallback() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    setTranslationX(0);
                    setTranslationY(0);
                }
            });
        }
    }

    @Override
    public void onWaitingGame() {
        // Marks the shared state as gaming before showing the waiting page.
        CallManager.getInstance().getGameState().isGaming = true;
        showWaiting();
    }


    //-------------------------eventbus-----------------------

    public void onEventMainThread(EventWhoIsTheSpyStartAgain event) {
        // A restart asks the presenter to switch the game on again and forgets the old deal, so
        // the owner's invite page can be shown again.
        presenter.switchGame(true);
        cardInfo=null;
    }

    public void onEventMainThread(EventSendCardInfo cardInfo) {
        // The deal is stored before the empty-list check, so even an empty deal blocks the owner's
        // invite page until it is cleared.
        this.cardInfo=cardInfo;
        //  开始发牌事件
        //从卧底词和文民词找到自己的词

        List<ChatRoomRoleInfo> list = cardInfo.getRoleList();
        if(list==null || list.isEmpty()){
            return;
        }
        //找到自己的角色
        ChatRoomRoleInfo myRole = new ChatRoomRoleInfo();
        myRole.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
        // The probe carries only the current account uuid, so finding this player depends on
        // ChatRoomRoleInfo.equals matching on that uuid. If no entry matches, nothing is shown.
        int i = list.indexOf(myRole);
        if(i>=0 && i<list.size()){
            ChatRoomRoleInfo role = list.get(i);
            if(role!=null){
                myRoleInfo = role;
                // Status "2" takes the civilian word and "3" the undercover word. Any other status
                // keeps the word the entry already had.
                if("2".equals(role.getRoleStatus())){
                    //文民
                    myRoleInfo.setRoleWord(cardInfo.getCivilianWord());
                }else if("3".equals(role.getRoleStatus())){
                    myRoleInfo.setRoleWord(cardInfo.getUndercoverWord());
                }
                //CountDown结束之后会显示角色界面
                showCountDown();
            }
        }
    }

    /**
     * Shows a role page only while both cardInfo and myRoleInfo are set.
     */
    public void onCountDownFinish() {
        //倒计时显示完毕，需要显示自己的角色信息
        setVisibility(View.VISIBLE);
        if(myRoleInfo!=null && cardInfo!=null){
            List<ChatRoomRoleInfo> list = cardInfo.getRoleList();
            // Entries with status "1" are removed from the deal's own list in place, so the count
            // below excludes them.
            if(list!=null){
                //过滤法官角色
                for (int i = 0; i < list.size(); i++) {
                    ChatRoomRoleInfo r = list.get(i);
                    if("1".equals(r.getRoleStatus())){
                        list.remove(r);
                    }
                }

                if("1".equals(myRoleInfo.getRoleStatus())){
                    //如果是法官
                    showJudge(cardInfo);
                }else{
                    if(list.size()>0) {
                        // totalNum is the remaining count minus one. For example, five entries
                        // with one status "1" leave four, so totalNum is 3. Players with status
                        // "1" get the judge page instead.
                        showRole(myRoleInfo, list.size() - 1);
                    }
                }
            }
        }
    }

    public void onEventMainThread(EventSpyInvitStartGame eventSpyInvitStartGame) {
        showInvitStart(eventSpyInvitStartGame);
    }

    public void onEventMainThread(EventInviteGameUser eventInviteGameUser) {
        // An empty uuid reaches every listener. A non-owner sees the join page only when
        // outCallback reports an apply-mic status of 2, and the owner never does.
        if(TextUtils.isEmpty(eventInviteGameUser.getUuid())){
            //如果是普通用户，只有对方已经上麦上，才可以显示邀请弹窗
            if(outCallback!=null && 2==outCallback.getApplyMicStatus()){
                if(!owner){
                    //普通用户显示游戏邀请界面
                    showJoin();
                }
            }
        }else{
            // A targeted invite shows the join page only on the device whose account uuid matches,
            // whether or not it is the owner.
            if(eventInviteGameUser.getUuid().equals(AccountHelper.getInstance().getAccountUuid())){
                //邀请了我的麦位，显示游戏界面
                showJoin();
            }
        }
    }

    public void onEventMainThread(EventUndercoverGameOver eventUndercoverGameOver) {
        // Every game-over event hides the view and reports the end, for owner and non-owner alike.
        setVisibility(View.GONE);
        if(outCallback!=null) {
            outCallback.onGameEnd(true);
        }
        CallGameState state = CallManager.getInstance().getGameState();
        // Only a non-owner still marked as gaming gets a toast. Type "2" keeps isGaming set, and
        // any other type clears it.
        if(!owner && state!=null && state.isGaming) {
            if("2".equals(eventUndercoverGameOver.getType())){
                ToastUtils.showLong("本局游戏结束，重新开始下一局");
            }else{
                ToastUtils.showLong("游戏结束，房主关闭了游戏");
                state.isGaming = false;
            }
        }
    }
}
