/*
 * Wraps the sign-in state in an info object. Every value in it, the count included, is a string,
 * so checks compare with equals and any arithmetic must parse first.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

/** Today's sign-in state: status "1" and today_lock "0" ask the user to sign in. */
public class TodaySignInBean {

    /**
     * This is null when the answer has no info object, so callers check it before reading the
     * state.
     */
    private SignInfo info;

    public SignInfo getInfo() {
        return info;
    }

    public void setInfo(SignInfo info) {
        this.info = info;
    }

    public static class SignInfo {
        private String status;
        private String today_lock;
        /**
         * The count arrives as text such as "3" and must be parsed before it is compared or added.
         */
        private String total_count;
        private List<String> list;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToday_lock() {
            return today_lock;
        }

        public void setToday_lock(String today_lock) {
            this.today_lock = today_lock;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }

}
