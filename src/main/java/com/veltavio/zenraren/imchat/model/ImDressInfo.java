/*
 * Plain holder for chat bubble styling. One pair of fields is prefixed me and one prefixed other,
 * and each pair holds a bubble picture value and a text color. All four are strings and stay null
 * until set.
 */
package com.veltavio.zenraren.imchat.model;

public class ImDressInfo {
	
	private String meBubbleDressPic;
	/**
	 * The color is kept as a string; any parsing is left to whoever reads it.
	 */
	private String meBubbleTextColor;
	private String otherBubbleDressPic;
	private String otherBubbleTextColor;
	
	public String getMeBubbleDressPic() {
		return meBubbleDressPic;
	}
	public void setMeBubbleDressPic(String meBubbleDressPic) {
		this.meBubbleDressPic = meBubbleDressPic;
	}
	public String getMeBubbleTextColor() {
		return meBubbleTextColor;
	}
	public void setMeBubbleTextColor(String meBubbleTextColor) {
		this.meBubbleTextColor = meBubbleTextColor;
	}
	public String getOtherBubbleDressPic() {
		return otherBubbleDressPic;
	}
	public void setOtherBubbleDressPic(String otherBubbleDressPic) {
		this.otherBubbleDressPic = otherBubbleDressPic;
	}
	public String getOtherBubbleTextColor() {
		return otherBubbleTextColor;
	}
	public void setOtherBubbleTextColor(String otherBubbleTextColor) {
		this.otherBubbleTextColor = otherBubbleTextColor;
	}
}
