/*
 * Hosts a LiveAttentionFragment that lists followed hosts, either for the current user or for
 * another user. Intent extras pick the mode and title: enter type 1 uses a fixed title, and type 2
 * prefixes the passed name. The type and uuid are both handed to the fragment. On recreation the
 * fragment already in the container is reused rather than a new one being added.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.fragment.LiveAttentionFragment;

public class LiveFocusHostActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_mine_focus);
        ARouter.getInstance().inject(this);
        showBackButton();

        Intent intent = getIntent();
        int enterType = 1;
        String uuid = "";
        String preString = "";
        // The defaults cover a missing intent. When the intent exists but lacks the string extras,
        // getStringExtra returns null and replaces the empty defaults.
        if (intent != null) {
            enterType = intent.getIntExtra("intent_enter_type", 1);
            uuid = intent.getStringExtra("intent_enter_uuid");
            preString = intent.getStringExtra("intent_enter_pre_string");
        }
        // Any enter type other than 1 or 2 leaves the title unchanged.
        switch (enterType) {
            case 1:
                setTitle("我关注的主播");
                break;
            case 2:
                setTitle(preString + "关注的主播");
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        LiveAttentionFragment attentionFragment =
                (LiveAttentionFragment) fragmentManager.findFragmentById(R.id.fl_mine_focus);
        // A null result means first creation. After a configuration change the manager has
        // restored the fragment, and showing it avoids stacking a second copy.
        if (attentionFragment == null) {
            LiveAttentionFragment fragment =
                    LiveAttentionFragment.newInstance(enterType, uuid);
            fragmentManager.beginTransaction().replace(R.id.fl_mine_focus, fragment).commit();
        } else {
            fragmentManager.beginTransaction().show(attentionFragment).commit();
        }

    }

    @Override
    protected void onOtherClick(View view) {

    }
}
