/*
 * Holds one chat message as a Room row in message_content and can also build itself from socket
 * event arguments. parseResponse reads the second argument as JSON through the shared Gson
 * instance, and doExtra then fills the display time from create_time. The unique index on msg_id
 * works with equals and hashCode, which compare only msg_id, so msg_id identifies a message both
 * in the table and in Java collections. id is only the generated row key. Fields marked @Ignore
 * are in-memory view state and are not stored.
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

import com.veltavio.imbase.log.GsonUtils2;
import com.veltavio.imbase.log.TimeFormatter;
import com.veltavio.imbase.socket.ResponseParser;

/**
 * 消息内容
 */
@Entity(tableName = "message_content", indices = @Index(value = "msg_id", unique = true))
public class ImMessageContent implements IDoExtra, ResponseParser<ImMessageContent> {
    /**
     * Room assigns this row key on insert, treating a value of 0 as unset so it generates one.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int send_status;
    /**
     * Embedded, so the ImUserInfo fields become columns of this same table rather than a separate
     * one.
     */
    @Embedded
    private ImUserInfo account_info;
    @Embedded
    private MsgContentBean msg_content;
    private long create_time;
    private String direction;
    private String msg_id;
    private String msg_type;
    private String receiver_uuid;
    private String sender_uuid;
    /**
     * Not persisted, so this field and the two after it hold their defaults again when a row is
     * read back from Room.
     */
    @Ignore
    private String relaction;
    @Ignore
    private boolean isShowTime=false;
    @Ignore
    private String lastTime;

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    /**
     * Recomputes the label from create_time on every call, so the stored lastTime, whether set by
     * setLastTime or by doExtra, is never what this returns.
     */
    public String getLastTime() {
        return TimeFormatter.formatRelativeTime(create_time);
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public ImUserInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(ImUserInfo account_info) {
        this.account_info = account_info;
    }

    public MsgContentBean getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(MsgContentBean msg_content) {
        this.msg_content = msg_content;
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

    @Override
    public void doExtra(@Nullable IResponseInfo fromCache) {
        lastTime = TimeFormatter.formatRelativeTime(create_time);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImMessageContent that = (ImMessageContent) o;

        // Two messages whose msg_id is null count as equal, which matches hashCode returning 0 for
        // both.
        return msg_id != null ? msg_id.equals(that.msg_id) : that.msg_id == null;
    }

    @Override
    public int hashCode() {
        return msg_id != null ? msg_id.hashCode() : 0;
    }

    @Override
    public ImMessageContent parseResponse(String event, Object... args) {
        ImMessageContent messageContent=null;
        if (args.length>=2){
            messageContent = GsonUtils2.getGson().fromJson(String.valueOf(args[1]),ImMessageContent.class);
            messageContent.doExtra(null);
        }
        return messageContent;
    }
}
