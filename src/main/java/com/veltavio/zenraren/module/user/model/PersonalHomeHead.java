/*
 * Plain holder for the header of a personal home page, combining base profile data, fan-count data
 * and the number of moments. PersonalHomePresenter puts one instance at the front of its list and
 * fills each part when that part's request returns. Until then, either bean may be null and the
 * count zero.
 */
package com.veltavio.zenraren.module.user.model;

public class PersonalHomeHead {

    private PersonalBaseBean personalBaseBean;
    private PersonalFanNumBean personalFanNumBean;
    /**
     * Number of moments, set from the num value of the moment list response.
     */
    private int dynamicNum;

    public PersonalBaseBean getPersonalBaseBean() {
        return personalBaseBean;
    }

    public void setPersonalBaseBean(PersonalBaseBean personalBaseBean) {
        this.personalBaseBean = personalBaseBean;
    }

    public PersonalFanNumBean getPersonalFanNumBean() {
        return personalFanNumBean;
    }

    public void setPersonalFanNumBean(PersonalFanNumBean personalFanNumBean) {
        this.personalFanNumBean = personalFanNumBean;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }
}
