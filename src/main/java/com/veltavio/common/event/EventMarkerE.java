/*
 * Empty class without fields or methods; only its type carries meaning.
 */
package com.veltavio.common.event;

public class EventMarkerE {}
