package com.veltavio.zenraren.call.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the host application page shows: the steps to become a host, the agreement, and whether
 * this account may apply now (status 1).
 */
public class CallerSettingInfo implements Serializable {
    private int status;
    private String agreement;
    private List<IntroBean> intro;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public List<IntroBean> getIntro() {
        return intro;
    }

    public void setIntro(List<IntroBean> intro) {
        this.intro = intro;
    }

    /** One step of the application, with its title and explanation. */
    public static class IntroBean implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
