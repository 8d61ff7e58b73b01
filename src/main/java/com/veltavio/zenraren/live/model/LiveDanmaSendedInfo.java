/*
 * Holds a free flag, set from a string, and a used count.
 */
package com.veltavio.zenraren.live.model;

public class LiveDanmaSendedInfo{

	private boolean isFree;
	
	private int usedNum;
	
	public boolean isFree() {
		return isFree;
	}
	
	public void setIsFree(String isFree) {
		// Only the exact string "1" counts as free; null, "0" or any other text gives false.
		this.isFree = "1".equals(isFree);
	}
	
	public int getUsedNum() {
		return usedNum;
	}
	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}

	
	
}
