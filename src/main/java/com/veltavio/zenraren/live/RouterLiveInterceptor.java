/*
 * Decides, as an ARouter interceptor, whether a route may leave or enter the live-streaming
 * screens. process first asks canNavigateFromLive whether the current top activity may be left at
 * all: a running PK, a video call, an unready QA rank state or an active broadcast either block
 * the route or turn it into a confirm dialog. Routes that pass are split by path: /live/watchLive
 * goes through checkWatchLiveEntry, /live/startLive through the camera and microphone permission
 * request and then checkPrivateChatBeforeLive, and any other path continues at once. Each of those
 * two branches proceeds only through stopLivesAndContinue, which posts stop events for the host,
 * viewer and chat room streams before continuing. All decisions read ActivityUtils.getTopActivity
 * at call time, and the class keeps no fields.
 */
package com.veltavio.zenraren.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.base.MPermissionHelper;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.live.EventStopWatchLive;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.live4chat.redpacket.LoadingDialogHelper;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.event.EventStopHostLive;

import java.util.List;

public class RouterLiveInterceptor implements IInterceptor {


    /**
     * The operation of this interceptor.
     *
     * @param postcard meta
     * @param callback callback
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // When canNavigateFromLive returns false it has already called the callback, or left that
        // to a dialog's buttons, so nothing more may be done with the callback here.
        if (canNavigateFromLive(postcard, callback)) {

            //观看直播先检查当前直播间状态，开播必须先检查有无权限
            if ("/live/watchLive".equals(postcard.getPath())) {
                // Watching first checks the room currently open, so the user is not sent into the
                // same room or out of an answering session without a prompt.
                checkWatchLiveEntry(postcard, callback);
            } else if ("/live/startLive".equals(postcard.getPath())) {
                // Starting a broadcast must first hold camera and microphone permission; the
                // callback is resolved asynchronously from the permission listener.
                requestLivePermissions(postcard, callback);
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    //检查权限
    private void requestLivePermissions(final Postcard postcard, final InterceptorCallback callback) {
        // The top activity hosts the permission request and later shows the private chat dialog on
        // its UI thread.
        final Activity activity = ActivityUtils.getTopActivity();
        //检查相机和录音权限
        new MPermissionHelper.Builder(activity)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .rationale("直播必须需要相机和麦克风权限才能正常进行!")
                .settingsDialogContent("直播必须需要相机和麦克风权限才能正常进行！打开应用设置页面以修改应用权限！")
                .listener(new MPermissionHelper.OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> list) {
                        // Proceeds only when both permissions are in the granted list; a list
                        // holding just one of them calls neither onContinue nor onInterrupt in
                        // this branch. The hop to the UI thread is needed because
                        // checkPrivateChatBeforeLive shows a dialog directly.
                        if (list.size() == 2 && list.contains(Manifest.permission.CAMERA) && list.contains(Manifest.permission.RECORD_AUDIO)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkPrivateChatBeforeLive(activity, postcard, callback);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        // An empty denied list leaves the callback untouched; any denied
                        // permission interrupts the route.
                        if (list.size() > 0) {
                            callback.onInterrupt(new Exception("未授权成功，不允许开播！"));
                        }
                    }
                })
                .build()
                .request();
    }

    //关闭老直播间
    private void checkWatchLiveEntry(final Postcard postcard, final InterceptorCallback callback) {
        // Both stay null when the postcard carries no extras.
        String hostUuid = null;
        String hostName = null;

        Bundle bundle = postcard.getExtras();
        if (bundle != null) {
            hostUuid = bundle.getString("HOST_UUID");
            hostName = bundle.getString("HOST_NAME");
        }

        final Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof WatchLiveActivity) {
            final WatchLiveActivity watchLiveActivity = (WatchLiveActivity) activity;
            // TextUtils.equals treats two nulls as equal, so a watch screen whose getHostUuid
            // returns null matches a route without HOST_UUID and is interrupted as the same room.
            if (TextUtils.equals(watchLiveActivity.getHostUuid(), hostUuid)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show("你已在该直播间");
                    }
                });
                // The interrupt is issued at once, while the toast is only posted to the UI
                // thread, so the toast may appear after the route has already been stopped.
                callback.onInterrupt(new Exception("你已在该直播间"));
            } else if (!watchLiveActivity.isQARankReady()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showDialog(activity, "警告", "正在答题，离开直播间将不能再参与答题", "确定离开", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                                stopLivesAndContinue(callback, postcard);
                            }
                        }, "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                                callback.onInterrupt(new Exception("取消跳转"));
                            }
                        });
                    }
                });
            } else {
                // With a host name the user confirms the target by name; for a name X the dialog
                // title reads 前往X的直播间.
                if (!StringUtils.isEmpty(hostName)) {
                    // The copy is final so the anonymous runnable can capture it.
                    final String finalHostName = hostName;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogUtils.showDialog(activity, "前往" + finalHostName + "的直播间", null, "确定", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();

                                    stopLivesAndContinue(callback, postcard);
                                }
                            }, "取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();

                                    callback.onInterrupt(new Exception("取消跳转"));
                                }
                            });
                        }
                    });
                } else {
                    // Without a host name the user is asked only when a voice chat room is active,
                    // since entering the live room stops that room's stream.
                    if (SpmHelper.getInstance().isInChatRoom()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showContentDialog(activity, "进入直播间将关闭当前语音聊天室，确认操作吗？", "确认", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();

                                        stopLivesAndContinue(callback, postcard);
                                    }
                                }, "取消", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();

                                        callback.onInterrupt(new Exception("取消跳转"));
                                    }
                                });
                            }
                        });
                    } else {
                        // No chat room is open, so there is nothing to confirm and the old streams
                        // are stopped directly.
                        stopLivesAndContinue(callback, postcard);
                    }
                }
            }
        } else {
            // From any screen other than a watch screen the route goes straight to stopping old
            // streams and continuing.
            stopLivesAndContinue(callback, postcard);
        }
    }

    //停止老直播间的流
    private void stopLivesAndContinue(InterceptorCallback callback, Postcard postcard) {
        /**
         * 停主播端流
         */
        EventBusUtils.post(new EventStopHostLive());
        /**
         * 停观众端流
         */
        EventBusUtils.post(new EventStopWatchLive());
        /**
         * 停语音聊天室的流
         */
        EventBusUtils.post(new EventStopOldChatRoom());

        // Continuing comes after all three posts, so every stop event is posted before the target
        // screen opens. This method runs on whichever thread reaches it: the interceptor thread, a
        // dialog click on the UI thread, or the network callback.
        callback.onContinue(postcard);
    }

    /**
     * 是否从直播间跳转出去
     */
    public boolean canNavigateFromLive(final Postcard postcard, final InterceptorCallback callback) {
        // Checks run in a fixed order: PK on a start screen, then a call or QA rank state on any
        // live screen, then the leave-broadcast dialog on a start screen.
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof StartLiveActivity) {
            //PK期间不能去其它的界面
            StartLiveActivity startLiveActivity = (StartLiveActivity) activity;
            if (startLiveActivity.isPkPlusRunning()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show("PK期间暂无法离开直播间");
                    }
                });

                //拦截PK期间主播离开直播界面
                callback.onInterrupt(new Exception("PK期间暂无法离开直播间"));

                // False tells process the callback has already been interrupted.
                return false;
            }
        }

        if (activity instanceof BaseLiveActivity) {
            final BaseLiveActivity baseLiveActivity = (BaseLiveActivity) activity;

            //正在视频通话时，拦截其他页面的跳转
            if (baseLiveActivity.isAgoraCalling()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show("你当前正在视频通话，不允许离开直播间!");
                    }
                });
                callback.onInterrupt(new Exception("你当前正在视频通话，不允许离开直播间!"));

                return false;
            } else {
                // A live screen whose Agora state is not ready is treated as an answering session:
                // leaving is allowed only after the user confirms. Another room from a watch screen
                // is asked about in checkWatchLiveEntry, which also leaves the room being watched.
                if (!baseLiveActivity.isQARankReady() && !(activity instanceof WatchLiveActivity && "/live/watchLive".equals(postcard.getPath()))) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showDialog(activity, "警告", "正在答题，离开直播间将不能再参与答题", "确定离开", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Confirming continues the route directly, so process does not
                                    // run its watchLive or startLive checks for this route, and no
                                    // stop events are posted here.
                                    callback.onContinue(postcard);

                                    dialog.dismiss();
                                }
                            }, "取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    callback.onInterrupt(new Exception("正在答题中，取消跳转"));

                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    // False is returned at once while the dialog is still open; the buttons later
                    // resolve the callback.
                    return false;
                }
            }
        }

        //从开播页面跳转去其他页面
        if (activity instanceof StartLiveActivity) {

            // Any route leaving a start screen that got past the earlier checks ends in this
            // dialog, whatever its target path.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MaterialDialog leaveDialog = DialogUtils.buildDialog(activity, null, "你正在离开直播间，直播即将终止，是否继续操作?", "确定", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            callback.onContinue(postcard);

                            dialog.dismiss();
                        }
                    }, "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            callback.onInterrupt(new Exception("直播中，取消跳转"));

                            dialog.dismiss();
                        }
                    }).build();
                    // The built dialog is shown through VdsAgent.showDialog when it is a Dialog
                    // and through show() otherwise.
                    if (!(leaveDialog instanceof Dialog)) {
                        leaveDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) leaveDialog);
                    }
                }
            });

            // As above, the dialog buttons own the callback, so process must do nothing further.
            return false;
        }

        // True only when none of the live screen rules applied, letting process pick its branch by
        // path.
        return true;
    }

    /**
     * No setup is needed, because every decision is read from the top activity per route.
     */
    @Override
    public void init(Context context) {
    }

    //直播前检查私密聊状态
    //开播将导致私密聊自动下线，需要手动开启，确认进行操作吗？是-确定-弹窗消失，关闭私密聊，继续下一步。是-取消-弹窗消失
    private void checkPrivateChatBeforeLive(final Activity activity, final Postcard postcard, final InterceptorCallback callback) {
        // Either an online private chat flag or an active chat room counts as online, and both
        // lead to the same dialog.
        boolean isOnline = AccountHelper.getInstance().isPrivateChatOnline() || SpmHelper.getInstance().isInChatRoom();
        if (isOnline) {
            // Runs on the UI thread, reached through the runnable posted in onGranted.
            DialogUtils.showContentDialog(activity, "开启直播将导致私密聊自动下线，需要手动开启，确认进行操作吗？", "确定", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();

                    // Status 0 is sent to the server; the route waits on the response, with a
                    // loading dialog shown from onStart.
                    FollowManager.setPrivateChatStatus(0, new BaseCallback<Object>() {

                        @Override
                        public void onStart(boolean isCache) {
                            super.onStart(isCache);

                            LoadingDialogHelper.showLoading(activity);
                        }

                        @Override
                        public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                            // The response body is not needed, so no data is parsed and onSuccess
                            // ignores its data argument.
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                            LoadingDialogHelper.dismissLoading();

                            // The local flag is cleared only after the server accepts the change,
                            // so a later start does not ask again.
                            AccountHelper.getInstance().setPrivateChatOnline(false);
                            stopLivesAndContinue(callback, postcard);
                        }

                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            LoadingDialogHelper.dismissLoading();

                            String errorCode = responseInfo.getResponseStatus();
                            // A no_caller status is handled like success: the flag is cleared and
                            // the route continues.
                            if ("no_caller".equals(errorCode)) {
                                AccountHelper.getInstance().setPrivateChatOnline(false);
                                stopLivesAndContinue(callback, postcard);
                            } else {
                                // Any other failure interrupts the route, then toasts the server's
                                // message, with the same text passed as the fallback.
                                callback.onInterrupt(new Exception("关闭私密聊失败,请重试"));

                                String msg = responseInfo.getResponseMsg("关闭私密聊失败,请重试");
                                ToastUtils.showShort(msg);
                            }
                        }
                    });
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Cancel dismisses the dialog and interrupts the route.
                    dialog.dismiss();

                    callback.onInterrupt(new Exception("取消跳转"));
                }
            });
        } else {
            // Neither private chat nor a chat room is active, so the old streams are stopped and
            // the route continues without a prompt.
            stopLivesAndContinue(callback, postcard);
        }
    }


}
