package com.veltavio.base.event;

/**
 * ================================================
 * 用户Ticket失效
 * ================================================
 */
public class EventTicketExpire {
}
