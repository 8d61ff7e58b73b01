/*
 * Shows an editor for one profile field at a time, chosen by the INTENT_INFO_TYPE extra, and saves
 * it to the server. onCreate reads the type and a serialized PersonalAccountInfo, then setupByType
 * inflates the matching layout into contentLayout, marks the current value and sets the shared
 * secret checkbox from that field's secret flag. Taps in onOtherClick change the on-screen choice,
 * and for some fields write straight into personalInfo. The top-right save button goes to
 * onTopRightClick, which copies the choice and checkbox into personalInfo, sends them, and for
 * most fields returns personalInfo to the caller as RESULT_OK. Setup must run before any tap or
 * save, since both read the views found during setup.
 */
package com.veltavio.zenraren.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.ConsigneeInfo;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.dialog.AddrDialog;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.api.SexInfoRequester;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;
import com.veltavio.zenraren.user.view.IntentionView;
import com.veltavio.zenraren.user.view.ProfileIntroView;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置 - 个人信息
 *
 */

@Instrumented
public class SettingPersonalInfoActivity extends BaseActivity implements DatePicker.OnDateChangedListener{

    /**
     * Extra keys. The serialized PersonalAccountInfo both comes in with the launch intent and goes
     * back in the result intent; the type extra picks the editor.
     */
    public static final String INTENT_PERSONAL_INFO = "intent_personal_info";
    public static final String INTENT_INFO_TYPE = "Intent_info_type";

    /**
     * Field codes for the type extra. Each one selects one branch in setupByType and the matching
     * branch in onTopRightClick. Codes 5 and 7 share the address editor and differ only in the
     * title, the stored field and the secret flag used. Any other value, including the default 0,
     * matches no branch and leaves the content area empty.
     */
    public static final int INFO_SEX_TYPE = 1;
    public static final int INFO_AGE_TYPE = 2;
    public static final int INFO_SEXUAL_TYPE = 3;
    public static final int INFO_MARITAL_STATUS_TYPE = 4;
    public static final int INFO_BASE_ADDRESS_TYPE = 5;
    public static final int INFO_INTENTION_TYPE = 6;
    public static final int INFO_HOMETOWN_TYPE = 7;
    public static final int INFO_PROFILE_TITLE_TYPE = 8;

    /**
     * Container that the per-type layout is inflated into; it is also handed to IntentionView and
     * ProfileIntroView.
     */
    private FrameLayout contentLayout;

    private ProgressBar loadingBar;

    private Button topRightButton;

    /**
     * Row holding the secret checkbox, shared by every type. Its checked state becomes the "1" or
     * "0" secret flag sent with each save.
     */
    private LinearLayout secretLayout;
    private View divider;
    private CheckBox secretCheckBox;
    private TextView secretTip;

    private TextView selectTip;

    /**
     * Profile copy received in the intent. Editors change it in place, and saves put it in the
     * result intent, so the caller gets the edited values.
     */
    private PersonalAccountInfo personalInfo;
    private int infoType;

    //性别相关
    private ImageView boyImage;
    /**
     * The check images double as the selection state: saveSex reads which one is VISIBLE, and
     * nothing else records the sex choice before saving.
     */
    private ImageView girlImage;
    private RelativeLayout boyLayout;
    private RelativeLayout girlLayout;

    private TextView boyText;
    private TextView girlText;

    //年龄相关
    private RelativeLayout ageLayout;
    private RelativeLayout constellationLayout;
    private TextView ageText;
    private TextView constellationText;
    private LinearLayout datePickerLayout;
    /**
     * Source of truth for the age editor: updateAgeText and onDateChanged read the year, 0-based
     * month and day from this picker rather than from the stored birth.
     */
    private DatePicker datePicker;

    //性取向相关
    private ImageView loveOfManImage;
    /**
     * Exactly one of the four orientation images is visible after a tap, matching codes "1" to "4"
     * of the sexual field in that order.
     */
    private ImageView loveOfGirlImage;
    private ImageView doubleSexualityImage;
    private ImageView noSexualityImage;


    //婚恋状态相关
    private ImageView singleImage;
    /**
     * Marital check images, matching affectivestatus codes "1" to "4" in declaration order.
     */
    private ImageView loveingImage;
    private ImageView marriedImage;
    private ImageView divorcedImage;

    //基地相关
    private AddrDialog addrDialog;
    /**
     * The chosen address, built from the stored "province,city" string or replaced by the dialog's
     * choice. It stays null when nothing is stored and nothing is picked.
     */
    private ConsigneeInfo consignee;
    private TextView baseaddrText;

    //交友意向相关
    private IntentionView intentionView;

    //个人简介相关
    private ProfileIntroView profileView;

    /**
     * sexRequester sends the sex change with a callback; infoSaver sends the other fields and is
     * given no callback.
     */
    private SexInfoRequester sexRequester;
    private NicknameApi infoSaver;

    /**
     * Sets the Holo Light theme on API 11 and up before setContentView, because a theme has to be
     * applied before views are inflated to affect them. Without a PersonalAccountInfo extra,
     * onCreate toasts and finishes before any view setup, so later methods can rely on
     * personalInfo being present.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light);
        }

        setContentView(R.layout.activity_setting_personal_info);

        showBackButton();
        setTopRightStyledText("保存");

        // A missing type extra reads as 0, which no setup branch handles.
        infoType = getIntent().getIntExtra(INTENT_INFO_TYPE, 0);
        personalInfo = (PersonalAccountInfo) getIntent().getSerializableExtra(INTENT_PERSONAL_INFO);

        if (personalInfo == null) {
            ToastUtils.showShort("未获取到设置信息，请稍后再试");
            finish();
            return;
        }

        initView();
    }

    /**
     * Creates the two senders, finds the views shared by every type, then hands off to
     * setupByType. The checkbox starts unchecked, and each setup method checks it only when that
     * field's secret flag is "1".
     */
    private void initView() {
        sexRequester = new SexInfoRequester();
        infoSaver = new NicknameApi();

        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        topRightButton = (Button) findViewById(R.id.top_right_button);

        contentLayout = (FrameLayout) findViewById(R.id.liLayout);

        selectTip = (TextView) findViewById(R.id.tvSelectTip);

        secretCheckBox = (CheckBox) findViewById(R.id.cbSecret);
        secretCheckBox.setChecked(false);
        secretCheckBox.setOnClickListener(this);

        secretLayout = (LinearLayout) findViewById(R.id.liLayoutSecret);
        divider = findViewById(R.id.line);
        secretTip = (TextView) findViewById(R.id.tvSecretTip);

        setupByType();
    }

    /**
     * Runs exactly one editor setup per type. The intention and profile editors are built by their
     * own view classes, which draw into contentLayout, and both branches hide the secret row;
     * setupSexView hides it at its end. Age, orientation, marital status, base address and
     * hometown keep the row visible.
     */
    private void setupByType(){
        if (infoType == INFO_SEX_TYPE) {
            setupSexView();

        } else if (infoType == INFO_AGE_TYPE) {
            setupAgeView();

        } else if (infoType == INFO_SEXUAL_TYPE) {
            setupSexualView();

        } else if (infoType == INFO_MARITAL_STATUS_TYPE) {
            setupMaritalView();

        } else if (infoType == INFO_BASE_ADDRESS_TYPE) {
            setupBaseAddrView();

        } else if (infoType == INFO_INTENTION_TYPE) {
            secretLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            secretTip.setVisibility(View.GONE);
            // The escaped quotes put literal quote marks around each setting name in the tip.
            selectTip.setText("设置为"+ "\"" + "勿扰" + "\"" + ",您将不会出现在"+ "\"" + "附近" + "\"" + "中;\n设置为" + "\"" + "求撩" + "\"" + ",将获得更多推荐机会.");

            setTitle("交友意向");
            intentionView = new IntentionView(this, contentLayout, personalInfo);

        } else if (infoType == INFO_HOMETOWN_TYPE) {
            setupBaseAddrView();

        } else if (infoType == INFO_PROFILE_TITLE_TYPE) {
            setTitle("个人简介");
            selectTip.setVisibility(View.GONE);
            secretLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            secretTip.setVisibility(View.GONE);

            profileView = new ProfileIntroView(this, contentLayout, personalInfo);
            // Fetched only after profileView is created, because the response is written into
            // profileView.
            loadProfileIntro();

        }
    }

    /**
     * Hides the checkbox row, its divider and its tip together. The checkbox keeps its checked
     * state while hidden.
     */
    private void hideSecretViews(){
        secretLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        secretTip.setVisibility(View.GONE);
    }

    /**
     * Inflates the two-option sex editor and marks the stored choice, "1" boy or "2" girl. The
     * checkbox is set from the stored secret flag before the row is hidden, so saveSex sends that
     * flag back unchanged.
     */
    private void setupSexView() {
        LayoutInflater.from(this).inflate(R.layout.view_personal_info_sex, contentLayout, true);

        selectTip.setVisibility(View.GONE);

        setTitle("性别");
        boyLayout = (RelativeLayout) findViewById(R.id.relBoyLayout);
        boyImage = (ImageView) findViewById(R.id.imgBoy);
        boyText = (TextView) findViewById(R.id.tvBoy);

        girlLayout = (RelativeLayout) findViewById(R.id.relGirlLayout);
        girlText = (TextView) findViewById(R.id.tvGirl);

        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);

        girlImage = (ImageView) findViewById(R.id.imgGirl);

        // Sex can be changed only while the server flag is set. Otherwise both options and the
        // save button stop taking clicks, and the tip explains why.
        if (personalInfo != null && !personalInfo.isIs_update_sex()) {
            boyLayout.setClickable(false);
            girlLayout.setClickable(false);
            getTopRightButton().setClickable(false);
            boyText.setTextColor(getResources().getColor(R.color.text_z3));
            girlText.setTextColor(getResources().getColor(R.color.text_z3));
            boyImage.setImageResource(R.drawable.cb_circle_big_u);
            girlImage.setImageResource(R.drawable.cb_circle_big_u);
            selectTip.setVisibility(View.VISIBLE);
            selectTip.setText("性别设置后，不可更改");
        }

        if (personalInfo != null && "1".equals(personalInfo.getSex_type_is_secret())) {
            secretCheckBox.setChecked(true);
        }

        // A null or empty sex type leaves both check images in their inflated state, and saveSex
        // refuses to save until one of them is visible.
        String sexType = "";
        if(personalInfo != null) sexType = personalInfo.getSex_type();
        if (StringUtils.isNotEmpty(sexType)) {
            if (sexType.equals("1")) {
                boyImage.setVisibility(View.VISIBLE);
            } else if (sexType.equals("2")) {
                girlImage.setVisibility(View.VISIBLE);
            }
        }

        hideSecretViews();
    }

    /**
     * Fills the age editor from the stored birth time in milliseconds. A stored 0 means no birth
     * date, and the picker then opens at January 1, 1995. The picker's date is written back to
     * personalInfo before any change, so saving without touching the picker sends the shown date.
     */
    private void setupAgeView() {
        long birthday = personalInfo.getBirth();
        if (personalInfo != null && "1".equals(personalInfo.getAge_is_secret())) {
            secretCheckBox.setChecked(true);
        }

        LayoutInflater.from(this).inflate(R.layout.view_personal_info_age, contentLayout, true);

        selectTip.setText("输入您的出生日期，系统会自动算出您的年龄和星座。您的个人主页中，只会显示年龄和星座，不会显示具体的出生日期。");
        setTitle("年龄");

        ageLayout = (RelativeLayout) findViewById(R.id.relAgeLayout);
        ageLayout.setOnClickListener(this);
        constellationLayout = (RelativeLayout) findViewById(R.id.relConstellationLayout);
        constellationLayout.setOnClickListener(this);

        ageText = (TextView) findViewById(R.id.tvAgeValue);
        constellationText = (TextView) findViewById(R.id.tvConstellationValue);

        datePickerLayout = (LinearLayout) findViewById(R.id.lilayoutDatePicker);
        datePickerLayout.setVisibility(View.VISIBLE);

        datePicker = (DatePicker) findViewById(R.id.datepicker);
        datePicker.setVisibility(View.VISIBLE);

        Calendar calendar = Calendar.getInstance();

        // With a stored birth, the rows are first filled by DateUtils; updateAgeText below then
        // recomputes the age from the picker's date.
        if (birthday != 0) {
            calendar.setTime(new Date(birthday));
            ageText.setText("" + DateUtils.getAge(birthday));
            constellationText.setText(DateUtils.getConstellation(birthday));

        } else {
            // Calendar month index 0 is January; the time of day keeps the current clock value.
            calendar.set(1995, 0, 1);
        }

        // Registers this activity as the change listener, so every picker change goes through
        // onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        personalInfo.setBirth(calendar.getTimeInMillis());

        updateAgeText();
    }

    /**
     * Inflates the four-option orientation editor and shows the check image for the stored code
     * "1" to "4"; an empty or unknown code marks none. Unlike the sex editor, a tap here writes
     * the new code into personalInfo immediately.
     */
    private void setupSexualView() {
        if(personalInfo == null) return;

        String sexual = personalInfo.getSexual();

        if (personalInfo != null && "1".equals(personalInfo.getSexual_is_secret())) {
            secretCheckBox.setChecked(true);
        }

        LayoutInflater.from(this).inflate(R.layout.view_personal_info_sexual, contentLayout, true);

        selectTip.setVisibility(View.GONE);

        setTitle("性取向");

        findViewById(R.id.relLoveOfManLayout).setOnClickListener(this);
        findViewById(R.id.relLoveOfGirlLayout).setOnClickListener(this);
        findViewById(R.id.relDoubleSexualityLayout).setOnClickListener(this);
        findViewById(R.id.relNoSexualityLayout).setOnClickListener(this);

        loveOfManImage = (ImageView) findViewById(R.id.imgLoveOfMan);
        loveOfGirlImage = (ImageView) findViewById(R.id.imgLoveOfGirl);
        doubleSexualityImage = (ImageView) findViewById(R.id.imgDoubleSexuality);
        noSexualityImage = (ImageView) findViewById(R.id.imgNoSexuality);

        if (StringUtils.isNotEmpty(sexual)) {
            if (sexual.equals("1")) {
                loveOfManImage.setVisibility(View.VISIBLE);
            } else if (sexual.equals("2")) {
                loveOfGirlImage.setVisibility(View.VISIBLE);
            } else if (sexual.equals("3")) {
                doubleSexualityImage.setVisibility(View.VISIBLE);
            } else if (sexual.equals("4")) {
                noSexualityImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows the same pattern as the orientation editor, for marital status codes "1" to "4" read
     * from affectivestatus.
     */
    private void setupMaritalView() {
        String maritalStatus = personalInfo.getAffectivestatus();

        if (personalInfo != null && "1".equals(personalInfo.getAffectivestatus_is_secret())) {
            secretCheckBox.setChecked(true);
        }

        LayoutInflater.from(this).inflate(R.layout.view_personal_info_marital_status, contentLayout, true);

        selectTip.setVisibility(View.GONE);

        setTitle("婚恋状况");

        findViewById(R.id.relSingleLayout).setOnClickListener(this);
        findViewById(R.id.relLoveingLayout).setOnClickListener(this);
        findViewById(R.id.relMarriedLayout).setOnClickListener(this);
        findViewById(R.id.relDivorcedLayout).setOnClickListener(this);

        singleImage = (ImageView) findViewById(R.id.imgSingle);
        loveingImage = (ImageView) findViewById(R.id.imgLoveing);
        marriedImage = (ImageView) findViewById(R.id.imgMarried);
        divorcedImage = (ImageView) findViewById(R.id.imgDivorced);

        if (StringUtils.isNotEmpty(maritalStatus)) {
            if (maritalStatus.equals("1")) {
                singleImage.setVisibility(View.VISIBLE);
            } else if (maritalStatus.equals("2")) {
                loveingImage.setVisibility(View.VISIBLE);
            } else if (maritalStatus.equals("3")) {
                marriedImage.setVisibility(View.VISIBLE);
            } else if (maritalStatus.equals("4")) {
                divorcedImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by base address and hometown: infoType picks the title, hint, stored value and secret
     * flag. With a stored value, the dialog is preset to its province and city, and both dialog
     * callbacks update the label. Without one, the label reads "请选择" and only a full consignee
     * pick updates it.
     */
    private void setupBaseAddrView() {
        LayoutInflater.from(this).inflate(R.layout.view_personal_info_baseaddr, contentLayout, true);

        String baseaddr;

        TextView baseaddrHint =  (TextView)findViewById(R.id.tvBaseaddrHint);

        if (infoType == INFO_HOMETOWN_TYPE) {
            setTitle("家乡");
            baseaddrHint.setText("家乡");
            selectTip.setVisibility(View.GONE);
            baseaddr =  personalInfo.getHometown();
        } else {
            setTitle("所在地");
            baseaddrHint.setText("所在地");
            selectTip.setVisibility(View.GONE);
            baseaddr =  personalInfo.getBaseaddr();
        }

        findViewById(R.id.relBaseaddrLayout).setOnClickListener(this);

        baseaddrText = (TextView) findViewById(R.id.tvBaseaddr);

        if (infoType == INFO_HOMETOWN_TYPE) {
             if (personalInfo != null && "1".equals(personalInfo.getHometown_is_secret())) {
                 secretCheckBox.setChecked(true);
            }
        } else {
            if(personalInfo != null && "1".equals(personalInfo.getBaseaddr_is_secret())){
                secretCheckBox.setChecked(true);
            }
        }

        if (StringUtils.isNotEmpty(baseaddr)) {
            // Comma-separated parts, for example "12,1201" gives province "12" and city "1201";
            // a value without a comma is a province with no city.
            String[] addrArray = baseaddr.split(",");
            consignee = new ConsigneeInfo();
            consignee.setProvinceId(addrArray[0]);
            // With no comma the city id is empty, so saving that value unchanged gives "12," for a
            // stored "12".
            consignee.setCityId(addrArray.length > 1 ? addrArray[1] : "");
            // onConsigneeChosen replaces consignee, which saveBaseAddr reads; onRegionChosen only
            // changes the label.
            addrDialog = new AddrDialog(this, consignee, new AddrDialog.AddressSelectListener() {
                @Override
                public void onConsigneeChosen(ConsigneeInfo tempConsignee) {
                    consignee = tempConsignee;
                    baseaddrText.setText(consignee.getProvinceName() + consignee.getCityName());
                }

                @Override
                public void onRegionChosen(String provinceName, String cityName, String areaName) {
                    baseaddrText.setText(provinceName + cityName);
                }
            });
        } else {
            baseaddrText.setText("请选择");
            baseaddrText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));

            addrDialog = new AddrDialog(this, new AddrDialog.AddressSelectListener() {
                @Override
                public void onConsigneeChosen(ConsigneeInfo tempConsignee) {
                    consignee = tempConsignee;
                    baseaddrText.setText(consignee.getProvinceName() + consignee.getCityName());
                }

                @Override
                public void onRegionChosen(String provinceName, String cityName, String areaName) {

                }
            });

        }

        // The area level is hidden, so only province and city are picked, matching the two-part
        // saved value. The dialog is then shown once and hidden straight away; taps on
        // relBaseaddrLayout show it again.
        addrDialog.setHideArea(true);
        AddrDialog dialog = addrDialog;
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
        addrDialog.hide();
    }

    /**
     * Requests the current profile intro with the account's ticket id. parseResponse copies
     * profile_enable ("1" means enabled) and title into profileView. onSuccess then disables and
     * greys the save button when the profile is not enabled, and redraws the view. On failure,
     * only the loading indicator is cleared.
     */
    private void loadProfileIntro(){
        Map<String, String> params = new HashMap<>();
        params.put("ticket_id", AccountHelper.getInstance().getTicketId());
        OkHttpUtils.get(ApiUrls.PROFILE_INTRO_URL).params(params).execute(new BaseCallback<Object>() {
            @Override
            public void onStart(boolean async) {
                super.onStart(async);
                showLoading();
            }

            @Override
            public Object parseResponse(boolean async, IResponseInfo responseInfo) throws Exception {
                JSONObject data = responseInfo.getDataObject();
                // A missing data object leaves profileView untouched. optString turns an absent
                // key into an empty string, so a missing profile_enable counts as disabled.
                if(data != null){
                    if(profileView != null){
                        profileView.setProfileEnable("1".equals(data.optString("profile_enable")));
                        profileView.setProfileTitle(data.optString("title"));
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(boolean async, Object entity, IResponseInfo responseInfo) {
                hideLoading();
                if(profileView != null){
                    if(!profileView.isProfileEnable()){
                        topRightButton.setEnabled(false);
                        topRightButton.setTextColor(SettingPersonalInfoActivity.this.getResources().getColor(R.color.no_pressed));
                    }
                    profileView.updateView();
                }
            }

            @Override
            public void onFailure(boolean async, IResponseInfo responseInfo) {
                hideLoading();
            }
        });
    }

    /**
     * Handles taps on the rows of whichever editor is showing, matched by view id. Each group acts
     * like a radio set: a tap on the row already chosen does nothing, and any other tap shows its
     * check image and hides the rest. Orientation and marital taps also write the code into
     * personalInfo at once. Sex taps only change images and warn that the choice is final; saveSex
     * reads the images later.
     */
    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        if (id == R.id.relBoyLayout) {
                if (boyImage.getVisibility() != View.VISIBLE) {
                    boyImage.setVisibility(View.VISIBLE);
                    girlImage.setVisibility(View.GONE);
                    showMessageDialog("性别设置后，不可更改，请如实选择~", false);
                }
        } else if (id == R.id.relGirlLayout) {
                if (girlImage.getVisibility() != View.VISIBLE) {
                    boyImage.setVisibility(View.GONE);
                    girlImage.setVisibility(View.VISIBLE);
                    showMessageDialog("性别设置后，不可更改，请如实选择~", false);
                }
        } else if (id == R.id.relAgeLayout || id == R.id.relConstellationLayout) {
                // The age rows only point the user to the date picker; their values come from
                // onDateChanged.
                ToastUtils.showShort("通过时间设置年龄，星座");

        } else if (id == R.id.relLoveOfManLayout) {
                if (loveOfManImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setSexual("1");
                    loveOfManImage.setVisibility(View.VISIBLE);
                    loveOfGirlImage.setVisibility(View.GONE);
                    doubleSexualityImage.setVisibility(View.GONE);
                    noSexualityImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relLoveOfGirlLayout) {
                if (loveOfGirlImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setSexual("2");
                    loveOfManImage.setVisibility(View.GONE);
                    loveOfGirlImage.setVisibility(View.VISIBLE);
                    doubleSexualityImage.setVisibility(View.GONE);
                    noSexualityImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relDoubleSexualityLayout) {
                if (doubleSexualityImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setSexual("3");
                    loveOfManImage.setVisibility(View.GONE);
                    loveOfGirlImage.setVisibility(View.GONE);
                    doubleSexualityImage.setVisibility(View.VISIBLE);
                    noSexualityImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relNoSexualityLayout) {
                if (noSexualityImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setSexual("4");
                    loveOfManImage.setVisibility(View.GONE);
                    loveOfGirlImage.setVisibility(View.GONE);
                    doubleSexualityImage.setVisibility(View.GONE);
                    noSexualityImage.setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.relSingleLayout) {
                if (singleImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setAffectivestatus("1");
                    singleImage.setVisibility(View.VISIBLE);
                    loveingImage.setVisibility(View.GONE);
                    marriedImage.setVisibility(View.GONE);
                    divorcedImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relLoveingLayout) {
                if (loveingImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setAffectivestatus("2");
                    singleImage.setVisibility(View.GONE);
                    loveingImage.setVisibility(View.VISIBLE);
                    marriedImage.setVisibility(View.GONE);
                    divorcedImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relMarriedLayout) {
                if (marriedImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setAffectivestatus("3");
                    singleImage.setVisibility(View.GONE);
                    loveingImage.setVisibility(View.GONE);
                    marriedImage.setVisibility(View.VISIBLE);
                    divorcedImage.setVisibility(View.GONE);
                }
        } else if (id == R.id.relDivorcedLayout) {
                if (divorcedImage.getVisibility() != View.VISIBLE) {
                    personalInfo.setAffectivestatus("4");
                    singleImage.setVisibility(View.GONE);
                    loveingImage.setVisibility(View.GONE);
                    marriedImage.setVisibility(View.GONE);
                    divorcedImage.setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.relBaseaddrLayout) {
                // The soft keyboard is hidden before the address dialog opens. addrDialog is set
                // here because setupBaseAddrView, which registers this row's listener, always
                // creates it.
                InputMethodUtils.hideSoftInput(this);
                AddrDialog dialog = addrDialog;
                // A Dialog instance is shown through VdsAgent.showDialog; anything else is shown
                // through show().
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
        }
    }

    /**
     * Dispatches the save button on infoType to the matching save. The intention and profile
     * editors save through their own save(); this method neither sets a result nor finishes for
     * them.
     */
    @Override
    protected void onTopRightClick(View v) {
        if (infoType == INFO_SEX_TYPE) {
            saveSex();

        } else if (infoType == INFO_AGE_TYPE) {
            saveAge();

        } else if (infoType == INFO_SEXUAL_TYPE) {
            saveSexual();

        } else if (infoType == INFO_MARITAL_STATUS_TYPE) {
            saveMarital();

        } else if (infoType == INFO_BASE_ADDRESS_TYPE) {
            saveBaseAddr(false);

        } else if (infoType == INFO_INTENTION_TYPE) {
            setTitle("交友意向");
            if(intentionView != null){
                intentionView.save();
            }

        } else if (infoType == INFO_HOMETOWN_TYPE) {
            saveBaseAddr(true);

        } else if (infoType == INFO_PROFILE_TITLE_TYPE) {
            setTitle("个人简介");
            if(profileView != null){
                profileView.save();
            }

        }

    }



    /**
     * Requires one option to be chosen; otherwise it toasts and the screen stays open. A visible
     * boy image maps to "1" and anything else to "2". The code and the secret flag are both stored
     * before updateSex sends them. The activity finishes only after the server accepts the change.
     */
    private void saveSex() {
        if (boyImage.getVisibility() != View.VISIBLE && girlImage.getVisibility() != View.VISIBLE) {
            ToastUtils.showShort("请先选择性别");
            return;
        }

        String sex = boyImage.getVisibility() == View.VISIBLE ? "1" : "2";
        personalInfo.setSex_type(sex);
        personalInfo.setSex_type_is_secret(secretCheckBox.isChecked() ? "1" : "0");

        updateSex();
    }

    /**
     * Stores the secret flag, sends the birth time, and returns personalInfo as RESULT_OK straight
     * away. updateBirth gets no callback, so the result does not depend on the server's reply.
     */
    private void saveAge() {
        personalInfo.setAge_is_secret(secretCheckBox.isChecked() ? "1" : "0");

        submitBirth();

        Intent intent = new Intent();
        intent.putExtra(INTENT_PERSONAL_INFO, personalInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same flow as saveAge, for the orientation code already written by onOtherClick.
     */
    private void saveSexual() {
        personalInfo.setSexual_is_secret(secretCheckBox.isChecked() ? "1" : "0");
        submitSexual();

        Intent intent = new Intent();
        intent.putExtra(INTENT_PERSONAL_INFO, personalInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same flow as saveAge, for the marital code already written by onOtherClick.
     */
    private void saveMarital() {
        personalInfo.setAffectivestatus_is_secret(secretCheckBox.isChecked() ? "1" : "0");
        submitMarital();

        Intent intent = new Intent();
        intent.putExtra(INTENT_PERSONAL_INFO, personalInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Joins the province and city ids as "province,city", so "12" and "1201" become "12,1201".
     * That string and the secret flag are written to the hometown or base address field, sent, and
     * the activity finishes with RESULT_OK. With no consignee (nothing stored and nothing picked),
     * the tap does nothing and the screen stays open.
     */
    private void saveBaseAddr(boolean isHometown) {
        //提交的ID
        if (consignee != null) {
            String baseaddr = consignee.getProvinceId() + "," + consignee.getCityId();
            if (isHometown) {
                personalInfo.setHometown_is_secret(secretCheckBox.isChecked() ? "1" : "0");
                personalInfo.setHometown(baseaddr);
                submitHometown(baseaddr);
            } else {
                personalInfo.setBaseaddr_is_secret(secretCheckBox.isChecked() ? "1" : "0");
                personalInfo.setBaseaddr(baseaddr);
                submitBaseAddr(baseaddr);
            }


            Intent intent = new Intent();
            intent.putExtra(INTENT_PERSONAL_INFO, personalInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends the sex code with the checkbox flag. On success it toasts and returns personalInfo as
     * RESULT_OK. On failure it shows the server's message when there is one; otherwise the
     * fallback text depends on whether the status is update_sex_error. The dialogs appear only
     * when async is true.
     */
    private void updateSex() {
        String secret = secretCheckBox.isChecked() ? "1" : "0";
        sexRequester.updateSex(personalInfo.getSex_type(), secret, new BaseCallback<Object>() {
            @Override
            public void onStart(boolean async) {
                super.onStart(async);
                showLoading(true);
            }

            @Override
            public Object parseResponse(boolean async, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean async, Object entity, IResponseInfo responseInfo) {
                hideLoading();
                ToastUtils.showShort("更改成功", true);
                Intent intent = new Intent();
                intent.putExtra(INTENT_PERSONAL_INFO, personalInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(boolean async, IResponseInfo responseInfo) {
                hideLoading();
                if (async) {
                    if ("update_sex_error".equals(responseInfo.getResponseStatus())) {
                        showMessageDialog(StringUtils.isNotEmpty(responseInfo.getResponseMsg()) ? responseInfo.getResponseMsg() : "您的帐号已设置过性别，更改失败", true);
                    } else {
                        showMessageDialog(StringUtils.isNotEmpty(responseInfo.getResponseMsg()) ? responseInfo.getResponseMsg() : "更改失败", true);
                    }
                }
            }
        });
    }

    /**
     * The stored birth is in milliseconds and the value sent is in seconds, so 123456789000
     * becomes 123456789.
     */
    private void submitBirth() {
        long birth = personalInfo.getBirth() / 1000;
        String secret = secretCheckBox.isChecked() ? "1" : "0";
        infoSaver.updateBirth(birth, secret);
    }

    /**
     * Sends whatever code personalInfo holds: the last tap's code, or the stored value if no row
     * was tapped.
     */
    private void submitSexual() {
        String sexual = personalInfo.getSexual();
        String isSecret = secretCheckBox.isChecked() ? "1" : "0";
        infoSaver.updateSexual(sexual, isSecret);
    }

    private void submitMarital() {
        String marital = personalInfo.getAffectivestatus();
        String isSecret = secretCheckBox.isChecked() ? "1" : "0";
        infoSaver.updateAffectiveStatus(marital, isSecret);
    }

    /**
     * Both address submits take the joined "province,city" string built in saveBaseAddr; only the
     * infoSaver method called differs.
     */
    private void submitBaseAddr(String baseAddr) {
        String isSecret = secretCheckBox.isChecked() ? "1" : "0";
        infoSaver.updateBaseaddr(baseAddr, isSecret);
    }

    private void submitHometown(String baseAddr) {
        String isSecret = secretCheckBox.isChecked() ? "1" : "0";
        infoSaver.updateHometown(baseAddr, isSecret);
    }

    /**
     * Rebuilds the date from the picker itself at hour 0 and minute 0; seconds and milliseconds
     * keep the current clock value. A pick later than now is rejected: the picker is
     * re-initialised to the last stored birth and nothing is stored. Re-initialising passes this
     * listener again, so later changes still arrive here.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);

        // If the stored birth is already later than now, the picker is reset to today. Since
        // calendar now holds the current time when the code falls through, that time is stored as
        // the birth.
        if (personalInfo.getBirth() > System.currentTimeMillis()) {
            calendar.setTime(new Date(System.currentTimeMillis()));
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
            ToastUtils.showShort("年龄不能小于0岁");
        } else {
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                ToastUtils.showShort("年龄不能小于0岁");
                long birthday = personalInfo.getBirth();
                calendar.setTime(new Date(birthday));
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                return;
            }
        }

        // Only accepted dates reach this point; the birth kept here is what saveAge sends.
        personalInfo.setBirth(calendar.getTimeInMillis());

        updateAgeText();
    }

    /**
     * Counts whole years from the picker date to today: the year difference, minus one if today's
     * month and day are still before the picker's. Both months use Calendar's 0-based index, so
     * they compare directly. For example, a year difference of 29 with picker month 5, day 15 and
     * today month 5, day 10 gives 28; on day 15 or later it gives 29. The constellation is looked
     * up from the picker's month and day.
     */
    private void updateAgeText(){
        int defaultYear = datePicker.getYear();
        int defaultMonth = datePicker.getMonth();
        int defaultDay = datePicker.getDayOfMonth();

        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH);
        int currentDay = now.get(Calendar.DATE);

        int age = 0;

        if (currentMonth > defaultMonth) {
            age = currentYear - defaultYear;
        } else if(currentMonth == defaultMonth && currentDay >= defaultDay){
            age = currentYear - defaultYear;
        }else {
            age = currentYear - defaultYear - 1;
        }

        ageText.setText(""+age);

        String constellationName = DateUtils.getConstellation(datePicker.getMonth(), datePicker.getDayOfMonth());

        constellationText.setText(constellationName);
    }
}
