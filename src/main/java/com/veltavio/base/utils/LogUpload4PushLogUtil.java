/*
 * Sends push-delivery records to the Qiniu pipeline repo "pushlog", using a token held in a static
 * field and in SPUtils and fetched from the server with type "2" when absent. A LogBuilder holds
 * one record's map; its post first resends up to ten records saved from earlier failures, then
 * sends its own through postInternal. Records rejected by the pipeline, or left without a token
 * after a failed fetch, are saved as strings in a numbered list in the default SharedPreferences.
 * init must supply a Context before any post, because that list is read through it.
 */
package com.veltavio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.CollectionUtils;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.qiniu.android.bigdata.pipeline.Pipeline;
import com.qiniu.android.http.ResponseInfo;
import com.veltavio.base.bean.QiniuLogTokenInfo;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.BaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送日志到七牛
 */
public class LogUpload4PushLogUtil {

  /**
   * Set only by init; every error-list method passes it to PreferenceManager.
   */
  private static Context mContext;
  private static final String KEY_QINIU_PUSHLOG_LOG_TOKEN = "KEY_QINIU_PUSHLOG_LOG_TOKEN";
  public static final String QINIU_LOG_REPO_PUSH_LOG = "pushlog";
  /**
   * In-memory copy of the token; while it is empty, postInternal fetches one instead of sending.
   */
  public static String QINIU_PUSHLOG_LOG_TOKEN;
  public static final String KEY_ERROR_LIST = "error_list";
  /**
   * Prefix for the numbered keys, so a list of two is stored under the prefix plus 0 and plus 1.
   */
  public static final String KEY_ERROR_LIST_ITME = "error_list_itme_";

  protected static String getQiniuPushLogToken() {
    return SPUtils.getInstance().getString(KEY_QINIU_PUSHLOG_LOG_TOKEN, null);
  }

  protected static void setQiniuPushLogToken(String qiniuLogToken) {
    SPUtils.getInstance().put(KEY_QINIU_PUSHLOG_LOG_TOKEN, qiniuLogToken);
  }

  private static void clearQiniuLogInfo() {
    setQiniuPushLogToken(null);
  }

  public static LogBuilder log(@NonNull Map<String, String> contentMap) {
    return new LogBuilder(contentMap);
  }

  public static boolean isLogEnable() {
    return BaseHelper.getsInstance().isLogAppEnable();
  }

  public static void init(Context context) {
    mContext = context;
  }

  public static void getQiniuPushLogTokenFromService() {
    getQiniuPushLogTokenFromService(null);
  }

  public static class LogBuilder {

    private Map<String, String> dataMap;

    public LogBuilder(Map<String, String> contentMap) {
      dataMap = contentMap;
    }

    /**
     * One cap, counted per builder, covers both fetches caused by a missing token and fetches
     * caused by 401 replies.
     */
    private static final int sRetryCountLimit = 3;
    /**
     * 重试次数
     */
    private int retryCount = 0;

    private void postInternal() {
      BaseApplicationHelper instance = BaseApplicationHelper.getInstance();
      Map map = new ArrayMap<>();
      StringBuffer deviceUniversal = new StringBuffer()
        .append(Build.VERSION.RELEASE)
        .append("_")
        .append(Build.MODEL);
      map.put("platform", "android");
      map.put("token", instance.getToken());
      map.put("version", instance.getAppVersionName());
      map.put("channel", instance.getChannel());
      // Only task_uuid and push_type are taken from the caller's map; its other keys are not sent,
      // though the whole map is what gets saved on failure.
      map.put("task_uuid", dataMap.get("task_uuid"));
      map.put("account_uuid", BaseAccountHelper.getInstance().getAccountId());
      map.put("push_type", dataMap.get("push_type"));
      map.put("du", deviceUniversal.toString());

      // The local file copy is written before the upload, so it holds every record whether or not
      // it reaches the server.
      if (BaseHelper.getsInstance().isLogIsWriteFile()) {
        MyExceptionUtil.writeToFile(map + "");
      }

      if (StringUtils.isEmpty(QINIU_PUSHLOG_LOG_TOKEN)) {
        // Once three fetches have been spent, a record with no token is neither sent nor saved.
        if (retryCount < sRetryCountLimit) {
          retryCount++;
          getQiniuPushLogTokenFromService(this);
        }
      } else {
        Pipeline pipeline = new Pipeline(QiniuConfig.pipelineConfiguration());
        pipeline.pump(QINIU_LOG_REPO_PUSH_LOG, map, QINIU_PUSHLOG_LOG_TOKEN, new Pipeline.PumpCompleteHandler() {
          @Override
          public void complete(ResponseInfo info) {

            // A 401 clears the stored token, so the next fetch goes to the server; with retryCount
            // already 3, a 401 falls to the else branch and the record is saved.
            if (401 == info.statusCode && retryCount < sRetryCountLimit) {
              retryCount++;
              clearQiniuLogInfo();
              getQiniuPushLogTokenFromService(LogBuilder.this);
            } else {
              //上传上去失败了
              if (200 != info.statusCode) {
                String s = StringUtils.mapToString(dataMap);
                if (StringUtils.isNotEmpty(s)) {
                  setUploadErrorLog(s);
                }
              }
            }
          }
        });
      }
    }

    /**
     * Saved records are resent with postInternal rather than post, so a resend does not drain the
     * list again; count stops the loop after ten entries (0 through 9).
     */
    public void post() {
      int count = 0;
      if (isLogEnable()) {
        List<String> errorList = getUploadErrorList();
        if (!CollectionUtils.isEmpty(errorList)) {
          for (String x : errorList) {
            if (count > 9){
              break;
            }
            log(StringUtils.stringToMap(x)).postInternal();
            // Each entry is removed right after its send is started; if that send is rejected, its
            // completion handler saves it again as a new last entry.
            removeUploadErrorLog(x);
            count ++;
          }
        }
        postInternal();
      }
    }
  }

  public static void getQiniuPushLogTokenFromService(final LogBuilder logBuilder) {
    // A token already stored in SPUtils short-circuits the network call, and the waiting builder
    // is sent with it directly in that case.
    QINIU_PUSHLOG_LOG_TOKEN = getQiniuPushLogToken();
    // The static token is first refreshed from SPUtils, so after clearQiniuLogInfo it becomes null
    // and the server is asked.
    if (StringUtils.isNotEmpty(QINIU_PUSHLOG_LOG_TOKEN)) {
      if (logBuilder != null) {
        logBuilder.postInternal();
      }
      return;
    }

    PostRequest post = OkHttpUtils.post(BaseHelper.getsInstance().getGetQiniuLogTokenApi())
      .params("type", "2").simpleMode();
    post.execute(new GsonCallBack<QiniuLogTokenInfo>() {

      @Override
      public void onSuccess(boolean isFromCache, @Nullable QiniuLogTokenInfo response, @NonNull IResponseInfo responseInfo) {
        // response is marked nullable; with no token the pending log is kept in the error list.
        String token = response != null ? response.getToken() : null;
        if (StringUtils.isEmpty(token)) {
          storePendingLog(logBuilder);
          return;
        }
        setQiniuPushLogToken(token);
        QINIU_PUSHLOG_LOG_TOKEN = token;
        if (logBuilder != null) {
          // The builder goes through post again, so saved records are drained before its own
          // record is sent with the new token.
          logBuilder.post();
        }
      }

      // A failed fetch keeps the pending log in the error list, so a later post resends it.
      @Override
      public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
        storePendingLog(logBuilder);
      }
    });
  }

  /**
   * A null builder comes from the no-argument fetch and has nothing to save.
   */
  private static void storePendingLog(LogBuilder logBuilder) {
    if (logBuilder == null) {
      return;
    }
    String s = StringUtils.mapToString(logBuilder.dataMap);
    if (StringUtils.isNotEmpty(s)) {
      setUploadErrorLog(s);
    }
  }

  /**
   * 获取没发送成功的list
   *
   * @return
   */
  public static List<String> getUploadErrorList() {
    List<String> list = new ArrayList<>();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    // Stored slots are read from 0 up to the saved count; a slot with no string adds null to the
    // list.
    int size = preferences.getInt(KEY_ERROR_LIST, 0);
    for (int i = 0; i < size; i++) {
      String string = preferences.getString(KEY_ERROR_LIST_ITME + i, null);
      list.add(string);
    }
    return list;
  }

  /**
   * 添加到一个error list
   *
   * @param log
   */
  public static void setUploadErrorLog(String log) {
    // The whole list is rewritten with the new entry last, and commit writes it synchronously
    // before returning.
    List<String> errorList = getUploadErrorList();
    errorList.add(log);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(KEY_ERROR_LIST, errorList.size());
    for (int i = 0; i < errorList.size(); i++) {
      editor.putString(KEY_ERROR_LIST_ITME + i, errorList.get(i));
    }
    editor.commit();
  }

  public static void removeUploadErrorLog(String  log) {
    List<String> errorList = getUploadErrorList();
    // Only the first equal entry is dropped and later ones shift down a slot; for [a, b, c]
    // without b, the count becomes 2 and slot 2 keeps a stale c that is past the count and never
    // read.
    errorList.remove(log);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(KEY_ERROR_LIST, errorList.size());
    for (int i = 0; i < errorList.size(); i++) {
      editor.putString(KEY_ERROR_LIST_ITME + i, errorList.get(i));
    }
    editor.commit();
  }
}
