package com.veltavio.zenraren.live.model.exception;

/**
 * 贵族等级提升
 */
public class OtherWealthLevelUpException extends RuntimeException{

}
