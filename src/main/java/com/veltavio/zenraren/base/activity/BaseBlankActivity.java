/*
 * Tracks whether the activity is on screen and reports each visibility change to the
 * foreground-state manager, the current-activity manager and the analytics agent, on top of the
 * startup permission check it inherits. Three display flags, two of them with setters, are only
 * stored and returned to callers.
 */
package com.veltavio.zenraren.base.activity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.veltavio.zenraren.base.AppForegroundStateManager;
import com.veltavio.zenraren.base.MyActivityManager;

public class BaseBlankActivity extends BasePermissionActivity {
    private boolean mIsDisplayed;
    private boolean isNoShowImChatNotify;
    private boolean mIsShowTopMargin;
    private boolean mIsShowHongbaoyuCountDown = false;


    public BaseBlankActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only here and cleared only in onStop, so isDisplayed still returns true between
        // onPause and onStop while the activity is partly covered.
        mIsDisplayed = true;
        AppForegroundStateManager.getInstance().onActivityVisible(this);
        // Runs on every resume, so the current activity is always the one that most recently
        // resumed.
        MyActivityManager.getInstance().setCurrentActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard so it does not stay up over the next screen.
        KeyboardUtils.hideSoftInput(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches onActivityVisible in onResume, so the foreground manager gets one visible and
        // one not-visible call per cycle.
        mIsDisplayed = false;
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
    }

    public boolean isDisplayed() {
        return mIsDisplayed;
    }

    public boolean isShowHongbaoyuCountDown() {
        return mIsShowHongbaoyuCountDown;
    }


    public boolean isNoShowImChatNotify() {
        return isNoShowImChatNotify;
    }

    public void setNoShowImChatNotify(boolean noShowImChatNotify) {
        isNoShowImChatNotify = noShowImChatNotify;
    }

    public boolean isIsShowTopMargin() {
        return mIsShowTopMargin;
    }

    public void setIsShowTopMargin(boolean mIsShowTopMargin) {
        this.mIsShowTopMargin = mIsShowTopMargin;
    }

}
