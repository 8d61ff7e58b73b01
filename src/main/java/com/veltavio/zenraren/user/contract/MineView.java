package com.veltavio.zenraren.user.contract;

import com.veltavio.zenraren.common.bean.UserLiveAccountInfo;
import com.veltavio.zenraren.user.bean.MyCallStatus;
import com.veltavio.zenraren.user.bean.SimpleInfoOfMyMenu;
import com.veltavio.zenraren.user.bean.UserMyRelation;

/**
 * What the "mine" tab shows from the server: the account, its live and wealth info, the three
 * relation counts and the call-host status.
 */
public interface MineView {

    /** Ends the pull-to-refresh; isOnlyTime true when the refresh failed. */
    void setRefreshComplete(boolean isOnlyTime);

    void showMenuInfo(SimpleInfoOfMyMenu menu);

    void showLiveInfo(UserLiveAccountInfo info);

    void showRelation(UserMyRelation relation);

    void showCallStatus(MyCallStatus status);
}
