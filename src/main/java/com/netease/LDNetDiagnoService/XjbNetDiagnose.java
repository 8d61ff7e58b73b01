/*
 * Runs a network diagnosis as an AsyncTask and reports step lines and a filled DiagnoseInfo to a
 * listener. The worker thread first checks the local network state, IP, gateway and DNS, then
 * handles each target domain in turn: DNS lookup, TCP connect test, a ping of the first resolved
 * address, and a traceroute. After the domains it starts image downloads, which run one after
 * another on the main thread. The socket, ping and traceroute tools report back through this
 * class's listener callbacks. Those callbacks file results under mCurrentDomain in per-domain
 * maps, so each tool must finish before the next domain is selected.
 */
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;

import com.netease.DiagnoseInfo;
import com.netease.LDNetDiagnoUtils.LDNetUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class XjbNetDiagnose extends AsyncTask<Void, String, Boolean>
  implements LDNetPing.LDNetPingListener, LDNetSocket.LDNetSocketListener,
  LDNetTraceRoute.LDNetTraceRouteListener {
  /**
   * The app's server on this machine when the setting names one (system property standin.url, else
   * the environment variable STANDIN_URL): then its host and its image path are diagnosed instead.
   */
  private static final String SERVER_URL = serverUrl();
  /**
   * Request order for requestImage, which walks this array by index: with SERVER_URL set, one
   * image path on that server, otherwise the two fixed URLs.
   */
  private static final String[] IMAGE_URLS = SERVER_URL != null
          ? new String[]{SERVER_URL + "/img/sample.png"}
          : new String[]{
          "http://img.example/t/sample.png",
          "http://img.example/t/sample.webp"};
  /**
   * doInBackground runs the full DNS/TCP/ping/traceroute sequence once per entry; with SERVER_URL
   * set, only that server's host is tested.
   */
  private static final String[] DOMAINS = SERVER_URL != null
          ? new String[]{Uri.parse(SERVER_URL).getHost()}
          : new String[]{
          "diag.example",
          "live-rtmp.example",
          "live-cdn.example"};
  private final DiagnoseInfo mInfo;
  private Runnable RequestImageRunnable;
  private Handler mRequestImageHandler;
  /**
   * Index into IMAGE_URLS of the request in flight; the image chain advances it by one per
   * finished request.
   */
  private int mImageIndex = 0;
  /**
   * Maps each image URL to "[status]" followed by the response headers, or just the status when no
   * response came back.
   */
  private ArrayMap<String, String> mImageInfos;
  private Context mContext;
  private LDNetSocket mNetSocker;
  private LDNetPing mNetPinger;
  private OnNetDiagnoesListener mOnNetDiagnoesListener;
  private LDNetTraceRoute mTraceRouter;
  private String mCurrentDomain;
  private boolean mIsDomainParseOk;
  private boolean mIsSocketConnected;
  // 本地IP
  private String mLocalIp;
  // 本地DNS
  private String mLocDns1;
  private String mLocDns2;
  // 网络类型
  private String mNetType;
  private boolean mIsNetConnected;
  /**
   * Copied into the socket tool's isCConn flag before each TCP test.
   */
  private boolean mIsUseJNICConn;
  private String mGateWay;
  /**
   * Label of the local ping being run; the local ping listener puts it in front of each result it
   * receives.
   */
  private String mLocPingTag;
  /**
   * Set to true just before the last local ping, so the local listener attaches localInfo to mInfo
   * only on that final result.
   */
  private boolean mIsLocDiagnoseEnd;
  private boolean mIsUseJNICTrace;
  private InetAddress[] mRemoteInet;
  private ArrayMap<String, String> mDnsList;
  private ArrayMap<String, String> mPingList;
  /**
   * Hop lines for the current domain; the same list object is stored in mTracerouteList, which is
   * why reset() swaps in a new list rather than clearing it.
   */
  private ArrayList<String> mTraceRoutes = new ArrayList<>();
  private ArrayMap<String, ArrayList> mTracerouteList;
  private List<String> mRemoteIpList;
  private ArrayList<String> mTCPs = new ArrayList<>();
  private ArrayMap<String, ArrayList> mTcpList;
  private ArrayMap<String, ArrayList> mImageList;
  /**
   * True from startDiagnose until stopNetDialogsis; it makes stopping a one-time action and ends
   * the image chain early.
   */
  private boolean mIsRunning;

  public XjbNetDiagnose(Context context, OnNetDiagnoesListener listener) {
    this.mContext = context;
    this.mOnNetDiagnoesListener = listener;
    // One DiagnoseInfo per task instance, filled step by step and handed to the listener when the
    // diagnosis finishes.
    mInfo = new DiagnoseInfo();
  }

  public void setOnNetDiagnoesListener(OnNetDiagnoesListener listener) {
    this.mOnNetDiagnoesListener = listener;
  }

  /**
   * An AsyncTask can be executed only once, so each diagnosis needs a new instance.
   */
  public void startDiagnose() {
    mIsRunning = true;
    execute();
  }

  /**
   * New lists are created instead of cleared because the previous domain's mTCPs and mTraceRoutes
   * are still referenced from mTcpList and mTracerouteList; clearing them would erase those
   * results.
   */
  private void reset() {
    mIsDomainParseOk = false;

    mRemoteInet = null;
    mRemoteIpList = new ArrayList<>();
    mTCPs = new ArrayList<>();
    mTraceRoutes = new ArrayList<>();
  }

  /**
   * Must follow parseDNS: the shared socket tool reads the addresses parseDNS stored, and reports
   * through OnNetSocketUpdated and OnNetSocketFinished.
   */
  public void diagnoseTCP(String host) {
    mNetSocker = LDNetSocket.getInstance();
    mNetSocker._remoteInet = this.mRemoteInet;
    mNetSocker._remoteIpList = this.mRemoteIpList;
    mNetSocker.initListener(this);
    mNetSocker.isCConn = mIsUseJNICConn;
    mIsSocketConnected = mNetSocker.exec(host);
  }

  /**
   * getDomainIp returns the lookup time in milliseconds as a string under "useTime" and the
   * addresses under "remoteInet". Every address is added to mRemoteIpList and to a comma-joined
   * string, which is stored in mDnsList under mCurrentDomain. Returns false when no addresses came
   * back.
   */
  public boolean parseDNS(String domain) {
    String dnsResultStr = "";
    Map<String, Object> domainIp = LDNetUtil.getDomainIp(domain);
    // 解析
    String tmp = (String) domainIp.get("useTime");
    mRemoteInet = (InetAddress[]) domainIp.get("remoteInet");
    String timeUse = "";
    // Above 5000 ms the time is shown in whole seconds by integer division, for example "7300"
    // gives " (7s)"; otherwise "320" gives " (320ms)".
    if (Integer.parseInt(tmp) > 5000) {
      timeUse = " (" + Integer.parseInt(tmp) / 1000 + "s)";
    } else {
      timeUse = " (" + tmp + "ms)";
    }

    boolean parseOk = true;
    if (mRemoteInet != null) {
      for (InetAddress ia : mRemoteInet) {
        mRemoteIpList.add(ia.getHostAddress());
        dnsResultStr += ia.getHostAddress() + ",";
      }
      dnsResultStr = dnsResultStr.substring(0, dnsResultStr.length() - 1);
      recordStepInfo("DNS解析结果:\t" + dnsResultStr + timeUse);
    } else if (Integer.parseInt(tmp) > 10000) {
      domainIp = LDNetUtil.getDomainIp(domain);
      // 解析
      tmp = (String) domainIp.get("useTime");
      mRemoteInet = (InetAddress[]) domainIp.get("remoteInet");
      if (Integer.parseInt(tmp) > 5000) {
        timeUse = " (" + Integer.parseInt(tmp) / 1000 + "s)";
      } else {
        timeUse = " (" + tmp + "ms)";
      }
      if (mRemoteInet != null) {
        for (InetAddress ia : mRemoteInet) {
          mRemoteIpList.add(ia.getHostAddress());
          dnsResultStr += ia.getHostAddress() + ",";
        }
        dnsResultStr = dnsResultStr.substring(0, dnsResultStr.length() - 1);
        recordStepInfo("DNS解析结果:\t" + dnsResultStr + timeUse);
      } else {
        parseOk = false;
        recordStepInfo("DNS解析结果:\t" + "解析失败" + timeUse);
      }
    } else {
      parseOk = false;
      recordStepInfo("DNS解析结果:\t" + "解析失败" + timeUse);
    }

    // On failure the DNS map still gets an entry for the domain, holding a fixed failure text.
    if (TextUtils.isEmpty(dnsResultStr)) dnsResultStr = "解析不正确";
    if (mDnsList == null) {
      mDnsList = new ArrayMap<>();
    }
    mDnsList.put(mCurrentDomain, dnsResultStr);
    mInfo.setDns(mDnsList);
    return parseOk;
  }

  /**
   * 诊断用户本地网络情况
   **/
  public void diagnoseLocalNetEnvironment() {
    // 记录本地诊断信息的内部类
    final DiagnoseInfo.LocalInfo localInfo = new DiagnoseInfo.LocalInfo();

    if (LDNetUtil.isNetworkConnected(mContext)) {
      mIsNetConnected = true;
      recordStepInfo("\n当前是否联网:\t" + "已联网");
      localInfo.setIsConn("已联网");
    } else {
      mIsNetConnected = false;
      recordStepInfo("\n当前是否联网:\t" + "未联网");
      localInfo.setIsConn("未联网");
    }

    mNetType = LDNetUtil.getNetWorkType(this.mContext);
    localInfo.setType(mNetType);
    recordStepInfo("\n当前联网类型:\t" + mNetType);
    if (mIsNetConnected) {
      if ("WIFI".equals(mNetType)) {
        mLocalIp = LDNetUtil.getLocalIpByWifi(mContext);
        // The gateway is looked up only on Wi-Fi, so on other networks mGateWay keeps its earlier
        // value and the gateway line below is skipped while it is null.
        mGateWay = LDNetUtil.pingGateWayInWifi(mContext);
      } else {
        mLocalIp = LDNetUtil.getLocalIpBy3G();
      }
      localInfo.setLocIp(mLocalIp);
      recordStepInfo("\n本地IP:\t" + mLocalIp);
    } else {
      recordStepInfo("\n本地IP:\t" + "127.0.0.1");
      localInfo.setLocIp("127.0.0.1");
    }
    if (mGateWay != null) {
      recordStepInfo("\n本地网关:\t" + mGateWay);
      localInfo.setGateway(mGateWay);
    }

    if (mIsNetConnected) {
      mLocDns1 = LDNetUtil.getLocalDns("dns1");
      mLocDns2 = LDNetUtil.getLocalDns("dns2");
      recordStepInfo("\n本地DNS:\t" + mLocDns1 + "," + mLocDns2);
      localInfo.setLocDns(mLocDns1 + "," + mLocDns2);
    } else {
      recordStepInfo("\n本地DNS:\t" + "0.0.0.0,0.0.0.0");
      localInfo.setLocDns("0.0.0.0,0.0.0.0");
    }

    mIsLocDiagnoseEnd = false;

    if (mIsNetConnected) {
      // 实例化ping工具，进行ping，记录结果
      mNetPinger = new LDNetPing(new LDNetPing.LDNetPingListener() {
        private String locPing = "";

        @Override
        public void OnNetPingFinished(String pingResultStr) {
          recordStepInfo("\n" + pingResultStr);
          locPing += mLocPingTag + " " + pingResultStr + " ; ";

          if (mIsLocDiagnoseEnd) {
            localInfo.setPing(locPing);
            mInfo.setLocalInfo(localInfo);
          }
        }
      }, 4);

      // ping 本机回路
      recordStepInfo("\nping...127.0.0.1");
      mLocPingTag = "127.0.0.1";
      mNetPinger.exec("127.0.0.1", false);
      // ping 本机地址
      recordStepInfo("\nping本机IP.." + mLocalIp);
      mLocPingTag = "ping本机IP";
      mNetPinger.exec(mLocalIp, false);

      // ping 本地网关
      if ("WIFI".equals(mNetType)) {
        recordStepInfo("\nping本地网关..." + mGateWay);
        mLocPingTag = "ping本机网关";
        mNetPinger.exec(mGateWay, false);
      }

      // ping 本地首选DNS
      recordStepInfo("\nping本地DNS1..." + mLocDns1);
      mLocPingTag = "ping本机DNS1";
      mNetPinger.exec(mLocDns1, false);
      // ping 本地备选DNS
      recordStepInfo("\nping本地DNS2..." + mLocDns2);
      mLocPingTag = "ping本机DNS2";
      // Must be set before the last exec; otherwise no callback sees it true and localInfo never
      // reaches mInfo.
      mIsLocDiagnoseEnd = true;
      mNetPinger.exec(mLocDns2, false);
    }
    // Offline, no local pinger was made, so one reporting to this class is created. Online, the
    // local pinger is reused, and doInBackground switches its listener to this class before the
    // domain pings.
    if (mNetPinger == null) {
      mNetPinger = new LDNetPing(this, 4);
    }
    if (mNetPinger != null) {
    }
  }

  /**
   * Pings only mRemoteInet[0], so callers must first make sure the lookup returned at least one
   * address, as doInBackground does.
   */
  public void ping(String domain) {
    LDNetPing pinger = this.mNetPinger;
    if (pinger != null) {
      pinger.exec(mRemoteInet[0].getHostAddress(), false);
    }
  }

  /**
   * The shared traceroute tool streams hops to OnNetTraceUpdated and ends with OnNetTraceFinished,
   * which files mTraceRoutes under mCurrentDomain.
   */
  public void traceRoute(String host) {
    mTraceRouter = LDNetTraceRoute.getInstance();
    mTraceRouter.initListenter(this);
    mTraceRouter.isCTrace = mIsUseJNICTrace;
    mTraceRouter.startTraceRoute(host);
  }

  public void setIfUseJNICTrace(boolean isCTrace) {
    this.mIsUseJNICTrace = isCTrace;
  }

  /**
   * Shared tool instances are reset, a pending image runnable is removed and all OkHttp requests
   * are cancelled before the task itself. When onCancelled later calls back here, mIsRunning is
   * already false and the call does nothing.
   */
  public synchronized void stopNetDialogsis() {
    if (mIsRunning) {
      if (mNetSocker != null) {
        mNetSocker.resetInstance();
        mNetSocker = null;
      }
      if (mNetPinger != null) {
        mNetPinger = null;
      }
      if (mTraceRouter != null) {
        mTraceRouter.resetInstance();
        mTraceRouter = null;
      }
      if (mRequestImageHandler != null) {
        mRequestImageHandler.removeCallbacks(RequestImageRunnable);
      }
      OkHttpUtils.getInstance().cancelAll();
      cancel(true);
      mIsRunning = false;
    }
  }

  /**
   * Returning true makes onPostExecute report completion right away (offline or cancelled).
   * Returning false leaves completion to the image chain, which calls onPostExecute(true) itself.
   */
  @Override
  protected Boolean doInBackground(Void[] params) {
    recordStepInfo("\n开始本地网络诊断...");
    // 诊断本地环境
    diagnoseLocalNetEnvironment();
    if (mIsNetConnected) {
      for (String domain : DOMAINS) {
        reset();

        this.mCurrentDomain = domain;
        recordStepInfo("\n\n### " + mCurrentDomain + " ###");

        // 检查是否继续
        if (isCancelled()) return true;
        // 开始DNS解析
        recordStepInfo("\n\n开始DNS解析...\n");
        mIsDomainParseOk = parseDNS(mCurrentDomain);

        // 检查是否继续
        if (isCancelled()) return true;

        // 开始TCP连接测试（connect）
        recordStepInfo("\n\n开始TCP连接测试...\n");
        diagnoseTCP(mCurrentDomain);

        // 检查是否继续
        if (isCancelled()) return true;
        // 开始ping
        recordStepInfo("\n\n开始ping...\n");
        LDNetPing pinger = mNetPinger;
        // Without a usable lookup, OnNetPingFinished is called with an error line, so the ping map
        // still gets an entry for this domain.
        if (pinger != null && mIsDomainParseOk && mRemoteInet != null && mRemoteInet.length != 0) {
          pinger.setListener(this);
          ping(mCurrentDomain);
        } else {
          OnNetPingFinished("无法ping，DNS解析问题");
        }

        // 检查是否继续
        if (isCancelled()) return true;
        // 开始traceroute诊断
        recordStepInfo("\n\n开始traceroute...\n");
        traceRoute(mCurrentDomain);
      }

      // 检查是否继续
      if (isCancelled()) return true;
      recordStepInfo("\n\n开始image测试...");
      // Only posts work to the main looper and returns at once; the downloads run after
      // doInBackground ends.
      diagnoseImage();
    } else {
      return true;
    }
    return false;
  }

  @Override
  protected void onProgressUpdate(String... values) {
    // After cancellation, updates are dropped, including the closing line diagnoseDone records
    // from onCancelled.
    if (isCancelled()) return;
    super.onProgressUpdate(values);
    if (mOnNetDiagnoesListener != null) {
      mOnNetDiagnoesListener.onNetDiagnoUpdated(values[0]);
    }
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    // Also called directly from requestImage with true once the last image is done.
    if (result) diagnoseDone();
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    // Reports completion with whatever mInfo holds so far, then tears down the tools.
    diagnoseDone();
    stopNetDialogsis();
  }

  private void diagnoseDone() {
    if (mOnNetDiagnoesListener != null) {
      mOnNetDiagnoesListener.onNetDiagnoFinished(mInfo);
    }
    recordStepInfo("\n网络诊断结束\n");
  }

  /**
   * Steps recorded on the main thread (image results, the closing line) reach the listener at once,
   * in order; the worker thread's steps go through publishProgress, so the listener always runs on
   * the main thread.
   */
  private void recordStepInfo(String stepInfo) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      onProgressUpdate(stepInfo);
    } else {
      publishProgress(stepInfo);
    }
  }


  @Override
  public void OnNetSocketUpdated(String logInfo) {
    // Each log line goes to mTCPs, the list OnNetSocketFinished files for the current domain.
    mTCPs.add(logInfo);
    recordStepInfo(logInfo);
  }

  @Override
  public void OnNetTraceUpdated(String logInfo) {
    recordStepInfo(logInfo);
    // Only the stored copy has its tabs replaced by spaces; the listener gets the raw line.
    mTraceRoutes.add(logInfo.replace("\t", " "));
  }

  @Override
  public void OnNetPingFinished(String logInfo) {
    if (mPingList == null) {
      mPingList = new ArrayMap<>();
    }

    // One entry per domain; a second result for the same domain overwrites the first.
    mPingList.put(mCurrentDomain, logInfo);
    mInfo.setPing(mPingList);
    recordStepInfo(logInfo);
  }

  @Override
  public void OnNetSocketFinished(String logInfo) {
    recordStepInfo(logInfo);
    if (mTcpList == null) {
      mTcpList = new ArrayMap<>();
    }
    // Stores the list itself, not a copy, so later lines added before reset() still show up under
    // this domain.
    mTcpList.put(mCurrentDomain, mTCPs);
    mInfo.setTcp(mTcpList);
  }

  @Override
  public void OnNetTraceFinished() {
    if (mTracerouteList == null) {
      mTracerouteList = new ArrayMap<>();
    }
    mTracerouteList.put(mCurrentDomain, mTraceRoutes);
    mInfo.setTraceroutes(mTracerouteList);
  }

  public void diagnoseImage() {
    mImageInfos = new ArrayMap<>();
    mRequestImageHandler = new Handler(Looper.getMainLooper());
    // The runnable is kept in a field so stopNetDialogsis can remove it if it has not run yet.
    RequestImageRunnable = new Runnable() {
      @Override
      public void run() {
        mImageIndex = 0;
        requestImage(mImageIndex);
      }
    };
    mRequestImageHandler.post(RequestImageRunnable);
  }

  /**
   * Each finished request records its status and then requests the next index. With two URLs,
   * indices 0 and 1 are fetched and index 2 ends the chain. The chain also ends once mIsRunning is
   * false, storing the image map and reporting completion.
   */
  private void requestImage(int index) {
    if (mIsRunning && index < IMAGE_URLS.length) {
      final String imageUrl = IMAGE_URLS[index];
      recordStepInfo("\n" + imageUrl + "\n");
      GetRequest request = OkHttpUtils.get(imageUrl)
              .simpleMode();
      request.execute(new SimpleCallback() {
                        @Override
                        public void onSuccess(boolean isFromCache, Object data, IResponseInfo info) {
                          onRequestFinish("成功", info);
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo info) {
                          // 请求失败时可能没有响应
                          onRequestFinish(info.getResponse() != null && info.getResponse().isSuccessful() ? "成功" : "失败", info);
                        }

                        private void onRequestFinish(String status, IResponseInfo info) {
                          recordStepInfo(status);
                          Response response = info.getResponse();
                          mImageInfos.put(imageUrl, "[" + status + "]" + (response == null ? "" : response.headers().toString()));
                          mImageIndex++;
                          requestImage(mImageIndex);
                        }
                      }
      );
    } else {
      mInfo.setImages(mImageInfos);
      onPostExecute(true);
    }
  }

  private static String serverUrl() {
    String url = System.getProperty("standin.url");
    if (TextUtils.isEmpty(url)) {
      url = System.getenv("STANDIN_URL");
    }
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  /**
   * onNetDiagnoUpdated receives each step line on the main thread; onNetDiagnoFinished receives
   * the collected DiagnoseInfo.
   */
  public interface OnNetDiagnoesListener {
    void onNetDiagnoUpdated(String s);

    void onNetDiagnoFinished(DiagnoseInfo info);
  }
}
