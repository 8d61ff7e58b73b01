/*
 * Shows the income detail page by hosting a single CallGiftFragment in the chat_gift_fragment
 * container.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.CallGiftFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;

/**
 * 聊天赚钱明细页面
 */
public class ChatDetailOfEarningsActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail_of_earnings);
        setTitle("收入明细");
        showBackButton();
        initFragment();

    }

    private void initFragment() {

        FragmentManager fm = getSupportFragmentManager();
        // Looks for an existing fragment first, so when the activity is recreated the restored one
        // is reused instead of a second being added.
        CallGiftFragment fragment = (CallGiftFragment) fm.findFragmentById(R.id.chat_gift_fragment);
        if (fragment == null) {
            // A new fragment, created with argument 3, is added only when none is present.
            fragment = CallGiftFragment.newInstance(3);
            fm.beginTransaction().add(R.id.chat_gift_fragment, fragment).commit();
        }
    }

    @Override
    protected void onOtherClick(View view) {

    }
}
