/*
 * Shows the end-of-call summary as an overlay. onCreate gives the base layout a half-transparent
 * background, hides the header, injects the route extras and puts a CallFinishFragment built from
 * them into the content frame. The activity finishes when the fragment reports a dismiss, when the
 * view with id main is clicked, or when back is pressed. Only the dismiss and back paths suppress
 * the transition animation.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.CallFinishFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;

/**
 * 通话结束页面
 *
 */
public class CallFinishActivity extends BaseActivity {

    CallFinishInfo finishInfo;
    boolean isCaller;//主动拨打方
    boolean reviewNoPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseLayout().setBackgroundColor(getResources().getColor(R.color.halfalpha));
        hideHeader();
        setContentView(R.layout.act_call_finish);
        // Fills finishInfo, isCaller and reviewNoPrice from the intent extras. It must run before
        // showFinishFragment reads them.
        ARouter.getInstance().inject(this);

        showFinishFragment();
    }

    private void showFinishFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CallFinishFragment fragment = CallFinishFragment.newInstance(finishInfo, isCaller, reviewNoPrice);
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved,
        // where commit would throw.
        transaction.replace(R.id.fragmentContent, fragment).commitAllowingStateLoss();
        // Dismissing the fragment ends the whole activity, and overridePendingTransition(0, 0)
        // removes the exit animation.
        fragment.setDismissListener(new CallFinishFragment.DismissListener() {
            @Override
            public void onDismissed() {
                CallFinishActivity.this.finish();
                CallFinishActivity.this.overridePendingTransition(0, 0);
            }
        });

    }

    @Override
    protected void onOtherClick(View v) {
        if (v.getId() == R.id.main) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs right after the base class handles back, so this exit also has no transition
        // animation.
        overridePendingTransition(0, 0);
    }
}
