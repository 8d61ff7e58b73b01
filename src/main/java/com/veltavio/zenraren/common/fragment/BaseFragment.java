/*
 * Abstract fragment base that inflates its layout once and reuses the same root view whenever the
 * view is recreated. It can lay a network-error or tip overlay over that view. Subclasses supply
 * getLayoutId, initView and onRetry, and onCreateView calls initView only on the first inflate, so
 * view setup runs once per fragment instance. Both overlays attach to getView(), so they appear
 * only while a view exists, and the most recent one is kept in tipView.
 */
package com.veltavio.zenraren.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.helper.CommonViewHelper;
import com.veltavio.zenraren.common.helper.NetErrorBuilder;
import com.veltavio.zenraren.common.helper.TipBuilder;
import com.veltavio.zenraren.common.http.NetErrorInfo;

import java.lang.reflect.Field;

public abstract class BaseFragment extends BasePermissionFragment {

    /**
     * Root view cached for the whole life of the fragment instance; once set it stays non-null, so
     * a recreated view hierarchy gets this same view back instead of a new inflate.
     */
    private View contentView;
    protected CommonViewHelper tipView;
    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initView(contentView, savedInstanceState);
        } else {
            // On reuse the cached view may still sit in its old container; ViewGroup.addView
            // throws IllegalStateException for a child that already has a parent, so it is
            // detached first.
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(contentView);
            }
        }
        return contentView;
    }

    /***
     * 显示网络错误视图
     *
     * @param error
     */
    public void showNetError(NetErrorInfo error) {
        // Does nothing before onCreateView or after onDestroyView, when there is no view to hold
        // the overlay.
        if (getView() != null) {
            tipView = NetErrorBuilder.create((ViewGroup) getView())
                    .setInfo(error)
                    .setListener(new ErrorViewListener() {
                        @Override
                        public void onRetry(View v) {
                            // The subclass retry runs before the overlay is removed; tipView is
                            // the field read at click time, so it removes whichever overlay was
                            // built most recently.
                            BaseFragment.this.onRetry(v);
                            tipView.remove();
                        }

                        @Override
                        public void onError(View v, NetErrorInfo errorInfo) {

                        }
                    })
                    .build();
            tipView.apply();
        }
    }

    public void showLoadError(NetErrorInfo error) {
        showNetError(error);
    }

    public void showTip(int drawable, String title, String content) {
        // Empty button text and a null listener give a tip with no action.
        showTipWithAction(drawable, title, content, "", null);
    }

    public void showTipWithAction(int drawable, String title, String content, String actionName, View.OnClickListener listener) {
        if (getView() != null) {
            tipView = TipBuilder
                    .create((ViewGroup) getView())
                    .setIcon(drawable)
                    .setTitle(title)
                    .setMessage(content)
                    .setButtonText(actionName)
                    .setClickListener(listener)
                    .build();
            tipView.apply();
        }
    }

    /**
     * 错误视图点击重试时回调
     *
     * @param view
     */
    protected abstract void onRetry(View view);

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * onAttach的时候首先设置下activity
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    /**
     * 移除本身的view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the root from its parent lets the cached contentView be added again by the
        // next onCreateView.
        if (getView() != null && getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
    }

    /**
     * 通过反射将mChildFragmentManager置空
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Any reflective failure, such as a missing field or denied access, is caught and
            // logged under the fragment's class name, so it does not propagate out of onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            Loger.e(getClass().getName(), e.getMessage());
        }
    }
}
