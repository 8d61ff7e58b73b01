/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.veltavio.zenraren.user.event;

public class EventRefershAccountUserInfo {
}
