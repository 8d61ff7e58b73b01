/*
 * Source-only IntDef that limits int values annotated with ListType to the codes 1, 2 and 3 in
 * ListTypeCode. Lint checks it, and nothing of it exists at runtime.
 */
package com.veltavio.common.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 <p/>
 请求首页列表类型
 */

@IntDef({ListType.ListTypeCode.HOME, ListType.ListTypeCode.LIKE, ListType.ListTypeCode.FOLLOW})
@Retention(RetentionPolicy.SOURCE)
public @interface ListType {

    interface ListTypeCode {
        int HOME = 1;
        int LIKE = 2;
        int FOLLOW = 3;
    }

}
