/*
 * Opens image and video pickers from an activity and reads their results. The three photo methods
 * build an EasyPhotos album with the camera entry on, videos off and the shared style from
 * buildPickerStyle. They differ only in the count (1 or 9) and in whether earlier selections are
 * preselected. Each one starts the picker for a result under the caller's request code, and
 * getFirstPickedPath then reads the first path from the returned Intent. pickVideo uses Matisse
 * instead, allows 1 to 4 videos, and plays previews through VideoRouter.
 */
package com.veltavio.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.DefaultImageEngine;
import com.veltavio.PickerStyle;
import com.veltavio.common.R;
import com.veltavio.common.route.VideoRouter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    public static PickerStyle buildPickerStyle(Activity activity) {
        // A fresh PickerStyle is built on every call, so a caller that changes the returned style
        // does not affect other pickers.
        PickerStyle pickerStyle = new PickerStyle();
        pickerStyle.bottomButtonBackground = R.drawable.btn1_drawable;// 底部按钮的背景drawable,同时适用于单选和多选
        pickerStyle.bottomButtonTextColor = -1;// 底部按钮的文字颜色,同时适用于单选和多选
        pickerStyle.primaryColor = -1;// 主色调：背景颜色,同ActionBar
        pickerStyle.darkMode = true;// 是否处于深色模式
        pickerStyle.tabGravity = Gravity.TOP;// Tab的gravity
        pickerStyle.tabPadding = 16;// Tab（Button）的padding值，单位dp
        pickerStyle.backIcon = R.mipmap.common_ic_back;// 返回键的资源图片
        pickerStyle.folderRowCount = 4;// 选择照片和相册时，文件夹列表的行数
        pickerStyle.unselectedIcon = R.drawable.media_unselect_bg;// 多选器中，缩略图中未选中文件的右上角的显示图片
        pickerStyle.selectedIcon = R.drawable.media_selected_bg;// 多选器中，缩略图中选中文件的右上角的显示图片
        pickerStyle.actionButtonBackground = R.drawable.media_unselect_bg;// 相机，录像，取消按钮的背景图
        pickerStyle.cameraReplacesFirstItem = false;// 是否以拍照代替多选器的第一项，true替换  false不替换
        pickerStyle.cameraItemBackground = R.drawable.default_pic_bg;// 拍照替代第一项的背景
        // This is the only field that needs the activity: the color is read through the activity's
        // resources.
        pickerStyle.statusBarColor = activity.getResources().getColor(R.color.black);// 状态栏颜色
        pickerStyle.folderListWidth = 3;// 选择照片和相册时，文件夹列表的宽度
        pickerStyle.photoSpanCount = 3;// 选择照片和相册时，照片列表的一行个数
        pickerStyle.showDownloadButton = false;// 是否显示下载按钮
        pickerStyle.durationTextSize = 18;// 显示视频时长的文字大小
        return pickerStyle;
    }

    /**
     * Picks one photo. The result returns to the activity under requestCode, and its Intent can be
     * passed to getFirstPickedPath.
     */
    public static void pickSinglePhoto(Activity activity, int requestCode) {
        EasyPhotos.createAlbum(activity, true, DefaultImageEngine.getInstance())// isCamera：是否在相册列表页面显示启动相机的item
                .setFileProviderAuthority("com.veltavio.zenraren.fileprovider")// FileProvider的authority
                .setVideo(false)
                .setCount(1)// 选择数量
                .setPickerStyle(buildPickerStyle(activity))// 风格设置
                .start(requestCode);// 开启
    }

    /**
     * Same as pickMultiplePhotos, except the given paths are handed to the picker as the
     * already-selected items.
     */
    public static void pickPhotosWithSelection(Activity activity, int requestCode, ArrayList<String> selectPaths) {
        EasyPhotos.createAlbum(activity, true, DefaultImageEngine.getInstance())// isCamera：是否在相册列表页面显示启动相机的item
                .setFileProviderAuthority("com.veltavio.zenraren.fileprovider")// FileProvider的authority
                .setVideo(false)
                .setCount(9)// 选择数量
                .setPickerStyle(buildPickerStyle(activity))// 风格设置
                .setSelectedPhotoPaths(selectPaths)// 传入相册列表中已选中项的图片路径列表
                .start(requestCode);// 开启
    }

    public static void pickMultiplePhotos(Activity activity, int requestCode) {
        EasyPhotos.createAlbum(activity, true, DefaultImageEngine.getInstance())// isCamera：是否在相册列表页面显示启动相机的item
                .setFileProviderAuthority("com.veltavio.zenraren.fileprovider")// FileProvider的authority
                .setVideo(false)
                .setCount(9)// 选择数量
                .setPickerStyle(buildPickerStyle(activity))// 风格设置
                .start(requestCode);// 开启
    }

    public static String getFirstPickedPath(Intent data) {
        // Returns an empty string rather than null when the paths extra is missing or empty, so
        // callers test the result with isEmpty. The data Intent itself must not be null.
        List<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
        return (paths != null && !paths.isEmpty()) ? paths.get(0) : "";
    }

    /**
     * activity is final because the anonymous preview listener captures it, both to resolve the
     * item's path and to open the player.
     */
    public static void pickVideo(final Activity activity, int requestCode) {
        Matisse.from(activity)
                .choose(MimeType.ofVideo(), false)// 选择 mime 的类型
                .capture(false)// 是否使用内置相机
                .countable(true) // 是否显示选择的数量序号
                .maxSelectable(4)// 选择的数量
                .minSelectable(1) // 最少选择数量
                .setOnVideoPreviewListener(new SelectionCreator.OnVideoPreviewListener() {
                    @Override
                    public void onPreview(Item item) {
                        // Turns the previewed item's content URI into a file path, then passes
                        // that path to VideoRouter with type 2.
                        String videoPath = PathUtils.getPath(activity, item.uri);
                        VideoRouter.playVideoWithType(activity, videoPath, 2);
                    }
                })
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 屏幕方向
                .thumbnailScale(0.85f) // 图片显示大小的比例
                .imageEngine(new GlideEngine()) // 图片引擎
                .theme(R.style.Matisse_Zhihu) // 主题
                .forResult(requestCode); // 请求码
    }

}
