/*
 * Carries a new wealth level in a package-private int that has no getter.
 */
package com.veltavio.zenraren.common.event;

/**
 * Description 富豪等级
 */
public class EventWealthLevelUpdate {
	int wealthLevel;

	public EventWealthLevelUpdate(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

}
