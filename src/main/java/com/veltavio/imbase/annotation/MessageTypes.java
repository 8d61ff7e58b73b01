/*
 * String names of socket message types. Those marked with TypeMarker keep the marker at runtime,
 * so reflection over these fields can pick them out.
 */
package com.veltavio.imbase.annotation;

public @interface MessageTypes {

    String MSG_ACK = "msg_ack";

    /**
     * 授权过期消息
     */
    String TICKET_EXPIRE = "ticket_expire";

    @TypeMarker
    String PRIVATE_MSG = "private_msg";
    @TypeMarker
    String LIKE_NOTICE = "like_notice";
    @TypeMarker
    String REVIEW_NOTICE = "review_notice";
    @TypeMarker
    String SYSTEM_NOTICE = "system_notice";


    String JOIN_ACK = "join_ack";

    /**
     * 匿名 私信
     */
    @TypeMarker
    String ANONYMITY_PRIVATE_MSG = "anonymity_private_msg";


}
