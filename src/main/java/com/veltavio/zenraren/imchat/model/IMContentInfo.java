/*
 * Mutable holder for a content string and a relaction string, both null until set.
 */
package com.veltavio.zenraren.imchat.model;

public class IMContentInfo {

	/**
	 * Key constant that nothing inside this class reads.
	 */
	public static final String IM_CONTENT_INFO_CONTENT = "content";
	
	private String content;
	private String relaction;

	
	public IMContentInfo(){}
	
	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getRelaction() {
		return relaction;
	}


	public void setRelaction(String relaction) {
		this.relaction = relaction;
	}
	
	
	

}
