/*
 * Lists the users invited to start a game and whether a loading bar should show; the flag stays
 * false unless setShowLoadBar(true) is called.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.bean.call.InviteStartGameUserInfo;

import java.util.List;

public class EventSpyInvitStartGame {
    private List<InviteStartGameUserInfo> list;
     boolean showLoadBar = false;

    public List<InviteStartGameUserInfo> getList() {
        return list;
    }

    public void setList(List<InviteStartGameUserInfo> list) {
        this.list = list;
    }

    public boolean isShowLoadBar() {
        return showLoadBar;
    }

    public void setShowLoadBar(boolean showLoadBar) {
        this.showLoadBar = showLoadBar;
    }
}
