/*
 * Field annotation kept at runtime that names the SecureModule whose signature headers a request
 * to the annotated URL constant carries.
 */
package com.veltavio.base.http.annotation;

import com.veltavio.base.http.SecureModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在接口地址常量上：请求该地址时按此模块生成签名头（HttpHelper 在 init 时反射读取）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Security {
    SecureModule value();
}
