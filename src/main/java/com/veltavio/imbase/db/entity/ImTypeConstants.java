/*
 * String and int codes that are compared against message fields such as msg_type, direction and
 * send_status. ImTalkList.doExtra relies on DIRECTION_SEND to pick the conversation partner.
 */
package com.veltavio.imbase.db.entity;

public class ImTypeConstants {

    public static final String PRIVATE_MSG_TEXT = "normal_text";
    public static final String BANANA_ANONYMITY_PRIVATE_MSG = "anonymity_private_msg";//匿名互动显示的消息

    public static final String MESSAGE_TYPE_QUERY = "msg_query";
    public static final String MESSAGE_TYPE_TIP_NORMAL = "tip_normal";//通用tip
    public static final String MESSAGE_TYPE_TIP_AGREE_FRIEND = "tip_agree_friend";//同意好友申请
    public static final String MESSAGE_TYPE_TIP_REFUSED_FRIEND = "tip_refuse_friend";//拒绝申请

    public static String DIRECTION_SEND = "send";
    public static String DIRECTION_RECEIVE = "receive";


    /**
     * Values for send_status: 0 means success, and the negative values mark in-progress and failed
     * sends.
     */
    public static int SEND_SUCCESS = 0;
    public static int SEND_LOADING = -1;
    public static int SEND_FAIL = -2;

    public static String UUID_LIKE_NOTICE = "likenotice";
    public static String UUID_REVIEW_NOTICE = "reviewnotice";
    public static String UUID_SYS_NOTICE = "sysnotice";
}
