/*
 * Hosts a MomentDetailsFragment for the moment named in the intent and adds a 更多 toolbar action
 * over it. The action reads the moment from the fragment and sends a guest to login. Otherwise it
 * offers a report for someone else's moment or a delete for the user's own. Delete asks for
 * confirmation and posts to the server; on success it posts a MomentUpdate event and closes the
 * page.
 */
package com.veltavio.zenraren.comment.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.evmeza.comment.R;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.fragment.MomentDetailsFragment;
import com.veltavio.zenraren.comment.widget.InputCommentReplyView;
import com.veltavio.zenraren.comment.widget.MomentOperationDialog;

/**
 * A moment's page: the moment, then its comments with the input below (the moment details fragment).
 */
@Route(path = CommentRoutes.details)
public class MomentDetailsActivity extends BaseActivity {

    /**
     * Layout holding the fragment container that the details fragment is put into.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.moment_fragment_host_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarData(getString(R.string.moment_details_title), true);
        // The toolbar's top-right button opens showOperations.
        mToolBarLayout.showTopRightBtn("更多");
        mToolBarLayout.setTopRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperations();
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it here would build a second one.
        if (savedInstanceState == null) {
            // The moment id and the account id come from the intent as CharSequence extras; the
            // last argument is passed as true.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    MomentDetailsFragment.newInstance(extra(MomentRouter.MOMENT_UUID_KEY), extra(MomentRouter.ACCOUNT_ID_KEY), true))
                    .commit();
            // Off by default: the input opens only when the starter asks for it.
            if (getIntent().getBooleanExtra(MomentRouter.SHOW_INPUT_KEY, false)) {
                // Once the page is up, the input comes up as a tap on its 说点什么吧 row brings it.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((InputCommentReplyView) findViewById(R.id.inputCommentReplyView)).llInputTips.performClick();
                    }
                });
            }
        }
    }

    /** 更多: the moment's operations (MomentOperationDialog), a report of another's moment or the delete of his own. */
    private void showOperations() {
        // The fragment in the container is cast to MomentDetailsFragment. While its moment is
        // null, the menu does nothing.
        final Moment moment = ((MomentDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getMoment();
        if (moment == null) {
            return;
        }
        // Checked before the dialog is built, so a guest goes to login instead.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }
        // The moment counts as the user's own when the logged-in account id equals the moment's
        // author; TextUtils.equals also counts two nulls as equal.
        boolean isSelf = TextUtils.equals(UserAccountInfo.getInstance().getAccountId(), moment.getAccountUuid());
        new MomentOperationDialog().create(this, isSelf, new MomentOperationDialog.MomentOperationListener() {
            @Override
            public void onReport() {
                SocialActions.reportMoment(MomentDetailsActivity.this, moment.getMomentUuid(), moment.getAccountUuid());
            }

            @Override
            public void onDelete() {
                // The negative button has no callback, so cancel just closes the dialog.
                DialogHelper.showConfirmDialog(MomentDetailsActivity.this, "确定删除该动态吗？", "确认", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delete(moment);
                    }
                }, "取消", null);
            }

            // Nothing happens on cancel-follow here.
            @Override
            public void onCancelFollow() {
            }
        });
    }

    /** Deletes the moment on the server (as a video's delete does); the lists that show it drop it (MomentUpdate). */
    private void delete(final Moment moment) {
        // Sends the moment id and the user's ticket. Only the success path is handled here.
        OkHttpUtils.post(MomentApi.delMomentUrl)
                .params("moment_uuid", moment.getMomentUuid())
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new GsonLoadingCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo info) {
                        ToastUtils.showLong("删除成功");
                        // Posted before finish, so the page closes only once the event has been
                        // sent.
                        EventBusUtils.post(new MomentUpdate(moment, true));
                        finish();
                    }
                });
    }

    /**
     * Read with getCharSequenceExtra, so the value may have been put as a String or as any
     * CharSequence. A missing key gives null.
     */
    private String extra(String key) {
        CharSequence value = getIntent().getCharSequenceExtra(key);
        return value == null ? null : value.toString();
    }
}
