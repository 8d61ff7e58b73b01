/*
 * An event with no fields; receivers can react only to its type.
 */
package com.veltavio.zenraren.common.event;

public class EventCertification {
}
