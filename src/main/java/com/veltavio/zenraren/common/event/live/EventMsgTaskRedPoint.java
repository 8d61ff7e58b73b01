/*
 * Carries an account id plus a list of red-point items, each pairing a menuId with a reward
 * string. The list is stored and returned as the same reference and may be null until set.
 * toString embeds the list's own string form.
 */
package com.veltavio.zenraren.common.event.live;

import java.util.List;

public class EventMsgTaskRedPoint extends EventMsgBase {
    private String accountUuid;
    private List<EventMsgItemRedPoint> list;

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public List<EventMsgItemRedPoint> getList() {
        return list;
    }

    public void setList(List<EventMsgItemRedPoint> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "EventMsgRedPoint{" +
                "accountUuid='" + accountUuid + '\'' +
                ", list='" + list + '\'' +
                '}';
    }

    /**
     * Declared static so items can be created without an outer instance. It has no toString, so
     * inside the outer toString each item prints in Object's default form.
     */
    public static class EventMsgItemRedPoint {
        private String menuId;
        private String reward;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }
    }
}
