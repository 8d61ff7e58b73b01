/*
 * Message center screen that hides the base header and fills its fragmentContent container with
 * the fragment the router returns for the /imchat/messageHomeFragment path.
 */
package com.veltavio.zenraren.imchat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.imchat.R;

public class MessageHomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHeader();
        setContentView(R.layout.im_chat_act_message_home);
        ARouter.getInstance().inject(this);
        setTitle("消息中心");
        showMessageHomeFragment();
    }

    private void showMessageHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The router's result is cast straight to MessageHomeFragment, so that path must map to
        // this class.
        MessageHomeFragment mMessageHomeFragment = (MessageHomeFragment) ARouter.getInstance().build("/imchat/messageHomeFragment").navigation();
        // replace removes whatever the container holds, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        fragmentTransaction.replace(R.id.fragmentContent, mMessageHomeFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onOtherClick(View v) {

    }
}
