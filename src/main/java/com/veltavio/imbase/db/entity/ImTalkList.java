/*
 * Represents one conversation in the talk_list table, with a unique index on other_uuid so each
 * partner has at most one row. converToImTalkList copies the latest message's fields from an
 * ImMessageContent. It then calls doExtra, which derives other_uuid from the direction and the two
 * participant ids and formats lastTime. doExtra must run after direction, sender_uuid and
 * receiver_uuid are set, because the indexed other_uuid is computed from them.
 */
package com.veltavio.imbase.db.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.imbase.log.TimeFormatter;

/**
 * 聊天列表
 */
@Entity(tableName = "talk_list", indices = @Index(value = "other_uuid", unique = true))
public class ImTalkList implements IDoExtra {
    @PrimaryKey(autoGenerate = true)
    private int id;
    @Embedded
    private ImUserInfo account_info;
    private long create_time;
    private String direction;
    private String msg_id;
    /**
     * converToImTalkList does not copy this, so a converted row starts at 0 until the caller sets
     * it.
     */
    private int unread_num;
    /**
     * Also left at 0 by converToImTalkList, which matches SEND_SUCCESS.
     */
    private int send_status;
    @Embedded
    private MsgContentBean msg_content;
    private String msg_type;
    private String receiver_uuid;
    private String sender_uuid;

    /**
     * The other party's id is persisted and uniquely indexed, and it is filled by doExtra or
     * setOther_uuid.
     */
    private String other_uuid;
    /**
     * Not stored, so it is null after a Room load until doExtra or setLastTime runs.
     */
    @Ignore
    private String lastTime;

    public ImUserInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(ImUserInfo account_info) {
        this.account_info = account_info;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public MsgContentBean getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(MsgContentBean msg_content) {
        this.msg_content = msg_content;
    }

    public String getOther_uuid() {
        return other_uuid;
    }

    public void setOther_uuid(String other_uuid) {
        this.other_uuid = other_uuid;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getReceiver_uuid() {
        return receiver_uuid;
    }

    public void setReceiver_uuid(String receiver_uuid) {
        this.receiver_uuid = receiver_uuid;
    }

    public String getSender_uuid() {
        return sender_uuid;
    }

    public void setSender_uuid(String sender_uuid) {
        this.sender_uuid = sender_uuid;
    }

    /**
     * Copies the message fields but not id, unread_num or send_status, which keep their default of
     * 0. The embedded ImUserInfo and MsgContentBean objects are shared by reference with
     * msgContent.
     */
    public static ImTalkList converToImTalkList(ImMessageContent msgContent){
        ImTalkList talkList = new ImTalkList();
        talkList.setMsg_content(msgContent.getMsg_content());
        talkList.setMsg_id(msgContent.getMsg_id());
        talkList.setCreate_time(msgContent.getCreate_time());
        talkList.setDirection(msgContent.getDirection());
        talkList.setMsg_type(msgContent.getMsg_type());
        talkList.setReceiver_uuid(msgContent.getReceiver_uuid());
        talkList.setSender_uuid(msgContent.getSender_uuid());
        talkList.setAccount_info(msgContent.getAccount_info());
        talkList.doExtra(null);
        return talkList;
    }

    @Override
    public void doExtra(@Nullable IResponseInfo fromCache) {
        // Calling equals on the constant tolerates a null direction, which then falls back to
        // sender_uuid. For example, direction "send" with sender "A" and receiver "B" gives "B",
        // while "receive" gives "A".
        other_uuid = ImTypeConstants.DIRECTION_SEND.equals(direction) ? receiver_uuid : sender_uuid;
        lastTime = TimeFormatter.formatRelativeTime(create_time);
    }
}
