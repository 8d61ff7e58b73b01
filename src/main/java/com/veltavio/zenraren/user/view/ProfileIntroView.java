/*
 * Edits the personal intro in a title and an input that it inflates into the parent, with the
 * input starting from the stored intro. The server's enable flag and title are only stored by
 * their setters. They take effect when updateView() is called, so callers set both first and then
 * call it. save() sends the trimmed text. On success it updates info, returns it as the activity
 * result and finishes; on failure it shows a toast.
 */
package com.veltavio.zenraren.user.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.activity.SettingPersonalInfoActivity;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;

/**
 * The personal intro editor: the server says whether the intro may be edited and gives the
 * title shown above it; save() sends the text and hands the changed info back.
 */
public class ProfileIntroView {

    private final Activity activity;
    private final PersonalAccountInfo info;
    private final TextView titleView;
    private final EditText introInput;
    /**
     * Stays false until set, so calling updateView() without setProfileEnable(true) disables the
     * input.
     */
    private boolean profileEnable;
    private String profileTitle;

    public ProfileIntroView(Activity activity, ViewGroup parent, PersonalAccountInfo info) {
        this.activity = activity;
        this.info = info;
        View view = LayoutInflater.from(activity).inflate(R.layout.user_view_profile_intro, parent, true);
        titleView = (TextView) view.findViewById(R.id.tvProfileTitle);
        introInput = (EditText) view.findViewById(R.id.etProfileIntro);
        // A null stored intro shows as an empty field.
        introInput.setText(info.getPersonal_profile());
    }

    public void setProfileEnable(boolean profileEnable) {
        this.profileEnable = profileEnable;
    }

    public boolean isProfileEnable() {
        return profileEnable;
    }

    public void setProfileTitle(String profileTitle) {
        this.profileTitle = profileTitle;
    }

    /** Shows the title and lets the intro be edited only when it is enabled. */
    public void updateView() {
        titleView.setText(profileTitle);
        // A null or empty title hides the title row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(profileTitle) ? View.GONE : View.VISIBLE);
        introInput.setEnabled(profileEnable);
    }

    public void save() {
        // The text is sent trimmed and may be empty. save() does not check profileEnable itself.
        final String profile = introInput.getText().toString().trim();
        new NicknameApi().updatePersonalProfile(profile, new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                // The trimmed text is stored, so the returned info matches what the server
                // received.
                info.setPersonal_profile(profile);
                Intent intent = new Intent();
                intent.putExtra(SettingPersonalInfoActivity.INTENT_PERSONAL_INFO, info);
                // The result is set before finish() so the caller receives the updated info.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // On failure the screen stays open with the typed text, showing the server's
                // message or "保存失败".
                ToastUtils.showShort(responseInfo.getResponseMsg("保存失败"));
            }
        });
    }
}
