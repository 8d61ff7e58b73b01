/*
 * Lets a streamer set up a broadcast before it starts, with a title, cover image, video definition
 * and game, and then start it. Creating the view inflates the layout, binds the views, preselects
 * the middle definition, shows the account avatar and nickname, and asks LiveStartPresenter to
 * load games. The presenter answers through the OpenLiveConfigView methods: showOpenLiveConfig
 * prefills title, game and cover, and onLiveOpened passes the stream URL and chosen resolution to
 * the host activity. The host must be a ScreenStreamingActivity, because image picking and
 * streaming are reached by casting the context to it. uploadCover uploads a picked image and keeps
 * its description as JSON for startLive.
 */
package com.veltavio.peipeipro.live.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.text.TextLengthUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.upload.ImageUploader;
import com.veltavio.common.upload.UploadCallback;
import com.veltavio.common.upload.UploadImageInfo;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.activity.ScreenStreamingActivity;
import com.veltavio.peipeipro.live.bean.OpenLiveConfinBean;
import com.veltavio.peipeipro.live.view.OpenLiveConfigView;
import com.veltavio.peipeipro.live.presenter.LiveStartPresenter;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OpenGameLiveView extends RelativeLayout implements OpenLiveConfigView{
    /**
     * Both must already be granted when onLiveOpened runs, or the user can only leave the screen.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    @BindView(R.id.ivAvatar)
    AvatarDraweeView mivAvatar;

    @BindView(R.id.tvNickName)
    TextView mTvNickName;

    @BindView(R.id.btnClose)
    ImageView mBtnClose;

    @BindView(R.id.rlHead)
    RelativeLayout mRlHead;

    @BindView(R.id.ivAddImg)
    BaseDraweeView mIvAddImg;

    @BindView(R.id.etTitle)
    EditText mEtTitle;

    @BindView(R.id.tvSelectDefinition)
    SuperTextView mTvSelectDefinition;

    @BindView(R.id.rlSelectDefinition)
    RelativeLayout mRlSelectDefinition;

    @BindView(R.id.tvSelectGame)
    SuperTextView mTvSelectGame;

    @BindView(R.id.rlSelectGame)
    RelativeLayout mRlSelectGame;

    @BindView(R.id.rlSelectType)
    LinearLayout mRlSelectType;

    @BindView(R.id.tvStartLive)
    TextView mTvStartLive;

    LiveStartPresenter presenter;

    /**
     * Runs in step with resolutions: choosing entry i in the definition dialog selects
     * resolutions[i], so both arrays must keep the same order and length.
     */
    String[] definitionNames = new String[]{"超清", "高清", "标清"};
    /**
     * Width and height pairs handed to ScreenStreamingActivity.startLive; for example, picking
     * index 2 sends {848, 480}.
     */
    int[][] resolutions = new int[][]{
            {1920, 1088},
            {1280, 720},
            {848, 480},
    };
    //当前选中的分辨率
    private int[] selectedResolution;
    private String coverInfoJson = "";
    public OpenGameLiveView(Context context) {
        super(context);
        initView(context);
    }

    public OpenGameLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OpenGameLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this. The layout is inflated into this view before
     * ButterKnife.bind so the bound ids exist. Index 1 is set for both the label and
     * selectedResolution, so the shown definition matches {1280, 720} until the user picks
     * another.
     */
    private void initView(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.live_open_game_live_view, this, true);
        ButterKnife.bind(this);
        addTitleWatcher();
        mTvSelectDefinition.setText(definitionNames[1]);
        selectedResolution = resolutions[1];
        mivAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());
        mTvNickName.setText(UserAccountInfo.getInstance().getNickName());
        presenter = new LiveStartPresenter(this);
        presenter.loadGameList();

    }

    private void addTitleWatcher(){
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                // The length is measured on the trimmed text. Once it goes over 30, the last
                // character is dropped (trimming again each time) until the length is back under
                // the limit, and the result is set once.
                if(TextLengthUtils.getTextLength(content.toString()) > 30){
                    String cut = content;
                    while (TextLengthUtils.getTextLength(cut) > 30) {
                        cut = cut.substring(0, cut.length() - 1).trim();
                    }
                    // setText calls onTextChanged again with the shortened text, which is now
                    // within 30, so the branch is skipped and the recursion stops after one pass.
                    // The cursor is then moved to the end, because setText does not keep it there.
                    mEtTitle.setText(cut);
                    mEtTitle.setSelection(mEtTitle.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btnClose)
    public void onMBtnCloseClicked() {
        closeActivity();
    }

    /**
     * Requires the context to be an Activity; the close button and both dialogs in onLiveOpened
     * end here.
     */
    public void closeActivity(){
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    @OnClick(R.id.ivAddImg)
    public void onMIvAddImgClicked() {
        ((ScreenStreamingActivity)getContext()).pickImage();
    }

    @OnClick(R.id.rlSelectDefinition)
    public void onMRlSelectDefinitionClicked() {
        // The tapped index goes straight into resolutions, which relies on definitionNames and
        // resolutions lining up.
        DialogHelper.createArrayDialog(getContext(), definitionNames, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mTvSelectDefinition.setText(charSequence);
                selectedResolution = resolutions[i];
            }
        });
    }

    @OnClick(R.id.rlSelectGame)
    public void onMRlSelectGameClicked() {
        // Opens only once the presenter holds a non-empty game list; before that the tap does
        // nothing.
        if(presenter.gameNames != null && presenter.gameNames.size() > 0) {
            DialogHelper.createListDialog(getContext(), presenter.gameNames, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    mTvSelectGame.setVisibility(VISIBLE);
                    mTvSelectGame.setText(charSequence);
                    // The id is looked up by the shown name, so each entry in gameNames needs a
                    // matching key in gameIdByName; a missing key sets gameId to null.
                    presenter.gameId = presenter.gameIdByName.get(charSequence);
                }
            });
        }
    }

    @OnClick(R.id.tvStartLive)
    public void onMTvStartLiveClicked() {
        // An empty title becomes the nickname plus a fixed suffix before the length check, so a
        // blank field can still pass when that default is long enough.
        String title = mEtTitle.getText().toString();
        if(StringUtils.isEmpty(title)){
            title = UserAccountInfo.getInstance().getNickName() + "的直播间";
        }

        // A display length under 10, as measured by StringUtils.getDisplayLength, is rejected
        // first; a game is demanded only after that. startLive runs only when both checks pass,
        // with the current cover JSON, which may be empty.
        if(StringUtils.getDisplayLength(title) < 10){
            ToastUtils.showLong("标题需大于5个字符");
        } else {
            if(StringUtils.isEmpty(presenter.gameId)){
                ToastUtils.showLong("请选择游戏");
            } else {
                presenter.startLive(title, coverInfoJson, presenter.gameId);
            }
        }

    }

    /**
     * Null data changes nothing. The title is applied only when non-empty, and the game label
     * comes from presenter.gameName, not from data. The cover name gets a leading slash, the same
     * way uploadCover stores names, so both sources give startLive the same JSON shape.
     */
    @Override
    public void showOpenLiveConfig(OpenLiveConfinBean data) {
        if(data != null){
            if(!StringUtils.isEmpty(data.getTitle())){
                mEtTitle.setText(data.getTitle());
            }

            if(!StringUtils.isEmpty(presenter.gameName)){
                mTvSelectGame.setVisibility(VISIBLE);
                mTvSelectGame.setText(presenter.gameName);
            }

            if(!StringUtils.isEmpty(data.getCover_url())){
                mIvAddImg.setImageFromUrl(data.getCoverUrlFull());
                UploadImageInfo info = new UploadImageInfo();
                info.setImgName("/" + data.getCover_url());
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                coverInfoJson = gson.toJson(info);
            }
        }
    }

    @Override
    public void onLiveOpened(String streamUrl) {
        // Permissions are only checked here, never requested. On mobile data the user must confirm
        // first: the cancel button closes the activity, and the continue button starts streaming
        // at selectedResolution. On any other connection streaming starts at once.
        if(EasyPermissions.hasPermissions(getContext(), PERMISSIONS)){
            if(NetworkUtils.isMobileData()){
                DialogHelper.createTitledDialog(getContext(), "流量提醒", "未连接wifi，继续直播将会消耗大量流量？", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        closeActivity();
                    }
                }, "继续使用", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        ((ScreenStreamingActivity)getContext()).startLive(streamUrl, selectedResolution);
                    }
                });
            } else {
                ((ScreenStreamingActivity)getContext()).startLive(streamUrl, selectedResolution);
            }

        } else {
            // Set not cancelable, so the only way out of this dialog is its button, which closes
            // the activity.
            DialogHelper.createTitledDialog(getContext(), "权限说明", "直播必须需要相机和麦克风权限才能正常进行！请退出直播间重新开播！", "退出直播间", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    closeActivity();
                }
            }, null, null).setCancelable(false);
        }
    }

    @Override
    public void showLoadingLayout(boolean isBlock) {
        // Loading UI is passed on only when the host is a BaseActivity; with any other host these
        // calls do nothing.
        if(getContext() != null && getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).showLoadingLayout(isBlock);
        }
    }

    @Override
    public void hideLoadingLayout() {
        if(getContext() != null && getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).hideLoadingLayout();
        }
    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showErrorLayout(int errorType, String errorContent) {

    }

    @Override
    public void showEmptyLayout() {

    }

    /**
     * Shows the picked image straight away, then uploads the file at uri.getPath() while a
     * blocking loading layout is shown. An empty path skips the upload and leaves coverInfoJson
     * unchanged, though the preview has already been replaced.
     */
    public void uploadCover(Uri uri){
        mIvAddImg.setImageURI(uri);
        String path = uri.getPath();
        if(!StringUtils.isEmpty(path)){
            ImageUploader uploader = new ImageUploader((Activity)getContext());
            uploader.setImagePath(path);
            showLoadingLayout(true);

            uploader.setUploadCallback(new UploadCallback(){

                @Override
                public void onUploadFailed() {
                    // A failed upload keeps the previous coverInfoJson, so startLive would still
                    // send the earlier cover.
                    hideLoadingLayout();
                    ToastUtils.showLong("上传封面失败");
                }

                @Override
                public void onUploadSuccess(String imageResult, List<UploadImageInfo> imageInfoList) {
                    hideLoadingLayout();
                    // Only the first returned UploadImageInfo is used. Its name gets a leading
                    // slash and is serialized with the same @Expose-only Gson settings as in
                    // showOpenLiveConfig.
                    if(imageInfoList != null && !imageInfoList.isEmpty()){
                        UploadImageInfo data = imageInfoList.get(0);
                        if(data != null){
                            data.setImgName("/" + data.getImgName());
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            coverInfoJson = gson.toJson(data);
                        }
                    }
                }
            });
            uploader.startUpload();
        }

    }
}
