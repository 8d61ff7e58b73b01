/*
 * Holds a message, a status and prop-use fields, with each field named in snake_case and exposed
 * through getters and setters of the same name.
 */
package com.veltavio.zenraren.live.model.prop;

public class LivePropNumInfo {

    private String msg;
    private String status;
    private String is_use_prop;
    private String prop_code;
    private String prop_id;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_use_prop() {
        return is_use_prop;
    }

    /**
     * True only when the raw flag is exactly the string "1"; a null flag or any other text such as
     * "0" or "true" gives false.
     */
    public boolean isUseProp() {
        return "1".equals(is_use_prop);
    }

    public void setIs_use_prop(String is_use_prop) {
        this.is_use_prop = is_use_prop;
    }

    /**
     * 道具code
     */
    public String getProp_code() {
        return prop_code;
    }

    public void setProp_code(String prop_code) {
        this.prop_code = prop_code;
    }

    /**
     * 道具id
     */
    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }
}
