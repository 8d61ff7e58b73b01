/*
 * Response model for one page of a user's moments, with moment_list, is_last_page and num filled
 * by Gson from keys that match the field names. getList hands moment_list to the list-loading
 * framework as a raw List, so a missing list comes back as null. is_last_page and num stay
 * strings, and callers must interpret them.
 */
package com.veltavio.zenraren.module.user.model;

import com.veltavio.base.mvp.model.ILoadListBean;
import com.veltavio.common.model.moment.Moment;

import java.util.List;

/**
* @description 个人动态主页
 */

public class PersonalHomeBean implements ILoadListBean {

    private String is_last_page;

    public String getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(String is_last_page) {
        this.is_last_page = is_last_page;
    }

    private List<Moment> moment_list;

    public List<Moment> getMoment_list() {
        return moment_list;
    }

    public void setMoment_list(List<Moment> moment_list) {
        this.moment_list = moment_list;
    }

    @Override
    public List getList() {
        return moment_list;
    }

    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
