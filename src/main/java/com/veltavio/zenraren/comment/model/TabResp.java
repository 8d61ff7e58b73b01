/*
 * Read-only pair of a tab's id and name; nothing in the class assigns them.
 */
package com.veltavio.zenraren.comment.model;

/**
 * 广场分类（视频、动态的标签）
 */
public class TabResp {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
