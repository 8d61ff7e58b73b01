package com.veltavio.zenraren.common.live4chat.listener;

/**
 * The trade listener under the name the live room implements; the gift panel takes it as the
 * callback one.
 */
public interface TradeListener extends com.veltavio.zenraren.common.live4chat.callback.TradeListener {
}
