/*
 * Lifecycle base for all presenters: create, detach the view, and check whether it is still
 * attached.
 */
package com.veltavio.base.mvp.presenter;

import android.os.Bundle;

public interface IPresenter {
    void onCreate(Bundle savedInstanceState);

    void destroy();

    boolean isViewAttached();//view是否仍处于绑定状态
}
