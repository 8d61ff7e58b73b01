package com.veltavio.zenraren.common.event.call;

public class EventCallHostStatus {
}
