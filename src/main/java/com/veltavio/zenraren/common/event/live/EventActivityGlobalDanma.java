package com.veltavio.zenraren.common.event.live;

/**
 * A bullet comment of an activity, shown in every room.
 */
public class EventActivityGlobalDanma extends EventMsgBase {
}
