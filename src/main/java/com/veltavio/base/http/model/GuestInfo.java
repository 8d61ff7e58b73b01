/*
 * Read-only model holding the ticket_id from a guest registration response; the value is null when
 * the response has none.
 */
package com.veltavio.base.http.model;

/**
 * 游客注册返回的数据
 */
public class GuestInfo {
    private String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }
}
