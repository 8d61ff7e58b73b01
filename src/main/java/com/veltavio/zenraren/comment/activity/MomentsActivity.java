package com.veltavio.zenraren.comment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmeza.comment.R;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.MomentRouter;

/**
 * A user's moments (the user's moments fragment on a page of its own).
 */
@Route(path = CommentRoutes.moments)
public class MomentsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.moment_fragment_host_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarData(getString(R.string.moment_list_title), true);
        CharSequence accountId = getIntent().getCharSequenceExtra(MomentRouter.ACCOUNT_ID_KEY);
        Object fragment = MomentRouter.getMomentHomeFragment(accountId == null ? null : accountId.toString());
        if (savedInstanceState == null && fragment instanceof Fragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, (Fragment) fragment).commit();
        }
    }
}
