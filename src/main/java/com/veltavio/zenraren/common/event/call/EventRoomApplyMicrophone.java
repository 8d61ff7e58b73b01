package com.veltavio.zenraren.common.event.call;

/**
 * Someone asked to speak in the chat room.
 */
public class EventRoomApplyMicrophone {
}
