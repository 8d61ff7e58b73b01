/*
 * Plain data holder for a FAQ index URL, alert text and an alert day count, each exposed through
 * an unvalidated getter and setter.
 */
package com.veltavio.zenraren.app.bean;

public class SysconfigInfo {
	private String faq_index_url;

	private String alertContent;

	/**
	 * Stays 0 unless it is set.
	 */
	private int needAlertDays;


	public String getFaq_index_url() {
		return faq_index_url;
	}

	public void setFaq_index_url(String faq_index_url) {
		this.faq_index_url = faq_index_url;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public int getNeedAlertDays() {
		return needAlertDays;
	}

	public void setNeedAlertDays(int needAlertDays) {
		this.needAlertDays = needAlertDays;
	}
}
