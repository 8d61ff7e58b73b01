package com.veltavio.zenraren.event;

/**
 * Asks the main screen to switch tabs (posted from a reply notice).
 */
public class SwitchEvent {
}
