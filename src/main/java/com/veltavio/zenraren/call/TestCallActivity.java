/*
 * Test screen that shows the name and age it was launched with and, when the text is tapped,
 * navigates to the "/live/TestLiveActivity" route.
 */
package com.veltavio.zenraren.call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;

public class TestCallActivity extends BaseActivity {
    public String name;
    /**
     * Not private, so the injector class in the same package can assign it.
     */
    int age;

    @Override
    protected void onOtherClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_test);
        // Must run before the text is built, or name and age stay at their defaults.
        ARouter.getInstance().inject(this);
        TextView tvBaseEmpty=(TextView)findViewById(R.id.tvBaseEmpty);
        // With name "A" and age 3 the text ends "A3". Without extras it ends "null0".
        tvBaseEmpty.setText("私密聊测试"+name+age);
        tvBaseEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before navigating.
                VdsAgent.onClick(this, v);
                ARouter.getInstance().build("/live/TestLiveActivity").navigation();
            }
        });

    }
}
