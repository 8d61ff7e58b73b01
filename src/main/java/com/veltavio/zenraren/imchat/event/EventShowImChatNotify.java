/*
 * Event that pairs an Android Intent with push text for a chat notification. Both are given at
 * construction and stay mutable through package-visible fields and setters.
 */
package com.veltavio.zenraren.imchat.event;

import android.content.Intent;

public class EventShowImChatNotify {

	Intent intent;
	String pushContent;

	public EventShowImChatNotify(Intent intent,String pushContent){
		this.intent=intent;
		this.pushContent=pushContent;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}
}
