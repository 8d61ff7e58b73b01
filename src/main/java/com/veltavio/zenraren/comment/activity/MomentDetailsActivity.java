package com.veltavio.zenraren.comment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmeza.comment.R;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.comment.fragment.MomentDetailsFragment;
import com.veltavio.zenraren.comment.widget.InputCommentReplyView;

/**
 * A moment's page: the moment, then its comments with the input below (the moment details fragment).
 */
@Route(path = CommentRoutes.details)
public class MomentDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.moment_fragment_host_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarData(getString(R.string.moment_details_title), false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    MomentDetailsFragment.newInstance(extra(MomentRouter.MOMENT_UUID_KEY), extra(MomentRouter.ACCOUNT_ID_KEY), true))
                    .commit();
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

    private String extra(String key) {
        CharSequence value = getIntent().getCharSequenceExtra(key);
        return value == null ? null : value.toString();
    }
}
