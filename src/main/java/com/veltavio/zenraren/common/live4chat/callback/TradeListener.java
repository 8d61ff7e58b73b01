package com.veltavio.zenraren.common.live4chat.callback;

/**
 * The screen that a gift panel reports its trades to (beans spent, too few beans).
 */
public interface TradeListener {
}
