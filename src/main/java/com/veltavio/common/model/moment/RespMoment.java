/*
 * Wraps one page of moments with an is_last_page flag string and a num string. Without
 * @SerializedName, Gson matches JSON keys to the snake_case field names as written.
 */
package com.veltavio.common.model.moment;

import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

public class RespMoment implements ILoadListBean {

    private String is_last_page;
    private List<Moment> moment_list;
    private String num;

    public String getIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(String is_last_page) {
        this.is_last_page = is_last_page;
    }

    public List<Moment> getMoment_list() {
        return moment_list;
    }

    public void setMoment_list(List<Moment> moment_list) {
        this.moment_list = moment_list;
    }


    @Override
    public List getList() {
        // Returns the raw moment list, which is null when the response had no moment_list.
        return moment_list;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
