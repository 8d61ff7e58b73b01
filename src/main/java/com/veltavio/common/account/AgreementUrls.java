/*
 * Holds the agreement and share page URLs in one lazily built instance. The first access reads
 * them from SPUtils preferences, and built-in defaults cover keys that were never stored. Setters
 * update the field and persist the new value only when it is non-null and differs, so a later
 * process start picks it up through loadUrls(). ServerUrlConfig pushes the privacy and
 * user-protocol values here when app config arrives.
 */
package com.veltavio.common.account;

import com.blankj.utilcode.util.SPUtils;

public class AgreementUrls {
    public static final String USER_PROTOCOL_KEY = "USER_PROTOCOL";
    public static final String PRIVACY_POLICY_KEY = "PRIVACY_POLICY";
    @Deprecated
    public static final String STATEMENT_KEY = "STATEMENT";
    @Deprecated
    public static final String SHARE_KEY = "SHARE";
    /**
     * volatile so that threads skipping the lock in getInstance() see the instance only after its
     * fields were loaded.
     */
    private static volatile AgreementUrls instance;
    private String userProtocolUrl;
    private String privacyPolicyUrl;
    private String statementUrl;
    private String shareUrl;


    /**
     * Each default applies only while its key is absent from storage; a stored value always wins,
     * for example once setPrivacyPolicyUrl has persisted a new address.
     */
    public void loadUrls() {
        this.userProtocolUrl=SPUtils.getInstance().getString(USER_PROTOCOL_KEY, "https://h5.app.example/html/agreement/user.html");
        this.privacyPolicyUrl=SPUtils.getInstance().getString(PRIVACY_POLICY_KEY, "https://h5.app.example/html/agreement/privacy.html");
        this.statementUrl=SPUtils.getInstance().getString(STATEMENT_KEY, "https://test.app.example/h5/html/agreement/statement.html");
        this.shareUrl=SPUtils.getInstance().getString(SHARE_KEY, "https://test.app.example/h5/html/share/index.html");
    }

    /**
     * The instance is assigned only after loadUrls() finishes, and is checked again inside
     * the lock, so other threads see loaded fields and only one instance is built.
     */
    public static AgreementUrls getInstance() {
        if (instance == null) {
            synchronized (AgreementUrls.class) {
                if (instance == null) {
                    AgreementUrls urls = new AgreementUrls();
                    urls.loadUrls();
                    instance = urls;
                }
            }
        }
        return instance;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        // A null argument or an equal value is ignored and nothing is written to storage; the
        // equals call relies on the field already holding a string from loadUrls().
        if (!(userProtocolUrl == null || this.userProtocolUrl.equals(userProtocolUrl))) {
            this.userProtocolUrl=userProtocolUrl;
            SPUtils.getInstance().put(USER_PROTOCOL_KEY, userProtocolUrl);
        }
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        if (!(privacyPolicyUrl == null || this.privacyPolicyUrl.equals(privacyPolicyUrl))) {
            this.privacyPolicyUrl=privacyPolicyUrl;
            SPUtils.getInstance().put(PRIVACY_POLICY_KEY, privacyPolicyUrl);
        }
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    /**
     * Same rule as the other setters: a null or unchanged value leaves both the field and the
     * stored key alone.
     */
    public void setStatementUrl(String newStatementUrl) {
        if (!(newStatementUrl==null || statementUrl.equals(newStatementUrl))){
            this.statementUrl=newStatementUrl;
            SPUtils.getInstance().put(STATEMENT_KEY,newStatementUrl);
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String newShareUrl) {
        if (!(newShareUrl==null || shareUrl.equals(newShareUrl))){
            this.shareUrl=newShareUrl;
            SPUtils.getInstance().put(SHARE_KEY,newShareUrl);
        }
    }
}
