/*
 * Holds a reward total and a list of dated reward entries, all as strings; camelCase accessors
 * read and write the snake_case fields directly, with no conversion.
 */
package com.veltavio.zenraren.user.bean;

import java.util.List;

/**
 * 申请美工奖励信息.
 */
public class RewardApplyInfo{
    private String reward_total;
    private List<ListBean> list;

    public String getRewardTotal() {
        return reward_total;
    }

    public void setRewardTotal(String reward_total) {
        this.reward_total = reward_total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One application entry: its creation time and the reward applied for, kept exactly as
     * received.
     */
    public static class ListBean {
        private String create_time;
        private String apply_reward;

        public String getCreateTime() {
            return create_time;
        }

        public void setCreateTime(String create_time) {
            this.create_time = create_time;
        }

        public String getApplyReward() {
            return apply_reward;
        }

        public void setApplyReward(String apply_reward) {
            this.apply_reward = apply_reward;
        }
    }
}
