/*
 * Hosts the report screen. Once the layout is set and the fields are injected, it places a
 * ReportDialogFragment built from reportDialogType, publisherId and channelName into the
 * fragmentContent container.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.ReportDialogFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity {

    int reportDialogType;
    String publisherId;
    String channelName;

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report);
        // Runs before showReportFragment so that whatever values it assigns to the three fields
        // reach the fragment; any field left unset is passed on as 0 or null.
        ARouter.getInstance().inject(this);
        showBackButton();
        setTitle("举报");
        showReportFragment();
    }

    private void showReportFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ReportDialogFragment reportDialogFragment = ReportDialogFragment.newInstance(reportDialogType,publisherId,channelName);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but in
        // that case this replacement may not be restored.
        fragmentTransaction.replace(R.id.fragmentContent, reportDialogFragment).commitAllowingStateLoss();
    }
}
