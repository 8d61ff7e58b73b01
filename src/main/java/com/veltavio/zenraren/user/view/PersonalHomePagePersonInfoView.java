/*
 * Personal data card that inflates four text rows into itself and fills them from one account
 * bean. Each row passes through shown(), which replaces secret, blank or "null" values with "未填写".
 * Address and hometown are stored as id pairs and are first turned into words by placeOf(). The
 * intro has no secrecy flag.
 */
package com.veltavio.zenraren.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.helper.AddressHelper;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;

/**
 * The personal data card of the personal page: age and constellation, address, hometown and the
 * intro; a field that the account keeps secret or has not filled shows "未填写".
 */
public class PersonalHomePagePersonInfoView extends LinearLayout {

    private TextView ageView;
    private TextView addressView;
    private TextView hometownView;
    private TextView profileView;

    public PersonalHomePagePersonInfoView(Context context) {
        this(context, null);
    }

    public PersonalHomePagePersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.user_personal_home_person_info, this, true);
        ageView = (TextView) findViewById(R.id.tvInfoAge);
        addressView = (TextView) findViewById(R.id.tvInfoAddress);
        hometownView = (TextView) findViewById(R.id.tvInfoHometown);
        profileView = (TextView) findViewById(R.id.tvInfoProfile);
    }

    public void setPersonalAccountInfo(PersonalAccountInfo info) {
        // A null bean leaves the rows as they were.
        if (info == null) {
            return;
        }
        // Age and constellation are joined with a space, with nulls read as empty. The trim
        // removes the stray space when one is missing, so age "24" with no constellation shows
        // "24", and both missing shows "未填写".
        ageView.setText(shown((nonNull(info.getAge()) + " " + nonNull(info.getConstellation())).trim(), info.getAge_is_secret()));
        addressView.setText(shown(placeOf(info.getBaseaddr()), info.getBaseaddr_is_secret()));
        hometownView.setText(shown(placeOf(info.getHometown()), info.getHometown_is_secret()));
        // "0" is passed as the secrecy flag, so only emptiness can hide the intro.
        profileView.setText(shown(info.getPersonal_profile(), "0"));
    }

    /** A stored place ("provinceId,cityId") in the region table's words, as the profile editor shows it. */
    private static String placeOf(String ids) {
        // A one-slot array lets the anonymous callback write the result. Only a callback made
        // before parseAddress returns is seen; otherwise "" is returned and the row shows "未填写".
        final String[] words = {""};
        if (!TextUtils.isEmpty(ids)) {
            new AddressHelper().parseAddress(new AddressHelper.AddressCallback() {
                @Override
                public void onParsed(String province, String city) {
                    // For example, province "A" and city "B" give "A B".
                    words[0] = province + " " + city;
                }
            }, ids);
        }
        return words[0];
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String shown(String value, String isSecret) {
        // A secrecy flag of "1", a null or whitespace-only value, or the literal string "null"
        // gives "未填写"; any other value is shown trimmed.
        return "1".equals(isSecret) || TextUtils.isEmpty(value == null ? null : value.trim()) || "null".equals(value)
                ? "未填写" : value.trim();
    }
}
