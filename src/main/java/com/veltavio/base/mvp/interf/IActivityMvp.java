/*
 * Declares the single call that gives an MVP screen its Android Context.
 */
package com.veltavio.base.mvp.interf;

import android.content.Context;

public interface IActivityMvp {
    /**
     * 统一入口
     */
    public Context getMvpContext();
}
