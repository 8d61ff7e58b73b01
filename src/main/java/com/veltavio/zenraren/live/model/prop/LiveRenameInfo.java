/*
 * Holds a nickname with the code and id of a prop; the fields are stored in snake_case but read
 * and written through camelCase getters and setters.
 */
package com.veltavio.zenraren.live.model.prop;

public class LiveRenameInfo {

    private String nickname;
    private String prop_code;
    private String prop_id;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 道具code
     */
    public String getPropCode() {
        return prop_code;
    }

    public void setPropCode(String prop_code) {
        this.prop_code = prop_code;
    }

    /**
     * 道具id
     */
    public String getPropId() {
        return prop_id;
    }

    public void setPropId(String prop_id) {
        this.prop_id = prop_id;
    }
}
