/*
 * Field annotation kept at runtime that marks URL constants which can be requested without a login
 * ticket; level defaults to 0.
 */
package com.veltavio.base.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在接口地址常量上：不需要登录票据即可请求的地址及其级别
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Whitelist {
    int level() default 0;
}
