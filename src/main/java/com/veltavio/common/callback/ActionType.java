/*
 * Annotation type holding the string constants "add" and "delete" that label a data operation.
 */
package com.veltavio.common.callback;

/********************************************************
 * 描述：数据操作类型
 *********************************************************/
public @interface ActionType {
    String ADD = "add";
    String DELETE = "delete";
}
