/*
 * Lets the user pick a dating intention from a radio group that it inflates into the given parent.
 * The constructor preselects the button from the intention stored in info. save() turns the
 * checked button back into its code and sends it through NicknameApi. On success the same info
 * object is updated, put into the result Intent and the activity finishes; on failure a toast is
 * shown and the screen stays open.
 */
package com.veltavio.zenraren.user.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.activity.SettingPersonalInfoActivity;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;

/**
 * The dating-intention choice of the profile editor: "1" fate (the default), "2" tease, "3" do
 * not disturb. save() sends it and hands the changed info back to the profile screen.
 */
public class IntentionView {

    private final Activity activity;
    private final PersonalAccountInfo info;
    private final RadioGroup group;

    public IntentionView(Activity activity, ViewGroup parent, PersonalAccountInfo info) {
        this.activity = activity;
        this.info = info;
        // With attachToRoot true the inflater returns the parent itself, so the lookup below
        // searches the whole parent, not only this layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_view_intention, parent, true);
        group = (RadioGroup) view.findViewById(R.id.rgIntention);
        String intention = info.getDating_intention();
        // Any stored value other than "2" or "3", including null or an empty string, falls through
        // to the fate button.
        if ("2".equals(intention)) {
            group.check(R.id.rbIntentionTease);
        } else if ("3".equals(intention)) {
            group.check(R.id.rbIntentionNotDisturb);
        } else {
            group.check(R.id.rbIntentionFate);
        }
    }

    public void save() {
        int checked = group.getCheckedRadioButtonId();
        // The codes map back the same way: tease gives "2", not disturb gives "3", and anything
        // else, including -1 when nothing is checked, gives "1".
        final String intention = checked == R.id.rbIntentionTease ? "2" : checked == R.id.rbIntentionNotDisturb ? "3" : "1";
        new NicknameApi().updateDatingIntention(intention, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                // info changes only after the server accepts the value, so a failed save leaves it
                // as it was.
                info.setDating_intention(intention);
                Intent intent = new Intent();
                intent.putExtra(SettingPersonalInfoActivity.INTENT_PERSONAL_INFO, info);
                // The result is set before finish() so it reaches the caller together with the
                // updated info.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // Shows the server's message, or "保存失败" when there is none.
                ToastUtils.showShort(responseInfo.getResponseMsg("保存失败"));
            }
        });
    }
}
