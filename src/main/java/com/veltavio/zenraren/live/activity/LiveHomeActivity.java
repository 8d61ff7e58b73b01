/*
 * Shows the live home as a LiveHomeFragment inside a single container. On first creation a new
 * fragment is built. After recreation the restored fragment is looked up and put back into the
 * same container. The top-left button closes the activity.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.fragment.LiveHomeFragment;

public class LiveHomeActivity extends BaseActivity {

    private LiveHomeFragment homeFragment;

    private FragmentManager fragmentManager;
    private Handler handler;

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_home);
        showBackButton();
        setTitle("直播");

        fragmentManager = getSupportFragmentManager();
        // Only a restored state can already hold the fragment. On a fresh start homeFragment stays
        // null and initContentViews builds one with newInstance(false).
        if (savedInstanceState != null) {
            homeFragment = (LiveHomeFragment) fragmentManager.findFragmentById(R.id.flLiveHomeFrg);
        }

        // 界面初始化
        initContentViews();
    }

    /**
     * 界面初始化
     */
    private void initContentViews() {
        if (homeFragment == null) {
            homeFragment = LiveHomeFragment.newInstance(false);
        }
        handler = new Handler();

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the change being lost if the activity is later restored.
        fragmentManager.beginTransaction()
                .replace(R.id.flLiveHomeFrg, homeFragment)
                .show(homeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onTopLeftClick(View view) {
        // The superclass handling runs first, then finish closes this screen.
        super.onTopLeftClick(view);
        finish();
    }

    @Override
    protected void onOtherClick(View view) {
    }
}
