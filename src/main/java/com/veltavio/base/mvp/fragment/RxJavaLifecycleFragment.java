/*
 * Adds two shortcuts over RxFragment's bindUntilEvent that end an Rx stream when the fragment
 * reaches DESTROY_VIEW or DESTROY.
 */
package com.veltavio.base.mvp.fragment;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * RxJava生命周期管理Fragment
 */

public class RxJavaLifecycleFragment extends RxFragment {
    /**
     * 控制View销毁
     */
    public final <T> LifecycleTransformer<T> bindUntilDestroyView() {
        // Suits work tied to views, which can be destroyed while the fragment itself stays alive
        // on the back stack.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);

    }

    /**
     * 绑定到Fragment的onDestroy
     */
    public final <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(FragmentEvent.DESTROY);

    }

}
