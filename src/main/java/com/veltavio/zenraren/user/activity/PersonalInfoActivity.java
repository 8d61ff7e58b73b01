/*
 * Shows and edits the signed-in user's profile. On create it posts the ticket id to fetch a
 * PersonalAccountInfo, keeps it in accountInfo, and fills one label per field plus the avatar and
 * a photo grid. Each field row opens a settings screen with the current info; the object that
 * comes back replaces accountInfo, redraws that field and is stored in LoginPhoneStore, while some
 * result codes trigger a full reload instead. A picked avatar is uploaded at once and then set,
 * but photo edits (add, replace, delete, drag reorder) change only the local photoList and set
 * photosChanged until the top-right save uploads local files and posts the ordered name list.
 * Leaving with unsaved photo edits asks for confirmation first.
 */
package com.veltavio.zenraren.user.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltavio.zenraren.common.activity.ZenraRenBaseCameraActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AddressHelper;
import com.veltavio.zenraren.common.helper.CameraHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.listener.AvatarSelectListener;
import com.veltavio.zenraren.user.adapter.PersonPhotoGridAdapter;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.PersonPhotoInfo;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;
import com.veltavio.zenraren.user.store.LoginPhoneStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends ZenraRenBaseCameraActivity implements PopupWindow.OnDismissListener, CameraHelper.AvatarPickCallback, AvatarSelectListener {

    /**
     * Launches the screen with a bare intent and no extras; the activity fetches all of its data
     * itself in onCreate.
     */
    public static void start(Context pContext) {
        Intent intent = new Intent(pContext, PersonalInfoActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * Account singleton: supplies the ticket id for every request here and caches nickname, avatar
     * and sex type after each successful load.
     */
    private AccountHelper userInfoCache = AccountHelper.getInstance();
    /**
     * Latest profile, from the server or from a settings screen result. It is null until the first
     * load succeeds, and every field-row click in onOtherClick is ignored while it is null.
     */
    private PersonalAccountInfo accountInfo;
    private PPAvatarDraweeView avatarView;
    private LinearLayout bodyLayout, photoTitleLayout;
    private RelativeLayout avatarLayout;
    private TextView nicknameText, sexText, ageText, maritalStatusText, datingIntentionText, hometownText, personalProfileText, baseaddrText, sexualText;
    private TextView sexSecretText, ageSecretText, sexualSecretText, maritalSecretText, baseaddrSecretText, hometownSecretText;
    private RecyclerView photoRecyclerView;
    private PersonPhotoGridAdapter photoAdapter;
    /**
     * Shared by reference with the adapter, so edits here become visible after a notify call. It
     * holds server photos (TYPE_IMG_URL) and newly picked local files (TYPE_IMG_FILE), and its
     * order is the order that gets saved.
     */
    private List<PersonPhotoInfo> photoList = new ArrayList<>();
    private ItemTouchHelper photoTouchHelper;
    private ObjectAnimator rotationAnimator;
    private View rotatingView;
    private NicknameApi dataModel;
    private CameraHelper cameraHelper;

    /**
     * -1 means the next picked grid image is appended; a valid index means it replaces that slot.
     * It is reset on every grid tap, so a cancelled "replace" cannot leak into a later add.
     */
    private int editingPhotoIndex = -1; // 记录正在编辑的照片位置
    /**
     * Set by any grid add, replace, delete or move. It gates the top-right save and the discard
     * prompt, and only a successful save clears it.
     */
    private boolean photosChanged = false;
    /**
     * Local paths of TYPE_IMG_FILE entries in grid order, rebuilt on each save. Position i must
     * match position i of uploadedImgNames, because collectPhotoUrls pairs them by index.
     */
    private ArrayList<String> pendingUploadUrls = new ArrayList<>(); // 待上传图片（本地路径）
    /**
     * Server-side names returned by the batch upload, in the same order as pendingUploadUrls.
     */
    private ArrayList<String> uploadedImgNames = new ArrayList<>(); // 已上传图片名

    /**
     * Bucket from the last upload that reported a non-empty one. It is sent with the photo save
     * and stays empty if nothing was uploaded in this screen.
     */
    private String uploadBucket="";
    /**
     * The layout must be set before initView, since initView looks views up by id. initView must
     * also run before loadPersonalInfo, because the load callback writes into those views. Passing
     * false gives the full-screen loading state rather than the overlay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information_layout);
        setSwipeBackEnabled(false);
        setTitle("编辑资料");
        showBackButton();
        initView();
        loadPersonalInfo(false);
    }

    /**
     * The nickname screen is opened without a result code, so the label is refreshed from the
     * account cache each time the screen returns to the front. An empty cached nickname leaves the
     * current text as it is.
     */
    @Override
    protected void onResume() {
        if (StringUtils.isNotEmpty(userInfoCache.getNickname())) {
            nicknameText.setText(userInfoCache.getNickname());
        }
        super.onResume();
    }


    /**
     * The CameraHelper gets this activity as both host and callback, so picked images come back
     * through onImagePicked. The rows wired to this listener are dispatched by id in onOtherClick.
     */
    private void initView() {
        cameraHelper = new CameraHelper(this, this);
        dataModel = new NicknameApi();

        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        nicknameText = (TextView) findViewById(R.id.tvPersonalInformationNickName);
        sexText = (TextView) findViewById(R.id.personal_information_sex);
        ageText = (TextView) findViewById(R.id.tvPersonalInfoAge);
        maritalStatusText = (TextView) findViewById(R.id.tvPersonalInfoMaritalStatus);
        datingIntentionText = (TextView) findViewById(R.id.tvPersonalInfoDatingIntention);
        hometownText = (TextView) findViewById(R.id.tvPersonalInfoHometown);
        personalProfileText = (TextView) findViewById(R.id.tvPersonalInfoPersonalProfile);
        //是否保密 的显示
        sexSecretText = (TextView) findViewById(R.id.sexIsSecret);
        ageSecretText = (TextView) findViewById(R.id.ageIsSecret);
        sexualSecretText = (TextView) findViewById(R.id.sexualIsSecret);
        maritalSecretText = (TextView) findViewById(R.id.maritalStatusIsSecret);
        baseaddrSecretText = (TextView) findViewById(R.id.baseaddrIsSecret);
        hometownSecretText = (TextView) findViewById(R.id.hometownIsSecret);
        // 居住地
        baseaddrText = (TextView) findViewById(R.id.tvPersonalInfoBaseaddr);
        // 爱好性
        sexualText = (TextView) findViewById(R.id.tvPersonalInfoSexual);

        photoTitleLayout = (LinearLayout) findViewById(R.id.linPhotoTitle);
        photoTitleLayout.setOnClickListener(this);

        avatarLayout = (RelativeLayout) findViewById(R.id.relAvatar);
        avatarLayout.setOnClickListener(this);
        avatarView = (PPAvatarDraweeView) findViewById(R.id.imgAvatar);

        initPhotoList();
        bindClickListeners();
    }

    /**
     * The grid reads photoList directly, so every change below is a list mutation followed by a
     * notify call.
     */
    private void initPhotoList() {
        photoRecyclerView = (RecyclerView) findViewById(R.id.recycleImg);
        photoAdapter = new PersonPhotoGridAdapter(photoList, PersonalInfoActivity.this,
                new PersonPhotoGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position, int itemType, int totalCount, final PersonPhotoInfo personPhotoInfo) {
                        // Cleared first so that adding from the add tile never overwrites a slot
                        // chosen by an earlier, abandoned replace.
                        editingPhotoIndex = -1;
                        if (itemType == PersonPhotoInfo.TYPE_ADD) {
                            openImagePicker(false);
                        } else {
                            // Index 0 of the list dialog replaces the tapped photo and index 1
                            // deletes it; nothing is sent to the server until save.
                            String[] items = {"更换", "删除"};
                            DialogUtils.showListDialog(PersonalInfoActivity.this, items, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which,
                                                                      CharSequence text) {
                                    switch (which) {
                                        case 0:
                                            // The index is looked up from the photo object at
                                            // selection time rather than taken from the tapped
                                            // position. If the object has left the list, indexOf
                                            // gives -1 and onImagePicked appends instead.
                                            editingPhotoIndex = photoList.indexOf(personPhotoInfo);
                                            openImagePicker(false);
                                            break;
                                        case 1:
                                            photoList.remove(personPhotoInfo);
                                            photoAdapter.notifyDataSetChanged();
                                            photosChanged = true;
                                            showSaveButton();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });

        // Four columns per row; with fixed size set, content changes do not resize the
        // RecyclerView itself.
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setAdapter(photoAdapter);

        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Drag only: swipe flags are 0, so onSwiped never fires, and a drag starts on long press.
        photoTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The item at getDataCount() - 1 gets no drag flags and cannot be picked up; any
                // other item moves in all four directions. For example, with getDataCount() of 5,
                // position 4 stays put.
                boolean includeUp = viewHolder.getAdapterPosition() != photoAdapter.getDataCount() - 1;
                boolean includeDown = viewHolder.getAdapterPosition() != photoAdapter.getDataCount() - 1;
                int dragFlags = includeUp || includeDown
                        ? ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN
                        : 0;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Adapter positions are used directly as photoList indices. A move is accepted
                // only between items of the same view type, and only when neither end is the fixed
                // last position; returning false makes the helper leave the item where it is.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (viewHolder.getItemViewType() == target.getItemViewType() &&
                        fromPosition != photoAdapter.getDataCount() - 1 && toPosition != photoAdapter.getDataCount() - 1) {
                    Collections.swap(photoList, fromPosition, toPosition);
                    photoAdapter.notifyItemMoved(fromPosition, toPosition);
                    // A reorder counts as an unsaved edit, just like an add or delete.
                    photosChanged = true;
                    showSaveButton();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

            }

            // A small wiggle starts when a drag picks an item up, and it is cleared when the
            // helper returns to idle.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    startRotateAnimation(viewHolder.itemView);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    stopRotateAnimation();
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

        });
        photoTouchHelper.attachToRecyclerView(photoRecyclerView);
    }

    /**
     * Shows the label only; onTopRightClick still checks photosChanged before doing anything.
     */
    private void showSaveButton() {
        setTopRightStyledText("保存");
    }

    /**
     * 点击拖动时相册轻微抖动
     */
    private void startRotateAnimation(View view) {
        rotatingView = view;
        if (rotatingView != null) {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            rotationAnimator = ObjectAnimator.ofFloat(rotatingView, "rotation", 0, 1, 0, -1);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setDuration(250L);
            rotationAnimator.start();
        }
    }

    /**
     * Cancels the animator and puts rotation back to 0 and scale back to 1. rotatingView is not
     * cleared, so a repeated idle call just resets the same view again.
     */
    private void stopRotateAnimation() {
        if (rotatingView != null) {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            ViewCompat.setRotation(rotatingView, 0);
            ViewCompat.setScaleX(rotatingView, 1);
            ViewCompat.setScaleY(rotatingView, 1);
        }
    }

    /**
     * Each of these rows is handled by id in onOtherClick.
     */
    private void bindClickListeners() {
        findViewById(R.id.linChangeNickName).setOnClickListener(this);
        findViewById(R.id.liLayoutSexChange).setOnClickListener(this);
        findViewById(R.id.liLayoutAgeChange).setOnClickListener(this);
        findViewById(R.id.liLayoutMaritalStatus).setOnClickListener(this);
        findViewById(R.id.liLayoutBaseaddr).setOnClickListener(this);
        findViewById(R.id.liLayoutSexualChange).setOnClickListener(this);
        findViewById(R.id.liLayoutDatingIntention).setOnClickListener(this);
        findViewById(R.id.liLayoutHometown).setOnClickListener(this);
        findViewById(R.id.liLayoutPersonalProfile).setOnClickListener(this);
    }

    /**
     * Posts the ticket id and applies the returned profile. cacheResult true marks a refresh after
     * an edit: it shows the overlay loading and broadcasts the new info on the event bus. False is
     * the first load, with full-screen loading and no broadcast.
     */
    private void loadPersonalInfo(final boolean cacheResult) {
       OkHttpUtils
                .post(ApiUrls.PERSONAL_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<PersonalAccountInfo>() {
                    @Override
                    public void onSuccess(boolean isRepeated, PersonalAccountInfo result, IResponseInfo responseInfo) {
                        handleAccountInfo(isRepeated, result, responseInfo);
                    }

                    @Override
                    public void onStart(boolean isRepeated) {
                        super.onStart(isRepeated);
                        if (cacheResult) {
                            showLoading(true);
                        } else {
                            showLoading();
                        }
                    }

                    // The body is made visible even when the result is null; in that case the
                    // labels and caches are left untouched.
                    public void handleAccountInfo(boolean isRepeated, PersonalAccountInfo result,
                                           IResponseInfo responseInfo) {
                        hideLoading();
                        bodyLayout.setVisibility(View.VISIBLE);
                        accountInfo = result;
                        if (accountInfo != null) {
                            if (cacheResult) {
                                EventBusUtils.getInstance().post(result);
                            }
                            avatarView.setImageFromUrl(accountInfo.getAvatar());
                            nicknameText.setText(accountInfo.getNickname());
                            // An empty sex type skips showSex, so its label and its secret marker
                            // keep their previous state.
                            if (StringUtils.isNotEmpty(accountInfo.getSex_type())) {
                                showSex(accountInfo.getSex_type());
                            }
                            showAge(accountInfo.getBirth());
                            showMaritalStatus(accountInfo.getAffectivestatus());
                            showSexual(accountInfo.getSexual());
                            showDatingIntention();
                            showHometown();
                            showPersonalProfile();
                            showBaseaddr();

                            // The grid is replaced only when the server returns at least one
                            // photo; an empty server list leaves the local grid as it is. The
                            // avatar is cached only inside this branch.
                            if (accountInfo.getImg_list() != null && accountInfo.getImg_list().size() > 0) {
                                photoList.clear();
                                photoList.addAll(accountInfo.getImg_list());
                                photoAdapter.notifyDataSetChanged();
                                userInfoCache.saveAvatar(accountInfo.getAvatar());
                            }
                            userInfoCache.saveNickname(accountInfo.getNickname());

                            AccountHelper.getInstance().saveSexType(accountInfo.getSex_type());//缓存此用户的性別

                        }
                    }

                    // The content is hidden on failure. For a repeated request the server message
                    // is shown in a dialog; otherwise the info is cast to ApiErrorInfo and its
                    // code drives the network-error view, whose retry lands in onRetryClick.
                    @Override
                    public void onFailure(boolean isRepeated, IResponseInfo responseInfo) {
                        bodyLayout.setVisibility(View.GONE);
                        hideLoading();
                        if (isRepeated) {
                            showMessageDialog(responseInfo.getResponseMsg(), true);
                        } else {
                            ApiErrorInfo apiErrorInfo = (ApiErrorInfo) responseInfo;
                            showNetError(apiErrorInfo.getErrorCode());
                        }
                    }
                });

    }

    /**
     * A birth of 0 means unset and leaves the label and its secret marker unchanged. Otherwise the
     * text is the age from DateUtils followed by the constellation for the same timestamp.
     */
    private void showAge(long birth) {
        if (birth != 0) {
            ageText.setText(DateUtils.getAge(birth) + "岁  " + DateUtils.getConstellation(birth));
            ageText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
            ageSecretText.setVisibility( "1".equals(accountInfo.getAge_is_secret()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Codes "1" and "2" each pick a label in the content color; any other code leaves the text as
     * it was. The secret marker is updated in every case, so accountInfo must not be null here.
     */
    private void showSex(String sex_type) {
        if ("1".equals(sex_type)) {
            sexText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
            sexText.setText("男");
        } else if ("2".equals(sex_type)) {
            sexText.setText("女");
            sexText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
        }
        sexSecretText.setVisibility( "1".equals(accountInfo.getSex_type_is_secret()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Codes "1" to "4" map to four labels; any other non-empty code shows the unknown label in the
     * muted color, and an empty value leaves the text alone. The secret marker is refreshed either
     * way.
     */
    private void showMaritalStatus(String maritalStatus) {
        if (StringUtils.isNotEmpty(maritalStatus)) {
            maritalStatusText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
            if (maritalStatus.equals("1")) {
                maritalStatusText.setText("单身");
            } else if (maritalStatus.equals("2")) {
                maritalStatusText.setText("恋爱中");
            } else if (maritalStatus.equals("3")) {
                maritalStatusText.setText("已婚");
            } else if (maritalStatus.equals("4")) {
                maritalStatusText.setText("离异/丧偶");
            } else {
                maritalStatusText.setText("未知");
                maritalStatusText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));
            }
        }
        maritalSecretText.setVisibility( "1".equals(accountInfo.getAffectivestatus_is_secret()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Same code-to-label pattern as showMaritalStatus, but here an empty value also leaves the
     * secret marker unchanged.
     */
    private void showSexual(String sexual){
        if (StringUtils.isNotEmpty(sexual)) {
            sexualText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
            if (sexual.equals("1")) {
                sexualText.setText("爱好男");
            } else if (sexual.equals("2")) {
                sexualText.setText("爱好女");
            } else if (sexual.equals("3")) {
                sexualText.setText("双性恋");
            } else if (sexual.equals("4")) {
                sexualText.setText("无性恋");
            } else {
                sexualText.setText("未知");
                sexualText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));
            }
            sexualSecretText.setVisibility( "1".equals(accountInfo.getSexual_is_secret()) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Codes "2" and "3" get their own strings. Anything else, including an empty value, falls back
     * to the default intention string, so this label never shows a placeholder.
     */
    private void showDatingIntention() {
        String datingIntention = accountInfo.getDating_intention();
        datingIntentionText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));

        if (StringUtils.isNotEmpty(datingIntention)) {
            if (datingIntention.equals("2")) {
                datingIntentionText.setText(getResources().getString(R.string.personal_dating_intention_tease));
            } else if (datingIntention.equals("3")) {
                datingIntentionText.setText(getResources().getString(R.string.personal_dating_intention_not_disturb));
            } else {
                datingIntentionText.setText(getResources().getString(R.string.personal_dating_intention_fate));
            }
        } else {
            datingIntentionText.setText(getResources().getString(R.string.personal_dating_intention_fate));
        }
    }

    /**
     * The stored address is parsed by AddressHelper into province and city, shown as "province
     * city". An empty value shows the placeholder in the muted color, and the secret marker is
     * updated in both cases.
     */
    private void showBaseaddr(){
        final String baseaddr = accountInfo.getBaseaddr();
        if (StringUtils.isNotEmpty(baseaddr)) {
            new AddressHelper().parseAddress(new AddressHelper.AddressCallback() {
                @Override
                public void onParsed(String province, String city) {
                    baseaddrText.setText(province + " " + city);
                }
            }, baseaddr);
            baseaddrText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
        } else {
            baseaddrText.setText("待完善");
            baseaddrText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));
        }
        baseaddrSecretText.setVisibility( "1".equals(accountInfo.getBaseaddr_is_secret()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Same flow as showBaseaddr, applied to the hometown field and its own secret marker.
     */
    private void showHometown() {
       final String hometown = accountInfo.getHometown();
        if (StringUtils.isNotEmpty(hometown)) {
            new AddressHelper().parseAddress(new AddressHelper.AddressCallback() {
                @Override
                public void onParsed(String province, String city) {
                    hometownText.setText(province + " " + city);
                }
            }, hometown);
            hometownText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
        } else {
            hometownText.setText("待完善");
            hometownText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));
        }
        hometownSecretText.setVisibility( "1".equals(accountInfo.getHometown_is_secret()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The profile text is shown as is, or the placeholder in the muted color when it is empty.
     */
    private void showPersonalProfile() {
        String personalProfile = accountInfo.getPersonal_profile();

        if (StringUtils.isNotEmpty(personalProfile)) {
            personalProfileText.setText(personalProfile);
            personalProfileText.setTextColor(getResources().getColor(R.color.tv_personal_info_content));
        } else {
            personalProfileText.setText("待完善");
            personalProfileText.setTextColor(getResources().getColor(R.color.tv_personal_info_content_normal));
        }
    }

    /**
     * The flag is handed back by CameraHelper in onImagePicked, which is how avatar picks and grid
     * picks are told apart.
     */
    private void openImagePicker(boolean isPickAvatar) {
        cameraHelper.pickImage(isPickAvatar);
    }

    /**
     * CameraHelper sees every result first so it can finish its own pick flow. Each field case
     * replaces accountInfo with the returned object, redraws only that field and stores it in
     * LoginPhoneStore; RESULT_OK without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraHelper != null) {
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    // The result is read under the same extra key that onOtherClick used to send
                    // the current info.
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showAge(accountInfo.getBirth());
                    LoginPhoneStore.saveBirth(accountInfo.getBirth());
                }
                break;
            case 103:
                if(resultCode == RESULT_OK && data != null){
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showSexual(accountInfo.getSexual());
                    LoginPhoneStore.saveSexual(accountInfo.getSexual());
                }
                break;
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showMaritalStatus(accountInfo.getAffectivestatus());
                    LoginPhoneStore.saveAffectiveStatus(accountInfo.getAffectivestatus());
                }
                break;
            case 105:
                if (resultCode == RESULT_OK && data != null) {
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showBaseaddr();
                    LoginPhoneStore.saveBaseaddr(accountInfo.getBaseaddr());
                }
                break;
            // This code carries no data and triggers a full refresh instead.
            case 106:
                if (resultCode == RESULT_OK) {
                    loadPersonalInfo(true);
                }
                break;
            case 107:
                if (resultCode == RESULT_OK && data != null) {
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showDatingIntention();
                    LoginPhoneStore.saveDatingIntention(accountInfo.getDating_intention());
                }
                break;
            case 108:
                if (resultCode == RESULT_OK && data != null) {
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showHometown();
                    LoginPhoneStore.saveHometown(accountInfo.getHometown());
                }
                break;
            case 109:
                if (resultCode == RESULT_OK && data != null) {
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    showPersonalProfile();
                    LoginPhoneStore.savePersonalProfile(accountInfo.getPersonal_profile());
                }
                break;
            // A successful result reloads the profile, and a cancelled one closes this screen as
            // well.
            case 400:
                if (resultCode == RESULT_OK) {
                    loadPersonalInfo(true);
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            // A full reload is started and the returned object is applied at once. The reload
            // callback replaces accountInfo again when it completes.
            case 1101:
                if (resultCode == RESULT_OK && data != null) {
                    loadPersonalInfo(true);
                    accountInfo = (PersonalAccountInfo) data.getSerializableExtra("intent_personal_info");
                    if (accountInfo != null){
                        showSex(accountInfo.getSex_type());
                        AccountHelper.getInstance().saveSexType(accountInfo.getSex_type());
                    }

                }
                break;
        }
    }

    /**
     * Hides the soft keyboard when a popup this activity listens to is dismissed.
     */
    @Override
    public void onDismiss() {
        InputMethodUtils.hideSoftInput(PersonalInfoActivity.this, getBackgroundView());
    }

    /**
     * Posts the ordered photo names with the ticket id and the upload bucket. Gson writes the list
     * of strings as a JSON array, for example ["a.jpg","n1.jpg"]. The response body is not parsed.
     */
    private void saveCollection() {
        final List<String> imgNameList = collectPhotoUrls();

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        OkHttpUtils
                .post(ApiUrls.SAVE_PHOTOS)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("urls", gson.toJson(imgNameList))
                .params("bucket", uploadBucket)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isTimeout, IResponseInfo responseInfo) throws Exception {
                        return null;
                    }

                    @Override
                    public void onStart(boolean isRepeated) {
                        super.onStart(isRepeated);
                        showProgressDialog();
                    }

                    // Clears the upload bookkeeping and reloads with cacheResult true, so the grid
                    // is refilled from the server copy of the saved photos.
                    @Override
                    public void onSuccess(boolean isRepeated, Object response, IResponseInfo responseInfo) {
                        resetUploadState(imgNameList);
                        dismissProgressDialog();
                        loadPersonalInfo(true);
                        ToastUtils.showShort("更新相册成功");
                    }

                    // photosChanged stays set on failure, so the save button can be pressed again;
                    // uploadPhotos rebuilds the pending paths on each try.
                    @Override
                    public void onFailure(boolean isRepeated, IResponseInfo responseInfo) {
                        dismissProgressDialog();
                        showMessageDialog(responseInfo.getResponseMsg("上传失败，请检查网络后再试"),false);
                    }
                });
    }

    /**
     * Posts the uploaded avatar name and its bucket. Success only shows a toast; the avatar view
     * already shows the local file from onImagePicked.
     */
    private void setAvatar(String img, String bucket){
        OkHttpUtils
                .post(ApiUrls.SET_AVATAR)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("url",img)
                .params("bucket",bucket)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isTimeout, IResponseInfo responseInfo) throws Exception {
                        return null;
                    }

                    @Override
                    public void onStart(boolean isRepeated) {
                        super.onStart(isRepeated);
                        showLoading(true);
                    }

                    @Override
                    public void onSuccess(boolean isRepeated, Object response, IResponseInfo responseInfo) {
                        hideLoading();
                        ToastUtils.showShort("设置头像成功");
                    }

                    @Override
                    public void onFailure(boolean isRepeated, IResponseInfo responseInfo) {
                        hideLoading();
                        ToastUtils.showShort(responseInfo.getResponseMsg("设置头像失败"));
                    }
                });
    }

    /**
     * Walks the grid in order. A server photo contributes its pic_url, and a local file
     * contributes the upload name at the index its path has in pendingUploadUrls. A local file
     * without a matching name is dropped, and other item types are skipped.
     */
    private List<String> collectPhotoUrls() {
        List<String> photoUrls = new ArrayList<>();
        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                PersonPhotoInfo personPhotoInfo = photoList.get(i);
                int type = personPhotoInfo.getType();
                //站内图片
                if (type == PersonPhotoInfo.TYPE_IMG_URL) {
                    photoUrls.add(personPhotoInfo.getPic_url());
                } else if (type == PersonPhotoInfo.TYPE_IMG_FILE) {
                    int uploadIndex = pendingUploadUrls.indexOf(personPhotoInfo.getPic_url());
                    if (uploadIndex >= 0 && uploadIndex < uploadedImgNames.size()) {
                        photoUrls.add(uploadedImgNames.get(uploadIndex));
                    }
                }
            }
        }
        return photoUrls;
    }
    /**
     * Clears both lists together so a later save cannot pair old names with new paths.
     */
    private void resetUploadState(List<String> imgNameList) {
        photosChanged = false;
        pendingUploadUrls.clear();
        uploadedImgNames.clear();
    }

    /**
     * Does nothing unless a photo edit is pending, so tapping the label with no changes is a
     * no-op.
     */
    @Override
    protected void onTopRightClick(View pView) {
        if (photosChanged) {
            uploadPhotos();
        }
    }


    /**
     * Uploads all local photo files in one batch and then saves the full list. With no local
     * files, as after only deletes or reorders, it saves directly. If the same path appears twice,
     * indexOf in collectPhotoUrls maps both entries to the first name.
     */
    private void uploadPhotos() {
        pendingUploadUrls.clear();
        for (PersonPhotoInfo info : photoList){
            if (!StringUtils.isEmpty(info.getPic_url()) && info.getType() == PersonPhotoInfo.TYPE_IMG_FILE){
                pendingUploadUrls.add(info.getPic_url());
            }
        }

        if (pendingUploadUrls != null && pendingUploadUrls.size() > 0) {
            ImageUploader imageUploader = new ImageUploader(this);
            imageUploader.setImagePaths(pendingUploadUrls,"XJB_PHOTO_GRID_ITEM_ADD");
            showLoading(true);
            imageUploader.setCallback(new ImageUploadCallback() {
                @Override
                public void onFailure() {
                    hideLoading();
                    ToastUtils.showShort("上传图片失败");
                }

                @Override
                public void onSuccess(String bucket,List<UploadImageInfo> uploadImageInfoList) {
                    // Loading is hidden before the save starts; saveCollection shows its own
                    // progress dialog.
                    hideLoading();
                    // An empty bucket keeps whatever value uploadBucket already had.
                    if(!StringUtils.isEmpty(bucket)){
                        uploadBucket = bucket;
                    }
                    // An empty result ends here, so saveCollection is not called. Upload names
                    // replace any earlier ones, which keeps indices aligned with pendingUploadUrls.
                    // resetUploadState also clears them after a successful save.
                    if (uploadImageInfoList == null || uploadImageInfoList.isEmpty())return;
                    uploadedImgNames.clear();
                    for (UploadImageInfo info : uploadImageInfoList) {
                        uploadedImgNames.add(info.getImgName());
                    }
                    saveCollection();
                }
            });
            imageUploader.upload(ApiUrls2.IMAGE_UPLOAD);
        }else{
            saveCollection();
        }
    }

    /**
     * Uploads one avatar file. The avatar is set only when a non-empty bucket and at least one
     * result come back, and then only the first result's name is used; on any failure the view
     * keeps showing the local preview.
     */
    private void uploadAvatar(final String path){
        if(StringUtils.isEmpty(path)) return;
        ImageUploader imageUploader = new ImageUploader(this);
        imageUploader.setImagePath(path);
        showLoading(true);
        imageUploader.setCallback(new ImageUploadCallback() {
            @Override
            public void onFailure() {
                hideLoading();
                ToastUtils.showShort("上传头像失败");
            }

            @Override
            public void onSuccess(String bucket,List<UploadImageInfo> uploadImageInfoList) {
                hideLoading();
                if(StringUtils.isEmpty(bucket)) return;
                if (uploadImageInfoList == null || uploadImageInfoList.size() <= 0) return;
                UploadImageInfo info = uploadImageInfoList.get(0);
                setAvatar(info.getImgName(),bucket);
            }
        });
        imageUploader.upload(ApiUrls2.IMAGE_UPLOAD);
    }

    /**
     * Only pending photo edits prompt; field edits go through their own screens and do not set
     * photosChanged. "Confirm" finishes the screen and "cancel" only closes the dialog.
     */
    private void confirmDiscardOrFinish() {
        if (photosChanged) {
            showDialog("是否放弃变更", "确定", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                    dialog.dismiss();
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onTopLeftClick(View pView) {
        confirmDiscardOrFinish();
    }

    /**
     * The back key is consumed here and super is not called, so the default back handling never
     * starts; whether the screen closes is decided by confirmDiscardOrFinish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDiscardOrFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * An avatar pick stores its path as the view tag, previews the local file and starts the
     * upload. A grid pick becomes a TYPE_IMG_FILE entry holding the local path, which replaces the
     * slot at editingPhotoIndex when that index is in range and is appended otherwise.
     */
    @Override
    public void onImagePicked(Uri imagePath, boolean isAvatar) {
        if (isAvatar) {
            avatarView.setTag(imagePath.getPath());
            avatarView.setImageFromFile(imagePath.getPath());
            uploadAvatar(imagePath.getPath());
        } else {
            showSaveButton();
            photosChanged = true;

            PersonPhotoInfo tempPersonPhotoInfo = new PersonPhotoInfo(PersonPhotoInfo.TYPE_IMG_FILE);
            tempPersonPhotoInfo.setPic_url(imagePath.getPath());

            // editingPhotoIndex is not reset here; the next grid tap resets it.
            if (editingPhotoIndex >= 0 && editingPhotoIndex < photoList.size()) {
                photoList.remove(editingPhotoIndex);
                photoList.add(editingPhotoIndex, tempPersonPhotoInfo);
                photoAdapter.notifyDataSetChanged();
            } else {
                photoList.add(tempPersonPhotoInfo);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The nickname row is opened without a result code. Each other field row opens
     * SettingPersonalInfoActivity with a type constant, the current info and a request code that
     * matches a case in onActivityResult. The album row navigates by route with an empty argument,
     * and the avatar row opens the picker in avatar mode.
     */
    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        if (id == R.id.linChangeNickName) {
            Intent intent = new Intent(this, ChangeNicknameActivity.class);
            intent.putExtra("intent_nickname", AccountHelper.getInstance().getNickname());
            startActivity(intent);
        }else if (id == R.id.liLayoutSexChange) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_SEX_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 1101);
            }

        } else if (id == R.id.liLayoutAgeChange) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_AGE_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 102);
            }
        } else if (id == R.id.liLayoutMaritalStatus) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_MARITAL_STATUS_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 104);
            }
        }else if (id == R.id.liLayoutBaseaddr) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_BASE_ADDRESS_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 105);
            }
        }else if (id == R.id.liLayoutSexualChange) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_SEXUAL_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 103);
            }
        } else if (id == R.id.liLayoutDatingIntention) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_INTENTION_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 107);
            }
        } else if (id == R.id.liLayoutHometown) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_HOMETOWN_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 108);
            }
        } else if (id == R.id.liLayoutPersonalProfile) {
            if(accountInfo != null){
                Intent intent = new Intent(this, SettingPersonalInfoActivity.class);
                intent.putExtra("Intent_info_type", SettingPersonalInfoActivity.INFO_PROFILE_TITLE_TYPE);
                intent.putExtra("intent_personal_info", accountInfo);
                startActivityForResult(intent, 109);
            }

        } else if (id == R.id.linPhotoTitle) {
            PageRouter.navigate(RouterPaths.PHOTO_ALBUM, "");
        } else if (id == R.id.relAvatar) {
            openImagePicker(true);
        }
    }

    /**
     * Resets the error state through onReload, then repeats the first-time full-screen load.
     */
    @Override
    protected void onRetryClick(View pView) {
        super.onRetryClick(pView);
        onReload();
        loadPersonalInfo(false);
    }

}
