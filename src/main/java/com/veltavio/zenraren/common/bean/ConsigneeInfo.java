package com.veltavio.zenraren.common.bean;

/**
 * The chosen region of a user, under the name the old stack imports; the new stack's class holds it.
 */
public class ConsigneeInfo extends com.veltavio.common.model.addr.ConsigneeInfo {
}
