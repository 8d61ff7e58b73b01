/*
 * Carries a new wealth level; the field is package-private and has no getter.
 */
package com.veltavio.zenraren.live.model.event;

//财富等级更新
public class EventWealthLevelUpdate {
    int wealthLevel;
    public EventWealthLevelUpdate(int wealthLevel){
        this.wealthLevel = wealthLevel;
    }
}
