/*
 * Hosts the call history list. onCreate sets the layout and the header title, then places a
 * CallHistoryFragment created with false into the content frame.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.CallHistoryFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;

public class CallHistoryActivity extends BaseActivity {

    /**
     * Kept as a field but used only inside showHistoryFragment.
     */
    FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        setHeaderTitle("通话记录");
        initHeader();
        showHistoryFragment();
    }

    private void showHistoryFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        CallHistoryFragment fragment = CallHistoryFragment.newInstance(false);
        // replace swaps out any fragment already in the frame, and commitAllowingStateLoss avoids
        // an exception if state was already saved.
        transaction.replace(R.id.fragmentContent, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);

    }
}
