/*
 * Lets a signed-in user compose and post a moment made of text plus either up to nine local images
 * or one local video, with an optional tab and a location display. Picker results arrive in
 * onActivityResult, which fills the shared mediaItems list or videoPath and selectedVideo, and
 * switches which picker, grid and video views show. updateSubmitState re-checks the toolbar send
 * button after each change. Pressing send checks login and phone binding. submit then uploads the
 * images or the video, and only the upload callback calls publishMoment to post the form. A single
 * loading dialog covers both location lookups and the upload-then-post chain.
 */
package com.veltavio.zenraren.comment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.ImageUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.SerializeUtils;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.text.TextLengthUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.evmeza.comment.R;
import com.veltavio.base.http.GsonUtils;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.account.GpsHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.account.VideoUploader;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.VideoRouter;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.ui.PhotoPicker;
import com.veltavio.common.ui.SharedPrefs;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.common.upload.ImageUploader;
import com.veltavio.common.upload.UploadCallback;
import com.veltavio.common.upload.UploadImageInfo;
import com.veltavio.zenraren.comment.adapter.ImageAddAdapter;
import com.veltavio.zenraren.comment.adapter.LocalImageAdapter;
import com.veltavio.zenraren.comment.model.AddImage;
import com.veltavio.zenraren.comment.model.TabResp;
import com.veltavio.zenraren.comment.utils.ItemDecoration;
import com.veltavio.zenraren.comment.utils.SimpleTextWatcher;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.BaseMultiTypeAdapter;

import org.json.JSONObject;

/**
 * Reachable through the router path /comment/publish. The send button is the base toolbar's right
 * button, so onResume shows it and onDestroy hides it.
 */
@Route(path = "/comment/publish", extras = 1)
public class PublishMomentActivity extends BaseActivity {
    @BindView(R.id.ivVideoCover)
    ImageView mIvVideoCover;
    @BindView(R.id.tvTextChange)
    TextView mTvTextChange;
    @BindView(R.id.tvGameType)
    TextView mTvGameType;
    @BindView(R.id.etComment)
    EditText mEtComment;
    @BindView(R.id.tvCity)
    TextView mTvCity;

    @BindView(R.id.llLocation)
    LinearLayout mLlLocation;

    @BindView(R.id.rlChoose)
    RelativeLayout mRlChoose;
    @BindView(R.id.rvImages)
    RecyclerView mRvImages;

    @BindView(R.id.ivLocation)
    ImageView mIvLocation;
    @BindView(R.id.ivChoosePic)
    ImageView mIvChoosePic;
    @BindView(R.id.ivChooseVideoCam)
    ImageView mIvChooseVideoCam;
    @BindView(R.id.ivVideoClose)
    ImageView mIvVideoClose;
    @BindView(R.id.flVideo)
    FrameLayout mFlVideo;
    @BindView(R.id.ivLocationClose)
    ImageView mIvLocationClose;
    @BindView(R.id.bottomLine)
    View mBottomLine;

    /**
     * Backing list handed to the grid adapter and to both item binders. String entries are local
     * image paths, and an AddImage entry, when present, is the trailing add tile. Each change to
     * it here is followed by notifyDataSetChanged so the grid matches.
     */
    List<Object> mediaItems = new ArrayList<>();
    /**
     * Multi-type adapter over mediaItems. It is created in initListeners, which runs in onCreate
     * before any picker result can arrive.
     */
    BaseMultiTypeAdapter adapter;

    private GpsHelper locationHelper;
    /**
     * Last known address. It is loaded from the saved preference or a new location result, and
     * cleared by the location close button.
     */
    private GpsAddrInfo gpsAddrInfo;
    private MaterialDialog loadingDialog;
    /**
     * Limit in getCharLength units. The counter shows half of this value, so the highest number
     * the user sees is 100.
     */
    public final int maxLength = 200;
    /**
     * Stays null until the tab request returns at least one tab. While it is null, tapping the tab
     * label does nothing.
     */
    private List<TabResp> tabList;

    /**
     * Id of the tab picked in the dialog, sent as tab_id only when it is not null.
     */
    private String selectedTabId;
    /**
     * Filesystem path of the picked video. A non-empty value counts as media for the send button,
     * and submit takes the video branch when no images are picked.
     */
    String videoPath;

    /**
     * Static, so the storage scan broadcast is sent at most once per process rather than each time
     * this screen opens.
     */
    private static boolean mediaScanned;
    String coverUrl;
    /**
     * Group token from the last successful image upload, sent as the bucket value inside img_json.
     */
    String uploadedKey;

    /**
     * Picked video entry. publishMoment reads its duration and byte size, so it must be set before
     * a video key is published.
     */
    Item selectedVideo;

    @Override protected int getLayoutResId() {
        return R.layout.moment_publish_activity;
    }

    /**
     * Tabs start loading right away, so the tab dialog can have data by the time the label is
     * tapped.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        loadTabs();
    }

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is touched.
     * updateSubmitState runs last, after the adapter and text watcher exist, to set the send
     * button's starting enabled state.
     */
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);

        initToolbar();
        // Asks the system to rescan external storage. KitKat and later send a scan-file request
        // for the storage root, and older versions send the media-mounted broadcast.
        if (!mediaScanned) {
            mediaScanned = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = Environment.getExternalStorageDirectory();
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
        initListeners();
        initTextWatcher();
        updateSubmitState();
    }

    /**
     * Turns the base toolbar's right button into a 68x30 dp send button with a 12 dp right margin.
     */
    private void initToolbar() {
        initToolbarData(getTitle().toString(), true);
        getToolbarRightBtn().setText("发送");
        getToolbarRightBtn().setBackgroundResource(R.drawable.btn1_drawable);
        getToolbarRightBtn().setTextColor(getResources().getColor(R.color.btn1_text_color));
        int toolbarRightMarginDp = DisplayUtils.dp2px(this, 12);
        RelativeLayout.LayoutParams rtBtnLayoutParams = (RelativeLayout.LayoutParams) getToolbarRightBtn().getLayoutParams();
        rtBtnLayoutParams.rightMargin = toolbarRightMarginDp;
        rtBtnLayoutParams.width = DisplayUtils.dp2px(this, 68);
        rtBtnLayoutParams.height = DisplayUtils.dp2px(this, 30);
        getToolbarRightBtn().setOnClickListener(new View.OnClickListener() {
            // The checks run in order. Not logged in opens login; logged in without a bound phone
            // opens phone binding; only a bound account reaches submit.
            @Override public void onClick(View v) {
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                    return;
                }
                if (!UserAccountInfo.getInstance().isBinded()) {
                    UserRouter.openBindPhone();
                    return;
                }
                submit();
            }
        });
    }

    /**
     * Cache-first GET of the tab list. tabList is replaced only by a non-empty result, so an empty
     * or failed response leaves the earlier list, or null, in place.
     */
    public void loadTabs() {
        OkHttpUtils.get(UserApi.hallTabUrl).requestMode(RequestMode.REQUEST_CACHE_FIRST).execute(new GsonCallBack<List<TabResp>>() {
            @Override public void onSuccess(boolean isFormCache, @Nullable List<TabResp> tabResps, @NonNull IResponseInfo responseInfo) {
                if (null != tabResps && tabResps.size() > 0) {
                    tabList = new ArrayList<>();
                    tabList.clear();
                    tabList.addAll(tabResps);
                }
            }

            @Override public void onFailure(boolean isFormCache, @NonNull IResponseInfo responseInfo) {
                if (null != responseInfo) {
                    Logger2.debug(PublishMomentActivity.class.getSimpleName(), "error" + responseInfo.getResponseMsg());
                }
            }
        });
    }

    /**
     * Shows the tab names as a list. With no tabs it returns without opening a dialog.
     */
    private void showTabDialog(final List<TabResp> tabResps) {
        if (null == tabResps || tabResps.size() <= 0) {
            return;
        }
        String[] items = new String[tabResps.size()];
        for (int i = 0; i < tabResps.size(); i++) {
            items[i] = tabResps.get(i).getName();
        }
        DialogHelper.createArrayDialog(this, items, new MaterialDialog.ListCallback() {
            @Override public void onSelection(MaterialDialog dialog, View itemView, final int which, CharSequence text) {
                // The pick is matched by its text against the tab names, not by its position. With
                // duplicate names, the last matching tab's id wins.
                for (int i = 0; i < tabResps.size(); i++) {
                    if (text.equals(tabResps.get(i).getName())) {
                        mTvGameType.setText(text);
                        selectedTabId = tabResps.get(i).getId();
                    }
                }
            }
        });
    }

    /**
     * A non-empty address is shown with the close button and the filled icon. An empty one resets
     * the row to the placeholder text, hides the close button and marks the row selected.
     */
    public void updateLocation(String address) {
        if (!StringUtils.isEmpty(address)) {
            mIvLocationClose.setVisibility(View.VISIBLE);
            mLlLocation.setSelected(false);
            mTvCity.setText(address);
            mTvCity.setTextColor(getResources().getColor(R.color.g2));
            mIvLocation.setImageResource(R.drawable.comment_publish_location_g_ic);
        } else {
            mIvLocationClose.setVisibility(View.GONE);
            mLlLocation.setSelected(true);
            mTvCity.setText("显示位置");
            mTvCity.setTextColor(getResources().getColor(R.color.c1_1));
            mIvLocation.setImageResource(R.drawable.comment_publish_location_ic);
        }
    }

    private void initListeners() {
        // Three-column grid. setHasFixedSize(false) is used because the item count changes with
        // every pick.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRvImages.setLayoutManager(layoutManager);
        mRvImages.setHasFixedSize(false);
        mRvImages.addItemDecoration(new ItemDecoration(this));

        adapter = new BaseMultiTypeAdapter(mediaItems);
        // String items are drawn by LocalImageAdapter. When it reports that no images remain, the
        // screen returns to its empty state: grid and video hidden, both picker buttons shown, and
        // send re-checked.
        adapter.registerType(String.class, new LocalImageAdapter(mediaItems, new LocalImageAdapter.OnEmptyListener() {
            @Override public void onEmpty() {
                mFlVideo.setVisibility(View.GONE);
                mRvImages.setVisibility(View.GONE);

                mIvChooseVideoCam.setVisibility(View.VISIBLE);
                mIvChoosePic.setVisibility(View.VISIBLE);
                updateSubmitState();
            }
        }));
        adapter.registerType(AddImage.class, new ImageAddAdapter(this, mediaItems));
        mRvImages.setAdapter(adapter);

        mIvChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Request codes 111 and 112 are what onActivityResult uses to tell image picks
                // from video picks.
                PhotoPicker.pickMultiplePhotos(PublishMomentActivity.this, 111);
            }
        });
        mIvChooseVideoCam.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PhotoPicker.pickVideo(PublishMomentActivity.this, 112);
            }
        });

        mIvLocationClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gpsAddrInfo = null;
                updateLocation("");
            }
        });

        mIvVideoClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the path is cleared. If there are no images either, updateSubmitState then
                // enables send only while text remains.
                videoPath = null;
                mFlVideo.setVisibility(View.GONE);

                mIvChooseVideoCam.setVisibility(View.VISIBLE);
                mIvChoosePic.setVisibility(View.VISIBLE);
                updateSubmitState();
            }
        });

        mLlLocation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog shown here is dismissed by either GpsHelper callback.
                showLoading();
                requestLocation();
            }
        });

        mFlVideo.setVisibility(View.GONE);
        mFlVideo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Previews the picked video through the video router.
                VideoRouter.playVideoWithType(PublishMomentActivity.this, videoPath, 2);
            }
        });

        mTvGameType.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Ignored until the tabs have loaded.
                if (null != tabList) {
                    showTabDialog(tabList);
                }
            }
        });

        // setFilters replaces any existing filters, so SymbolFilter is the only input filter on
        // this field.
        mEtComment.setFilters(new InputFilter[] { new SymbolFilter() });
    }

    private void initTextWatcher() {
        // The starting count comes from getWordCount, while every later update from the watcher
        // shows half of getCharLength.
        int len = TextLengthUtils.getWordCount(mEtComment.getText().toString());
        mTvTextChange.setText(len + "");

        mEtComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: at 205 units, characters are cut from the end until at most 200 remain,
                // and the counter shows 200/2 = 100 in the warning color. At 150 units, it shows
                // 75 in the normal color.
                int textLength = TextLengthUtils.getCharLength(s.toString());
                if (textLength > maxLength) {
                    // The last chars are dropped until the length fits, and the result is set
                    // once.
                    String cut = s.toString();
                    while (TextLengthUtils.getCharLength(cut) > maxLength) {
                        cut = cut.substring(0, cut.length() - 1);
                    }
                    // setText re-enters this listener with the shortened text. That nested pass
                    // takes the else branch, and this outer pass then overwrites its color and
                    // count. setSelection puts the cursor at the end of the trimmed text.
                    mEtComment.setText(cut);
                    mEtComment.setSelection(mEtComment.getText().length());
                    textLength = maxLength;
                    mTvTextChange.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    mTvTextChange.setTextColor(getResources().getColor(R.color.g_alpha_38));
                }
                updateSubmitState();
                // Integer division, so an odd count rounds down: 7 units shows 3.
                int halfLength = textLength / 2;
                mTvTextChange.setText(halfLength + "");
            }
        });
    }

    /**
     * Loads gpsAddrInfo from the serialized address saved under gps_addr_info, so an empty
     * location result can fall back to it. A saved value that fails to deserialize is printed and
     * skipped.
     */
    private void requestLocation() {
        String lastInfo = SharedPrefs.getCommon().getString("gps_addr_info");
        try {
            if (!TextUtils.isEmpty(lastInfo)) {
                gpsAddrInfo = (GpsAddrInfo) SerializeUtils.deserialize(lastInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One helper is kept per lookup. Both callbacks release it and null the field, so the next
        // tap builds a new one. A tap while a lookup is still running calls startLocating on the
        // same helper.
        if (null == locationHelper) {
            locationHelper = new GpsHelper(this, new GpsHelper.GpsListener() {
                @Override public void onAddress(@Nullable GpsAddrInfo addrInfo) {
                    Logger2.debug("GpsHelper", "info=" + addrInfo);
                    try {
                        // A null result keeps the earlier address, from the preference or a
                        // previous lookup. Any exception in this block is printed, and the loading
                        // dialog is still hidden afterwards.
                        if (null != addrInfo) {
                            gpsAddrInfo = addrInfo;
                        }
                        updateLocation(gpsAddrInfo.getCity());
                        locationHelper.release();
                        locationHelper = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }

                @Override public void onLocation(@Nullable BDLocation location) {
                    Logger2.log("onFailureHasId");
                    // The toast shows the location type code. When the type is a server error, it
                    // adds a hint about the location permission.
                    if (null != location) {
                        int loctype = location.getLocType();
                        ToastUtils.showShort(
                            "定位失败，error=" + loctype + (loctype == BDLocation.TypeServerError ? ".请您检查是否禁用获取位置信息权限，尝试重新请求定位" : ""));
                    }
                    hideLoading();
                    locationHelper.release();
                    locationHelper = null;
                }
            });
        }
        locationHelper.startLocating();
    }

    /**
     * Send is enabled when there is at least one image path, a video path, or non-empty text. The
     * AddImage tile does not count as an image. The method returns the same flag it applies.
     */
    private boolean updateSubmitState() {
        // 判断是否有图片
        List<String> pics = new ArrayList<>();
        for (Object item : mediaItems) {
            if (item instanceof String) {
                pics.add((String) item);
            }
        }
        boolean empty = pics.isEmpty() && StringUtils.isEmpty(videoPath);

        // 判断是否有文字
        String text = mEtComment.getText().toString();
        if (empty && StringUtils.isEmpty(text)) {
            getToolbarRightBtn().setEnabled(false);
            return false;
        }
        getToolbarRightBtn().setEnabled(true);
        return true;
    }

    /**
     * Text alone enables send but is refused here: with no image or video, it shows a toast and
     * returns before any upload. Images take precedence, so the video branch runs only when no
     * image paths are present.
     */
    public void submit() {
        List<String> pics = new ArrayList<>();
        for (Object item : mediaItems) {
            if (item instanceof String) {
                pics.add((String) item);
            }
        }
        final String content = mEtComment.getText().toString();

        // 判断是否有图片
        boolean empty = pics.isEmpty() && StringUtils.isEmpty(videoPath);
        if (empty) {
            ToastUtils.showLong("请选择图片/视频");
            return;
        }

        showLoading();
        if (!pics.isEmpty()) {
            // 上传图片
            ImageUploader imageHelper = new ImageUploader(this);
            imageHelper.setImagePaths(pics);
            imageHelper.setUploadCallback(new UploadCallback() {
                @Override public void onUploadFailure() {
                    hideLoading();
                    ToastUtils.showShort("上传图片失败");
                }

                // The token is stored first, for the bucket field. publishMoment runs only when a
                // non-empty group token and at least one image info come back.
                @Override public void onUploadSuccess(String groupToken, List<UploadImageInfo> list) {
                    uploadedKey = groupToken;
                    if (!StringUtils.isEmpty(groupToken) && null != list && list.size() > 0) {
                        publishMoment(content, list, null);
                    }
                }
            });
            imageHelper.setAddWatermark(true);
            imageHelper.startUpload();
        } else if (!StringUtils.isEmpty(videoPath)) {
            // 发布本地的视频
            VideoUploader uploader = new VideoUploader(new File(videoPath), new VideoUploader.UploadCallback() {
                @Override public void onUploadFailure() {
                    hideLoading();
                    ToastUtils.showLong("上传文件失败");
                }

                @Override
                public void onSuccess(String fileToken, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // Only the uploaded file's token is passed on. Duration and size are read
                    // later from selectedVideo.
                    Logger2.info("PublishMomentActivity", "视频大小:totalSize " + responseInfo.totalSize);
                    publishMoment(content, null, fileToken);
                }

                @Override public void onFailure() {
                    hideLoading();
                    ToastUtils.showLong("上传文件失败");
                }
            });
            uploader.setAddWatermark(true);
            uploader.requestUploadToken();
        }

        // showLoading first dismisses any dialog already showing, so this second call re-shows the
        // single existing dialog rather than stacking another.
        showLoading();
    }

    /**
     * Builds one form POST. It adds img_json when image infos are given; video, duration and
     * video_size when a video key is given; tab_id when a tab was picked; and always ticket_id and
     * content. img_json is a map holding img_list (the image infos) and bucket (uploadedKey),
     * serialized with the lenient Gson.
     */
    public void publishMoment(String content, List<UploadImageInfo> images, String videoKey) {
        PostRequest request = OkHttpUtils.post(MomentApi.shareMomentsUrl);
        if (null != images && !images.isEmpty()) {
            Map<Object, Object> map = new HashMap<>();
            map.put("img_list", images);
            map.put("bucket", uploadedKey);
            request.params("img_json", GsonUtils.getLenientGson().toJson(map));
        }
        if (null != videoKey) {
            request.params("video", videoKey).params("duration", selectedVideo.getSecondLength() + "")
                .params("video_size", selectedVideo.getSizeByte() + "");
        }
        if (null != selectedTabId) {
            request.params("tab_id", selectedTabId);
        }

        request.params("ticket_id", UserAccountInfo.getInstance().getTicketId()).params("content", content)
            .execute(new GsonCallBack<Object>() {
                @Override
                public void onSuccess(boolean isFormCache, @Nullable Object packet, @NonNull IResponseInfo callInfo) {
                    // On success, the dialog is hidden, a toast is shown and the screen closes.
                    hideLoading();
                    ToastUtils.showLong("发布成功");
                    finish();
                }

                @Override public void onFailure(boolean isFormCache, @NonNull IResponseInfo callInfo) {
                    hideLoading();
                    // Nothing more is shown when the response reports an expired ticket or
                    // isShowErrorDialog. Otherwise, a cached failure's message opens a dialog that
                    // keeps the screen open, and a network failure's message appears as a toast.
                    if (!callInfo.isResponseTicketExpire() && !callInfo.isShowErrorDialog()) {
                        if (isFormCache) {
                            showMessageDialog(callInfo.getResponseMsg(), R.string.dlg_positive_info, false);
                        } else {
                            ToastUtils.showLong(callInfo.getResponseMsg());
                        }
                    }
                }
            });
    }

    /**
     * hideLoading checks isShowing, so upload or location callbacks that later call it again do
     * nothing.
     */
    @Override protected void onPause() {
        super.onPause();
        hideLoading();
    }

    /**
     * The toolbar button is shown while this screen is resumed and set invisible again when the
     * screen is destroyed.
     */
    @Override protected void onResume() {
        super.onResume();
        getToolbarRightBtn().setVisibility(View.VISIBLE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        getToolbarRightBtn().setVisibility(View.INVISIBLE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while handling a result is printed, and the rest of the handling for that
        // result is skipped.
        try {
            if (requestCode == 111 && resultCode == RESULT_OK) {
                List<String> paths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (null != paths && !paths.isEmpty()) {
                    // A new image pick replaces any earlier images rather than adding to them.
                    mediaItems.clear();
                    mediaItems.addAll(paths);
                    // Fewer than nine images get a trailing add tile. For example, 4 paths give 5
                    // items, while 9 paths give 9 items and no tile.
                    if (paths.size() < 9) {
                        mediaItems.add(new AddImage());
                    }
                    updateSubmitState();

                    mRvImages.setVisibility(View.VISIBLE);
                    mFlVideo.setVisibility(View.GONE);

                    mIvChoosePic.setVisibility(View.GONE);
                    mIvChooseVideoCam.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                    getToolbarRightBtn().setEnabled(true);
                }
            } else if (requestCode == 112 && resultCode == RESULT_OK) {
                List<Item> videos = Matisse.obtainItemResult(data);
                if (null != videos && !videos.isEmpty()) {
                    // Only the first picked item is used.
                    videoPath = PathUtils.getPath(this, videos.get(0).uri);
                    selectedVideo = videos.get(0);
                    // The cover frame is read on a new thread and set on the main thread. If
                    // reading fails, the cover is left as it was.
                    Single.create(new SingleOnSubscribe<Bitmap>() {
                        @Override public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                            Uri videoUri = Uri.parse(videoPath);
                            Bitmap bitmap = ImageUtils.getVideoFrame(PublishMomentActivity.this, videoUri);
                            emitter.onSuccess(bitmap);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Bitmap>() {
                        @Override public void accept(Bitmap bitmap) throws Exception {
                            mIvVideoCover.setImageBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                            // a cover that cannot be loaded is ignored
                        }
                    });

                    // Picking a video drops any images, so submit will take the video branch.
                    mediaItems.clear();
                    updateSubmitState();
                    adapter.notifyDataSetChanged();

                    mRvImages.setVisibility(View.GONE);

                    mIvChoosePic.setVisibility(View.GONE);
                    mFlVideo.setVisibility(View.VISIBLE);
                    mIvChooseVideoCam.setVisibility(View.GONE);

                    getToolbarRightBtn().setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog is created once and reused, and
     * touching outside it does not dismiss it. Hiding it before each show means repeated calls
     * leave only one visible.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = DialogHelper.createLoadingDialog(this, "");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        hideLoading();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Confirm dialog with one positive button. Pressing it closes the dialog and, when
     * finishActivity is true, also closes the screen.
     */
    public void showMessageDialog(String message, int positiveResId, final boolean finishActivity) {
        DialogHelper.buildConfirmDialog(this, null, message, getString(positiveResId),
            new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    if (finishActivity) {
                        finish();
                    }
                }
            }, null, null);
    }

    /**
     * Rejects a whole insertion if any of its characters is in the Unicode other-symbol category
     * or is a surrogate half. Surrogates cover characters outside the Basic Multilingual Plane,
     * such as most emoji. Example: pasting a word followed by an emoji inserts nothing at all.
     * Returning null keeps the input unchanged.
     */
    public static class SymbolFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    }
}
