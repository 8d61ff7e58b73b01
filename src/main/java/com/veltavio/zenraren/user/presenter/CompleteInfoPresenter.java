/*
 * Runs registration in two steps: prepareRegister uploads the avatar through ImageUploader and
 * passes the stored image name to onAvatarUploaded, and register then takes an avatar name along
 * with the other fields. register sends the password through StringUtils.entryPassword, saves the
 * returned account through LoginPresenter.saveAccount and reports onRegisterSuccess. A failure in
 * either step only shows a toast, so the callback hears only of success.
 */
package com.veltavio.zenraren.user.presenter;

import android.app.Activity;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.AccountInfo;
import com.veltavio.zenraren.user.callback.CompleteInfoCallback;

import java.util.List;

/**
 * Registration of a new phone: uploads the picked avatar, then registers the account with the
 * nickname, sex and password, and keeps it logged in.
 */
public class CompleteInfoPresenter {

    private final CompleteInfoCallback callback;

    public CompleteInfoPresenter(CompleteInfoCallback callback) {
        this.callback = callback;
    }

    /** Uploads the avatar; its name on the server goes to onAvatarUploaded. */
    public void prepareRegister(Activity activity, String avatarPath) {
        ImageUploader uploader = new ImageUploader(activity);
        uploader.setImagePath(avatarPath);
        uploader.setCallback(new ImageUploadCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showShort("上传头像失败");
            }

            @Override
            public void onSuccess(String bucket, List<UploadImageInfo> uploadImageInfoList) {
                // A null or empty list counts as a failed upload too, so get(0) below never runs
                // on an empty list.
                if (uploadImageInfoList == null || uploadImageInfoList.isEmpty()) {
                    ToastUtils.showShort("上传头像失败");
                    return;
                }
                callback.onAvatarUploaded(uploadImageInfoList.get(0).getImgName());
            }
        });
        uploader.upload(ApiUrls2.IMAGE_UPLOAD);
    }

    /** The password as typed; it is sent as StringUtils.entryPassword makes it, like the login's. */
    public void register(String phone, String password, String nickname, String sexType, String avatar, String extra) {
        // Only the password is transformed; nickname, sex type, avatar name and extra go to
        // NicknameApi as given.
        NicknameApi.register(phone, StringUtils.entryPassword(password), nickname, sexType, avatar, extra,
                new GsonCallBack<AccountInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, AccountInfo info, IResponseInfo responseInfo) {
                        // A null body skips saving, because saveAccount reads info's fields;
                        // success is still reported.
                        if (info != null) {
                            LoginPresenter.saveAccount(info);
                        }
                        callback.onRegisterSuccess();
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // Shows the server's message, or this default text when it gives none.
                        ToastUtils.showShort(responseInfo.getResponseMsg("注册失败，请重新尝试"));
                    }
                });
    }
}
