package com.veltavio.zenraren.live.model;

/** What opening a red packet gave: for a word packet the word to send, and the tip to show. */
public class RedPacketStateInfo {
    public String word;
    public String tip;
}
