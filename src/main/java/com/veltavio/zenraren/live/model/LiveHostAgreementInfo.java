/*
 * Holds an agreement's text, id and agreement flag, all as raw strings mapped from JSON keys by
 * SerializedName.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveHostAgreementInfo {
    @SerializedName("content")
	private String content;
    @SerializedName("agreement_id")
	private String agreementId;
    /**
     * Kept as a string; no boolean helper converts it, so callers compare the value themselves.
     */
    @SerializedName("is_agreement")
	private String isAgreement;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAgreementId() {
		return agreementId;
	}
	public void setAgreementId(String agreementId) {
		this.agreementId = agreementId;
	}

	public String getIsAgreement() {
		return isAgreement;
	}
	public void setIsAgreement(String isAgreement) {
		this.isAgreement = isAgreement;
	}
}
