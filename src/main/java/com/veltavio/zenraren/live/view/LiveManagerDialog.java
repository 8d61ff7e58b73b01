/*
 * Builds a user card in code, then fetches the user's room info and binds it; until that reply
 * comes, the name and counts are empty. Which buttons show depends on who is looking. Follow hides
 * on one's own card, and manager and prop show only to the room's owner on someone else's card.
 * Drop-family appears after binding when that user is in the family. The actions update the bound
 * LiveUserInfo, rebind it or post bus events, and every dismiss reports true to a set result
 * listener.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.card.AnchorCard;
import com.veltavio.zenraren.live.model.LiveUserInfo;
import com.veltavio.zenraren.live.model.event.EventDropFamily;
import com.veltavio.zenraren.live.model.event.EventGetUserInfo;
import com.veltavio.zenraren.live.model.event.EventLiveManage;

/**
 * The card of a user in a live room: avatar, name and fans, follow, and for the host of the room
 * making the user a manager of the room or taking it back, giving him props, and removing a
 * member of his fan club.
 */
public class LiveManagerDialog extends Dialog implements View.OnClickListener {

    /**
     * Both endpoints hang off the shared live base URL: the card reads the user with the first and
     * posts set or cancel with the second.
     */
    static final String USER_INFO_URL = UrlBaseHelper.liveUrl + "/Live/liveUserInfo";
    static final String SET_MANAGER_URL = UrlBaseHelper.liveUrl + "/Live/setManager";

    /** Told when the user of the card was followed or unfollowed. */
    public interface FollowListener {
        void onFollowStateChanged(boolean followed);
    }

    /** Told when the user asks to follow the host from a room activity. */
    public interface OnFollowAnchorListener {
        void onFollowAnchor(String hostUuid);
    }

    /** Told when the card closes (true) or stays (false) after an action. */
    public interface OnResultListener {
        void onResult(boolean isDismiss);
    }

    private final String roomUuid;
    private final String userUuid;
    private final AvatarDraweeView avatarView;
    private final TextView nameView;
    private final TextView infoView;
    private final Button followButton;
    private final Button manageButton;
    private final Button propButton;
    private final Button dropFamilyButton;
    /**
     * Null until loadUser's reply binds it, and null again if that reply has no body. The prop and
     * drop-family clicks do nothing while it is null.
     */
    private LiveUserInfo userInfo;
    private FollowListener followListener;
    private OnResultListener resultListener;

    public LiveManagerDialog(Context context, String roomUuid, String userUuid) {
        super(context);
        this.roomUuid = roomUuid;
        this.userUuid = userUuid;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        avatarView = new AvatarDraweeView(context);
        root.addView(avatarView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        nameView = new TextView(context);
        nameView.setTextColor(0xFF222222);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(nameView);
        infoView = new TextView(context);
        infoView.setTextColor(0xFF888888);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(infoView);
        followButton = new Button(context);
        followButton.setText("关注");
        followButton.setOnClickListener(this);
        root.addView(followButton);
        manageButton = new Button(context);
        manageButton.setText("设为管理");
        manageButton.setOnClickListener(this);
        // Visibility rests only on the uuids, which are known before the user info loads: the
        // viewer must own the room and not be the user on the card.
        manageButton.setVisibility(isRoomOwner() && !isSelf() ? View.VISIBLE : View.GONE);
        root.addView(manageButton);
        propButton = new Button(context);
        propButton.setText("赠送道具");
        propButton.setOnClickListener(this);
        // Copies the manager button's visibility, so both buttons follow the same
        // owner-and-not-self rule.
        propButton.setVisibility(manageButton.getVisibility());
        root.addView(propButton);
        dropFamilyButton = new Button(context);
        dropFamilyButton.setText("移出家族");
        dropFamilyButton.setOnClickListener(this);
        // Hidden until bind knows whether the user is in the family.
        dropFamilyButton.setVisibility(View.GONE);
        root.addView(dropFamilyButton);
        followButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        setContentView(root);
        // as wide as the screen lets it: the name and the buttons' words come after the card shows
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs last, so every view that bind touches already exists. The request is asynchronous
        // and its reply lands after the constructor returns.
        loadUser();
    }

    boolean isSelf() {
        return TextUtils.equals(userUuid, AccountHelper.getInstance().getUuid());
    }

    boolean isRoomOwner() {
        return TextUtils.equals(roomUuid, AccountHelper.getInstance().getUuid());
    }

    /** The card of a user in the room of the host roomUuid. */
    public static LiveManagerDialog show(Context context, String roomUuid, String userUuid) {
        LiveManagerDialog dialog = new LiveManagerDialog(context, roomUuid, userUuid);
        // A context that does not implement FollowListener is passed over silently. The follow
        // still works, but nothing outside the card hears it.
        if (TextUtils.equals(roomUuid, userUuid) && context instanceof FollowListener) {  // the host's card: his room's head hears a follow
            dialog.setFollowListener((FollowListener) context);
        }
        dialog.show();
        return dialog;
    }

    public static LiveManagerDialog showUser(BaseLiveActivity activity, String hostUuid, String userUuid) {
        return show(activity, hostUuid, userUuid);
    }

    /** The host's own card in his room. */
    public static LiveManagerDialog showHost(BaseLiveActivity activity, String hostUuid) {
        return show(activity, hostUuid, hostUuid);
    }

    /** The viewer's own card. */
    public static LiveManagerDialog showSelf(BaseLiveActivity activity, String hostUuid) {
        // Passes the signed-in uuid as the user, so isSelf holds and the follow, manager and prop
        // buttons stay hidden.
        return show(activity, hostUuid, AccountHelper.getInstance().getUuid());
    }

    /** The card of the host for a viewer; the screen shows it when it wants. */
    public static AnchorCard showAnchor(WatchLiveActivity activity, String hostUuid) {
        // Unlike show, the dialog is built but not shown: the AnchorCard wrapper holds it, and the
        // activity hears follows directly.
        LiveManagerDialog dialog = new LiveManagerDialog(activity, hostUuid, hostUuid);
        dialog.setFollowListener(activity);
        return new AnchorCard(dialog);
    }

    public void setFollowListener(FollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Returns the dialog so the call can chain after show.
     */
    public LiveManagerDialog setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    private void loadUser() {
        // Null uuids are sent as empty strings, so the request always carries both parameters.
        OkHttpUtils.get(USER_INFO_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", roomUuid == null ? "" : roomUuid)
                .params("account_uuid", userUuid == null ? "" : userUuid)
                .execute(new GsonCallBack<LiveUserInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveUserInfo response, @NonNull IResponseInfo responseInfo) {
                        bind(response);
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        infoView.setText(responseInfo.getResponseMsg("加载失败"));
                    }
                });
    }

    void bind(LiveUserInfo info) {
        userInfo = info;
        // A null body stores null and leaves the card's previous text. The follow and manager
        // callbacks then skip their rebind.
        if (info == null) {
            return;
        }
        avatarView.setImageFromUrl(info.getAvatar());
        nameView.setText(info.getNickname());
        infoView.setText("粉丝 " + info.getFansNum());
        // Once followed, the button is disabled, so the card offers no unfollow.
        followButton.setText(info.isFollow() ? "已关注" : "关注");
        followButton.setEnabled(!info.isFollow());
        manageButton.setText(info.isManage() ? "取消管理" : "设为管理");
        // Rechecked here with the family flag, which only the loaded info carries.
        dropFamilyButton.setVisibility(isRoomOwner() && !isSelf() && info.isInFamily() ? View.VISIBLE : View.GONE);
        // Each bind posts the info on the event bus, so follow and manager changes, which rebind,
        // post it again too.
        EventBusUtils.post(new EventGetUserInfo(info));
    }

    @Override
    public void onClick(View v) {
        if (v == followButton) {
            follow();
        } else if (v == manageButton) {
            toggleManager();
        } else if (v == propButton && userInfo != null) {  // the prop dialog shows the card again when it can't send
            // Calling hide rather than dismiss keeps the card and skips the true that a dismiss
            // would send to the result listener.
            hide();
            LivePropSendDialog.create(getContext(), userInfo, this);
        } else if (v == dropFamilyButton && userInfo != null) {  // the host's room asks to confirm
            // The card only posts the user and closes; handling the removal is left to whoever
            // receives EventDropFamily.
            EventBusUtils.post(new EventDropFamily(userInfo));
            dismiss();
        }
    }

    private void follow() {
        FollowManager.follow("", userUuid, new FollowCallback() {
            @Override
            public void onSuccess(String uuid, boolean fromCache, Object data, IResponseInfo responseInfo) {
                if (userInfo != null) {  // the follow went through (the flag is the callback's fromCache)
                    userInfo.setIsFollow(true);
                    // The fan count is raised by one locally instead of being fetched again, so 41
                    // becomes 42 on the card.
                    userInfo.setFansNum(userInfo.getFansNum() + 1);
                    bind(userInfo);
                }
                if (followListener != null) {
                    followListener.onFollowStateChanged(true);
                }
            }

            @Override
            public void onFailure(boolean hasResponse, IResponseInfo responseInfo) {
                // responseInfo can be null here, so the fixed follow-failed text stands in for it.
                Toast.makeText(getContext(), responseInfo != null
                        ? responseInfo.getResponseMsg("关注失败") : "关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toggleManager() {
        // The action comes from the state before the request. A user without loaded info counts as
        // not a manager, so the click sends set.
        final boolean manager = userInfo != null && userInfo.isManage();
        final String action = manager ? "cancel" : "set";
        OkHttpUtils.post(SET_MANAGER_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", userUuid)
                .params("action", action)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object response, @NonNull IResponseInfo responseInfo) {
                        if (userInfo != null) {
                            // The flag is stored as the string 1 or 0, flipped from the old state,
                            // and the rebind swaps the button text to match.
                            userInfo.setIsManage(manager ? "0" : "1");
                            bind(userInfo);
                        }
                        EventBusUtils.post(new EventLiveManage(action, userUuid));
                        if (resultListener != null) {
                            // Both success and failure report false, since the card stays open
                            // after a manager change.
                            resultListener.onResult(false);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        Toast.makeText(getContext(), responseInfo.getResponseMsg("操作失败"), Toast.LENGTH_SHORT).show();
                        if (resultListener != null) {
                            resultListener.onResult(false);
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // Every dismiss, whether from a button or from closing the dialog, reports true, so the
        // listener cannot tell which path closed the card.
        super.dismiss();
        if (resultListener != null) {
            resultListener.onResult(true);
        }
    }
}
