/*
 * Deprecated Gson model with four string links. userProto and privacyPolicy map to differently
 * named JSON keys, while statement and share match their keys by field name.
 */
package com.veltavio.common.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserPolicy {

    @SerializedName("user_proto")
    private String userProto;

    @SerializedName("privacy_policy")
    private String privacyPolicy;

    /**
     * This field has no SerializedName, so renaming it would change the JSON key Gson reads.
     */
    private String statement;

    private String share;

    public String getUserProto() {
        return userProto;
    }

    public void setUserProto(String userProto) {
        this.userProto = userProto;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
