package com.veltavio.zenraren.user.navigator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Opens the identity-certification page that the server hands out; the certifier sends the
 * result back to the app as a deep link (VerifyIdentityActivity.onNewIntent).
 */
public class CertifyNavigator {

    public static void openCertifyPage(Activity activity, String certifyUrl) {
        if (TextUtils.isEmpty(certifyUrl)) {
            ToastUtils.showShort("认证地址无效");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(certifyUrl));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.showShort("无法打开认证页面");
        }
    }
}
