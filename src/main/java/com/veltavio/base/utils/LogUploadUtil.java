/*
 * Builds typed client logs and sends them to the Qiniu pipeline repo "client", using a token held
 * in a static field and in SPUtils and fetched with type "1" when missing. A LogBuilder's content
 * is either a key-value map, rendered by map2String, or a raw string set by put; whichever was set
 * last wins. No record is saved on failure: a failed token fetch, a non-401 rejection or a spent
 * retry budget drops it. The static helpers at the end send fixed-type error logs.
 */
package com.veltavio.base.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.qiniu.android.bigdata.pipeline.Pipeline;
import com.qiniu.android.http.ResponseInfo;
import com.veltavio.base.bean.QiniuLogTokenInfo;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.http.HttpUtils;
import com.veltavio.http.callback.ResponseCallback;
import com.veltavio.http.exception.ApiException;
import com.veltavio.http.request.HttpRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发送日志到七牛
 */
public class LogUploadUtil {

  private static Context mContext;
  private static final String KEY_QINIU_LOG_TOKEN = "KEY_QINIU_LOG_TOKEN";
  public static final String QINIU_LOG_REPO = "client";
  public static final String QINIU_LOG_REPO_PUSH_LOG = "pushlog";
  /**
   * While empty, post spends a retry on fetching a token instead of sending.
   */
  public static String QINIU_LOG_TOKEN;

  protected static String getQiniuLogToken() {
    return SPUtils.getInstance().getString(KEY_QINIU_LOG_TOKEN, null);
  }

  protected static void setQiniuLogToken(String qiniuLogToken) {
    SPUtils.getInstance().put(KEY_QINIU_LOG_TOKEN, qiniuLogToken);
  }

  private static void clearQiniuLogInfo() {
    setQiniuLogToken(null);
  }

  public static LogBuilder log(@NonNull String type) {
    return new LogBuilder(type);
  }

  public static boolean isLogEnable() {
    return BaseHelper.getsInstance().isLogAppEnable();
  }

  public static void init(Context context) {
    mContext = context;
  }

  public static void getQiniuLogTokenFromService() {
    getQiniuLogTokenFromService(null);
  }

  public static class LogBuilder {

    private String type;
    private String tag;
    private String logContent = "";
    /**
     * Insertion order is kept, so the rendered content lists keys in the order they were put.
     */
    private LinkedHashMap<String, String> contentMap;

    public LogBuilder(String type) {
      this.type = type;
      contentMap = new LinkedHashMap<>();
    }

    public String getType() {
      return type;
    }

    public LogBuilder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public LogBuilder putMap(@NonNull String key, String value) {
      contentMap.put(key, value);
      // Clearing logContent makes the map the content; after put("x") then putMap("k", "v"), the
      // content is "[k]=v".
      logContent = null;
      return this;
    }

    public LogBuilder putMap(@NonNull Map map) {
      contentMap.putAll(map);
      logContent = null;
      return this;
    }

    public LogBuilder putNonEmptyMap(@NonNull String key, String value) {
      // A null or empty value adds nothing and leaves an earlier raw string in force.
      if (StringUtils.isNotEmpty(value)) {
        contentMap.put(key, value);
        logContent = null;
      }
      return this;
    }

    public LogBuilder put(String s) {
      logContent = s;
      // Clearing the map makes this string the content; after putMap("k", "v") then put("x"), the
      // content is "x".
      contentMap.clear();
      return this;
    }

    private static final int sRetryCountLimit = 3;
    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * Each retry calls post again, so the check on isLogEnable and the building of the map both
     * run again with current values.
     */
    public void post() {
      if (isLogEnable()) {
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
        map.put("du", deviceUniversal.toString());
        map.put("type", type);
        // With an empty map and no put call, content is the initial empty string.
        map.put("content", contentMap.isEmpty() ? logContent : map2String(contentMap));

        if (BaseHelper.getsInstance().isLogIsWriteFile()) {
          MyExceptionUtil.writeToFile(map + "");
        }

        if (StringUtils.isEmpty(QINIU_LOG_TOKEN)) {
          // After three fetches a record with no token is dropped.
          if (retryCount < sRetryCountLimit) {
            retryCount++;
            getQiniuLogTokenFromService(this);
          }
        } else {
          Pipeline pipeline = new Pipeline(QiniuConfig.pipelineConfiguration());
          pipeline.pump(QINIU_LOG_REPO, map, QINIU_LOG_TOKEN, new Pipeline.PumpCompleteHandler() {
            @Override
            public void complete(ResponseInfo info) {
              // A 401 clears the stored token, so the fetch must go to the server; after three
              // retries, or on any other status, the record is dropped.
              if (401 == info.statusCode && retryCount < sRetryCountLimit) {
                retryCount++;
                clearQiniuLogInfo();
                getQiniuLogTokenFromService(LogBuilder.this);
              }
            }
          });
        }
      }
    }

    /**
     * Renders each entry as [key]=value, joined by a semicolon and two spaces; {a=1, b=2} gives
     * "[a]=1;  [b]=2".
     */
    private String map2String(Map<String, String> map) {
      Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
      if (!iterator.hasNext()) {
        return "[]";
      }

      StringBuilder sb = new StringBuilder();
      while (true) {
        Map.Entry<String, String> e = iterator.next();
        String key = e.getKey();
        String value = e.getValue();

        sb.append("[");
        sb.append(key);
        sb.append("]");
        sb.append('=');
        sb.append(value);

        if (!iterator.hasNext()) {
          return sb.toString();
        }

        sb.append(';')
          .append("  ");
      }
    }
  }

  public static void getQiniuLogTokenFromService(final LogBuilder logBuilder) {
    QINIU_LOG_TOKEN = getQiniuLogToken();
    // When a token is already stored, the waiting builder is posted again with it.
    if (StringUtils.isNotEmpty(QINIU_LOG_TOKEN)) {
      if (logBuilder != null) {
        logBuilder.post();
      }
      return;
    }

    HttpRequest request = HttpUtils.post(BaseHelper.getsInstance().getGetQiniuLogTokenApi())
        .params("type", "1")
        .simpleMode(true);
    // An empty onError means a failed fetch drops the waiting record.
    request.execute(new ResponseCallback<QiniuLogTokenInfo>(){
      @Override
      public void onError(ApiException e) {

      }

      @Override
      public void onSuccess(QiniuLogTokenInfo response) {
        // A reply without data gives no token, and the log is not sent.
        if (response == null) {
          return;
        }
        String token = response.getToken();
        response.getUrl();
        // The token is stored even when empty; post then spends another retry on a fresh fetch.
        setQiniuLogToken(token);
        QINIU_LOG_TOKEN = token;
        if (logBuilder != null) {
          logBuilder.post();
        }
      }
    });
  }


  /**
   * 上传IM上的错误日志
   *
   * @param accountUuid IM的id
   */
  public static void postIMErrorLog(String accountUuid) {
    // The IM id goes under accountUuid here, while the other helpers put the account's ticket id
    // under that key.
    log("直播IM错误日志")
        .putMap("accountUuid", accountUuid)
        .post();
  }

  /**
   * 上传信件错误日志
   *
   * @param errorContent 错误内容
   */
  public static void postLetterErrorLog(String errorContent) {
    // Both fields go into the content map, so content reads "[accountUuid]=…;  [error_content]=…".
    log("letter错误日志")
        .putMap("accountUuid", BaseAccountHelper.getInstance().getTicketId())
        .putMap("error_content", errorContent)
        .post();
  }

  /**
   * 信件首页更新失败
   *
   * @param errorContent
   */
  public static void postMessageHomeErrorLog(String errorContent) {
    // Differs from postLetterErrorLog only in its type string.
    log("letter_message_home_error")
        .putMap("accountUuid", BaseAccountHelper.getInstance().getTicketId())
        .putMap("error_content", errorContent)
        .post();
  }

  /**
   * 上传try catch 捕捉的错误
   *
   * @param errorContent
   */
  public static void postCatchErrorLog(String errorContent) {
    // Shares the letter helpers' layout under the type "try_catch_error".
    log("try_catch_error")
        .putMap("accountUuid", BaseAccountHelper.getInstance().getTicketId())
        .putMap("error_content", errorContent)
        .post();
  }
}
