/*
 * Has no fields or behaviour, so only the type itself carries meaning.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * 创建家族成功
 */

public class EventCreateFamily {
    public EventCreateFamily() {
    }
}
