/*
 * Holds the bonus as a raw string and the remark lines as a list decoded from JSON; remark is
 * null, not empty, when its key is absent.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

/** The quiz bonus and the withdrawal rules. */
public class LiveMyBounsInfo {

    private List<String> remark;
    private String bonus;

    public List<String> getRemark() {
        return remark;
    }

    public void setRemark(List<String> remark) {
        this.remark = remark;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

}
