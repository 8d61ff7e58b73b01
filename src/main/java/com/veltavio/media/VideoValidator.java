/*
 * Static checks run on a picked media Item, one on duration and one on file size, each returning
 * false on failure.
 */
package com.veltavio.media;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zhihu.matisse.internal.utils.PathUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.math.BigDecimal;

/**
 * 视频校验器
 *
 */
public class VideoValidator {

    /**
     * 视频时长限制为10s～300s
     */
    public static boolean checkDuration(Context context,Item item) {
        boolean is = true;
        // Rejected when the duration is below 10*1000 or above 301*1000; for example, 9999 or
        // 301001 fails and 301000 passes.
        if (item.duration < 10 * 1000 || item.duration > 301 * 1000) {
            Toast toast = Toast.makeText(context,"只能选择时长为10s～300s的视频",Toast.LENGTH_LONG);
            toast.show();
            // The toast is also passed to VdsAgent when its class check succeeds.
            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(toast);
            }
            is = false;
        }
        return is;
    }


    /**
     * 视频文件不得超过50MB，无法取得路径时同样不通过
     */
    public static boolean checkFileSize(Context context,Item item) {
        boolean is = true;
        String path = null;
        path = PathUtils.getPath(context, item.getContentUri());
        // A null path fails quietly, with no toast.
        if (path == null) {
            is = false;
        }else{
            File file = new File(path);
            BigDecimal b1 = new BigDecimal(file.length());
            BigDecimal b2 = new BigDecimal(1024 * 1024);
            // Size in MB, rounded up to two decimals: 52,428,800 bytes gives 50.00 and passes,
            // while 52,428,801 bytes gives 50.01 and fails.
            float fileSize = b1.divide(b2, 2, BigDecimal.ROUND_UP).floatValue();

            if(fileSize > 50){
                Toast toast = Toast.makeText(context,"视频过大，无法上传",Toast.LENGTH_LONG);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
                is = false;
            }
        }
        return is;
    }

}
