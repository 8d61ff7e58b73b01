/*
 * Bottom action bar of a personal home page. It shows either an edit button or a row of chat,
 * voice call and video call buttons. setData picks which row is visible and stores the host
 * activity and target user id. setCallData hides call buttons by status, and
 * setPersonalAccountInfo supplies the avatar and nickname used to open a chat. Clicks go through
 * onViewClicked, so setData must run before a call button is tapped, and setPersonalAccountInfo
 * must run before chat can open.
 */
package com.veltavio.zenraren.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;
import com.veltavio.zenraren.user.bean.PersonalForumAccountInfo;

public class PersonalHomePageBottomView extends LinearLayout {

    @BindView(R.id.llChat)
    LinearLayout llChat;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llVideoCall)
    LinearLayout llVideoCall;
    @BindView(R.id.linHisBottom)
    LinearLayout linHisBottom;
    @BindView(R.id.tvEditInfo)
    TextView tvEditInfo;
    @BindView(R.id.linBottomEdit)
    LinearLayout linBottomEdit;

    /**
     * Set only by setData. The voice and video buttons call startCall on it.
     */
    private PersonalHomePageActivity activity;
    private boolean editMode = false;
    private PersonalAccountInfo accountInfo;

    private String targetUid;

    public PersonalHomePageBottomView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalHomePageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalHomePageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so ButterKnife.bind(view)
        // fills the annotated fields of this instance.
        View view = LayoutInflater.from(context).inflate(R.layout.personal_home_page_bottom, this, true);
        ButterKnife.bind(view);
    }

    /**
     * A null callData changes nothing. Otherwise a status of "-1" hides the matching button, and
     * any other value, null included, shows it. Example: call_status "-1" with video_status "1"
     * leaves only the video call button.
     */
    public void setCallData(PersonalForumAccountInfo.CallerInfoBean callData) {

        if (callData != null) {
            if ("-1".equals(callData.getCall_status())) {
                llCall.setVisibility(GONE);
            } else {
                llCall.setVisibility(VISIBLE);
            }

            if ("-1".equals(callData.getVideo_status())) {
                llVideoCall.setVisibility(GONE);
            } else {
                llVideoCall.setVisibility(VISIBLE);
            }
        }
    }

    public void setPersonalAccountInfo(PersonalAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setData(PersonalHomePageActivity activity, boolean editMode, String targetUid) {
        this.activity = activity;
        this.editMode = editMode;
        this.targetUid = targetUid;

        // editMode true shows only linBottomEdit; false shows only linHisBottom.
        if (this.editMode) {
            linBottomEdit.setVisibility(VISIBLE);
            linHisBottom.setVisibility(GONE);
        } else {
            linBottomEdit.setVisibility(GONE);
            linHisBottom.setVisibility(VISIBLE);
        }
    }

    @OnClick({R.id.llChat, R.id.llCall, R.id.llVideoCall, R.id.tvEditInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llChat:
                startChat();
                break;
            case R.id.llCall:
                activity.startCall(false);
                break;
            case R.id.llVideoCall:
                activity.startCall(true);
                break;
            case R.id.tvEditInfo:
                PersonalInfoActivity.start(getContext());
                break;
        }
    }


    /**
     * Does nothing until accountInfo has been set. If the target equals the logged-in user id from
     * AccountHelper, a short toast is shown instead of a chat. Otherwise the chat opens with the
     * stored avatar and nickname; targetUid comes from setData.
     */
    private void startChat() {
        if (accountInfo != null) {
            if (targetUid.equals(AccountHelper.getInstance().getUserId())) {
                ToastUtils.showShort("不能向自己发私信哦~", true);
            } else {
                ChatRouter.openChat(targetUid, accountInfo.getAvatar(), accountInfo.getNickname());
            }
        }
    }
}
