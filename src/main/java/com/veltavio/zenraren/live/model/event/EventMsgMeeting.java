/*
 * Holds a meeting message made of an action string and a nested MeetingInfo. INVITE, CANCEL and
 * ACCEPT name the expected action values, but setAction stores any string without checking it, and
 * nothing in this class compares against the constants. MeetingInfo is a plain holder for the host
 * id, invite and cancel texts, an account id, a nickname and a meeting id.
 */
package com.veltavio.zenraren.live.model.event;

public class EventMsgMeeting {
    public static final String INVITE = "invite";
    public static final String CANCEL = "cancel";
    public static final String ACCEPT = "accept";

    private String action;
    private MeetingInfo info;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public MeetingInfo getInfo() {
        return info;
    }

    public void setInfo(MeetingInfo info) {
        this.info = info;
    }

    /**
     * Static nested class, so it can be built and filled without an EventMsgMeeting instance.
     * Every field starts null and each getter returns what was last set.
     */
    public static class MeetingInfo {
        private String hostUuid;
        private String inviteText;
        private String cancelText;
        private String accountUuid;
        private String nickname;
        private String meetingId;

        public String getHostUuid() {
            return hostUuid;
        }

        public void setHostUuid(String hostUuid) {
            this.hostUuid = hostUuid;
        }

        public String getCancelText() {
            return cancelText;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public void setAccountUuid(String accountUuid) {
            this.accountUuid = accountUuid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getInviteText() {
            return inviteText;
        }

        public void setInviteText(String inviteText) {
            this.inviteText = inviteText;
        }
    }


}
