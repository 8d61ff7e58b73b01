package com.veltavio.zenraren.live.model;

/** "1" when the viewer may reward the host. */
public class RewardAbilityInfo {

    private String ability;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

}
