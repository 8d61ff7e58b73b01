/*
 * Shows a bottom dialog with the profile of a user in a voice chat room, fetched from the server,
 * and lets the viewer follow, report or warn, mute, kick from the mic or open that user's home
 * page. Arguments go into a Bundle in newInstance and are read back in onCreate, and onCreateView
 * binds the views and starts the profile request. The response is kept in userInfo, and
 * fillUserViews chooses what each control shows from isRoomOwner, manageType, lookRoomOwner and
 * whether the profile is the signed-in account's own. Each action sends a request that shows and
 * hides loadBar and then updates userInfo and the bound views in place, guarded by isAdded because
 * a response can arrive after the dialog is gone.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.bean.RoomUserInfo;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.event.call.EventRoomDialogFollow;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AddressHelper;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.common.widget.AccountLevelView;
import com.veltavio.zenraren.common.widget.LoadingLayout;
import com.veltavio.zenraren.common.widget.WealthLevelView;

/**
 * 房间内用户信息弹窗
 */
public class RoomUserDialogFragment extends DialogFragment {


    /**
     * Views bound by ButterKnife in onCreateView and released in onDestroyView, so callbacks touch
     * them only while isAdded holds.
     */
    @BindView(R2.id.imgAvatar)
    PPAvatarDraweeView imgAvatar;
    @BindView(R2.id.tvName)
    TextView tvName;
    @BindView(R2.id.imgSexType)
    ImageView imgSexType;
    @BindView(R2.id.tvAge)
    SuperTextView tvAge;
    @BindView(R2.id.tvConstellation)
    SuperTextView tvConstellation;
    @BindView(R2.id.tvCity)
    TextView tvCity;
    @BindView(R2.id.tvAccountLv)
    AccountLevelView tvAccountLv;
    @BindView(R2.id.treasureLeve)
    WealthLevelView treasureLeve;
    @BindView(R2.id.tvFansValue)
    TextView tvFansValue;
    @BindView(R2.id.tvFans)
    TextView tvFans;
    @BindView(R2.id.tvFollow)
    TextView tvFollow;
    @BindView(R2.id.llFoucs)
    LinearLayout llFoucs;
    @BindView(R2.id.ivTopDecorate)
    ImageView ivTopDecorate;
    @BindView(R2.id.tvHomePage)
    TextView tvHomePage;
    @BindView(R2.id.loadBar)
    LoadingLayout loadBar;
    @BindView(R2.id.tvReport)
    TextView tvReport;
    @BindView(R2.id.tvForbid)
    TextView tvForbid;
    @BindView(R2.id.relForbid)
    RelativeLayout relForbid;
    @BindView(R2.id.tvKickMic)
    TextView tvKickMic;
    @BindView(R2.id.relKickMic)
    RelativeLayout relKickMic;
    /**
     * Built once in onCreateDialog and reused, so a later call returns the same Dialog with the
     * same listener and style.
     */
    private Dialog dialog;
    /**
     * Kept so onDestroyView can release the bindings made for the current view.
     */
    Unbinder binder;
    /**
     * Stays null until loadUserInfo succeeds, which is why the follow and mute clicks check it
     * before reading follow or forbid state.
     */
    private RoomUserInfo userInfo;
    private String chatUuid;
    private String accountUuid;
    /**
     * Set when the viewer owns the room, and together with isManager it decides whether the kick
     * and mute rows appear.
     */
    private boolean isRoomOwner;
    /**
     * Compared as a string code: "1" makes both isManager and isOwnerRole true, "2" makes only
     * isManager true, and any other value, null included, makes both false.
     */
    private String manageType;


    /**
     * Shortcut for the common case that passes false for lookRoomOwner.
     */
    public static RoomUserDialogFragment newInstance(boolean isRoomOwner,String chatUuid, String accountUuid, String manageType) {
        return newInstance(isRoomOwner,chatUuid, accountUuid, manageType, false);
    }

    /**
     * Packs every argument into the fragment's Bundle rather than into fields, so the values come
     * back in onCreate even when the system recreates the fragment.
     */
    public static RoomUserDialogFragment newInstance(boolean isRoomOwner,String chatUuid, String accountUuid, String manageType, boolean lookRoomOwner) {
        RoomUserDialogFragment fragment = new RoomUserDialogFragment();
        Bundle args = new Bundle();
        args.putString("accountUuid", accountUuid);
        args.putString("chatUuid", chatUuid);
        args.putBoolean("isRoomOwner", isRoomOwner);
        args.putString("manageType", manageType);
        args.putBoolean("lookRoomOwner", lookRoomOwner);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null strings and false flags, which
        // hide the owner and manager controls.
        if (getArguments() != null) {
            accountUuid = getArguments().getString("accountUuid");
            chatUuid = getArguments().getString("chatUuid");
            isRoomOwner = getArguments().getBoolean("isRoomOwner");
            manageType = getArguments().getString("manageType");
            lookRoomOwner = getArguments().getBoolean("lookRoomOwner");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, so the window attributes set here override the style's
        // defaults each time the dialog starts.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom edge at full width with content height, and a dim
            // amount of zero leaves the room behind it undimmed.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the container passed as root, so whether it attaches depends
        // on what the framework passes in.
        View view = inflater.inflate(R.layout.view_room_user_bottom_sheet, container);
        binder = ButterKnife.bind(this, view);
        // Starts the profile fetch as soon as the views exist, and the views are filled only when
        // the response arrives.
        loadUserInfo(chatUuid,accountUuid);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Checks the cached field so the window is built, and its title feature requested, just
        // once per fragment instance.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Room_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            // The fragment itself is registered as the dismiss listener, so DialogFragment's own
            // dismiss handling runs when the dialog closes.
            dialog.setOnDismissListener(this);
            if (dialog.getWindow() != null) {
                // The title feature is requested before any content is set, which Window requires
                // for requestFeature to take effect.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return dialog;
    }

    /**
     * Queries the room profile endpoint with the session ticket, the room uuid and the viewed
     * account uuid.
     */
    public void loadUserInfo(String chatUuid, String accountUuid) {
        GetRequest getRequest = OkHttpUtils.get(ApiUrls4.ROOM_USER_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", chatUuid)
                .params("account_uuid", accountUuid);
        getRequest.execute(new GsonCallBack<RoomUserInfo>() {
            @Override
            public void onSuccess(boolean fromCache, RoomUserInfo data, IResponseInfo responseInfo) {
                // A null body is ignored, which leaves userInfo unchanged and the views empty.
                if (data != null) {
                    userInfo = data;
                    // The data is stored even if the fragment was detached, but the views are
                    // filled only while it is still added, because the bound views may already be
                    // released.
                    if (isAdded()) {
                        fillUserViews();
                    }
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
            }
        });
    }

    /**
     * Each block below sets visibility for both outcomes, so the result does not depend on what
     * the layout started with.
     */
    private void fillUserViews() {
        imgAvatar.setImageFromUrl(userInfo.getAvatar());
        tvName.setText(userInfo.getNickname());
        imgSexType.setImageResource(SexUtils.getSexIcon(userInfo.getSexType()));
        tvAccountLv.setLevel(userInfo.getZenraren_level());
        treasureLeve.setLevel(userInfo.getWealth_level());

        // An age of "25", for example, is shown as 25 followed by the years suffix, while an empty
        // age hides the view but keeps its space with INVISIBLE.
        if (!TextUtils.isEmpty(userInfo.getAge())) {
            tvAge.setText(userInfo.getAge() + "岁");
            tvAge.setVisibility(View.VISIBLE);
        } else {
            tvAge.setText("");
            tvAge.setVisibility(View.INVISIBLE);
        }

        // A missing constellation uses GONE, so the space it took collapses, unlike the age and
        // city views.
        if (TextUtils.isEmpty(userInfo.getConstellation())) {
            tvConstellation.setVisibility(View.GONE);
            tvConstellation.setText("");
        } else {
            tvConstellation.setVisibility(View.VISIBLE);
            tvConstellation.setText(userInfo.getConstellation());
        }

        // With no address the location icon is removed as well as the text, and with an address
        // the city name is filled in later by showCity.
        if (TextUtils.isEmpty(userInfo.getBaseAddr())) {
            tvCity.setVisibility(View.INVISIBLE);
            tvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCity.setText("");
        } else {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_ic_12_location, 0, 0, 0);
            showCity(userInfo.getBaseAddr());
        }

        // The fans count is shown as the raw string from the server, and requestFollow parses it
        // as an int when it changes it.
        tvFansValue.setText(userInfo.getFans());
        if ("1".equals(userInfo.getFollow())) {
            tvFollow.setText("已关注");
            tvFollow.setSelected(true);
        } else {
            tvFollow.setText("关注");
            tvFollow.setSelected(false);
        }
        // The kick row needs both a role that may moderate and the viewed user being on the mic,
        // with "1" as the flag.
        if ((isRoomOwner || isManager()) && "1".equals(userInfo.getIsMeetingMic())) {
            relKickMic.setVisibility(View.VISIBLE);
        } else {
            relKickMic.setVisibility(View.GONE);
        }
        // When the viewer is looking at the room owner, the mute row is hidden whatever the
        // viewer's role.
        if(lookRoomOwner){
            relForbid.setVisibility( View.GONE);
        }else {
            relForbid.setVisibility((isRoomOwner || isManager()) ?  View.VISIBLE : View.GONE);
        }

        // The mute button's text and selected state mirror the forbid flag, and requestForbid
        // updates both in the same way after a change.
        tvForbid.setText("1".equals(userInfo.getForbid()) ?  "解禁" : "禁言");
        tvForbid.setSelected("1".equals(userInfo.getForbid()));

        // This check comes after the visibility choices above so that it overrides them: a user
        // viewing their own profile gets no mute, kick, follow or report controls.
        if(AccountHelper.getInstance().getAccountUuid().equals(userInfo.getAccountUuid())){
            relForbid.setVisibility(View.GONE);
            relKickMic.setVisibility(View.GONE);
            tvFollow.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        }
        // The report button is relabelled as a manage action here, and onViewClicked routes the
        // same condition to showWarnDialog.
        if(lookRoomOwner && isManager()){
            tvReport.setText("管理");
        }
    }

    /**
     * Resolves the stored address to a city name through AddressHelper, whose callback may arrive
     * after the dialog is closed.
     */
    private void showCity(String baseAddr) {
        if (!TextUtils.isEmpty(baseAddr)) {
            AddressHelper addressHelper = new AddressHelper();
            addressHelper.loadCity(new AddressHelper.AddressCallback() {
                @Override
                public void onCityLoaded(String address, String city) {
                    // Guards against a detached fragment or released views before writing the
                    // city.
                    if (RoomUserDialogFragment.this.isAdded() && RoomUserDialogFragment.this.tvCity != null) {
                        if (!TextUtils.isEmpty(city)) {
                            // Removes every occurrence of the city suffix character, so a name
                            // ending in that character shows without it, and an empty city leaves
                            // the text unchanged.
                            RoomUserDialogFragment.this.tvCity.setText(city.replace("市", ""));
                        }
                    }
                }
            }, baseAddr);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; any callback that runs after this must check isAdded
        // before touching the bound views.
        binder.unbind();
    }

    @OnClick({R2.id.tvReport, R2.id.tvFollow, R2.id.tvHomePage, R2.id.relForbid, R2.id.relKickMic})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // The report view has two roles: a manager viewing the room owner gets the warn and ban
        // menu, and anyone else opens the report screen with type 3.
        if (viewId == R.id.tvReport) {
            if(lookRoomOwner && isManager()){
                showWarnDialog();
            }else {
                CallRouter.openReport(3,accountUuid, chatUuid);
            }
        } else if (viewId == R.id.tvFollow) {
            if (userInfo != null) {
                // Sends the opposite of the current follow state, so a follow value of "1" sends
                // an unfollow and anything else sends a follow.
                requestFollow(accountUuid, !"1".equals(userInfo.getFollow()));
            }
        } else if (viewId == R.id.tvHomePage) {
            ProfileRouter.openHomePage(accountUuid);
        } else if (viewId == R.id.relForbid) {
            if (userInfo != null) {
                // An unmuted user gets a duration menu, while a muted user is unmuted at once with
                // no confirmation and an empty type.
                if (!"1".equals(userInfo.getForbid())) {
                    String[] items;
                    // A manager who is not owner-role (manageType "2") gets only the first three
                    // durations, so the permanent choice at index 3 can't be picked.
                    if(isManager() && !isOwnerRole()){
                        items = new String[]{"1小时", "3小时", "一天"};;
                    }else {
                        items = new String[]{"1小时", "3小时", "一天", "永久禁言"};
                    }

                    DialogUtils.showListDialog(getActivity(), "选择禁言时长", items, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The list index is mapped to the server's duration type: for example,
                            // picking the second item gives which 1, which sends "normal".
                            if (which == 0) {
                                showBanDurationDialog(view.getContext(), "short", text.toString());
                            } else if (which == 1) {
                                showBanDurationDialog(view.getContext(), "normal", text.toString());
                            } else if (which == 2) {
                                showBanDurationDialog(view.getContext(), "long", text.toString());
                            } else if (which == 3) {
                                // The permanent choice passes a fixed label instead of the item
                                // text, so the confirm message reads differently from the list
                                // item.
                                showBanDurationDialog(view.getContext(), "forever", "永久");
                            }
                        }
                    });
                    // The user dialog closes right after the duration list appears; the list was
                    // built on the activity so it stays open, and the confirm dialog takes its
                    // context from the clicked list row.
                    dismiss();

                } else {
                    requestForbid(accountUuid, false , "");
                }
            }
        } else if (viewId == R.id.relKickMic) {
            kickFromMic(accountUuid);
        }
    }

    /**
     * Owner-role viewers may warn or ban, and plain managers may only warn.
     */
    private void showWarnDialog() {
        String[] items;
        if (isOwnerRole() ) {
            items = new String[]{"警告", "封禁"};
        } else {
            items = new String[]{"警告"};
        }
        DialogUtils.showListDialog(getContext(), null, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Dispatches on the item text rather than the index, because the two menus share
                // their first entry at different lengths.
                if ("封禁".equals(text)) {
                    showBanDialog();
                } else if ("警告".equals(text)) {
                    showReportDialog();
                }
            }
        });
    }

    private void showReportDialog() {
        // Each warning reason is matched by its text to a message id, from "1" for the first item
        // to "5" for the last.
        DialogUtils.showListDialog(getContext(), null, new String[]{"色情言论警告", "反动言论警告", "广告", "辱骂", "性骚扰"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if ("色情言论警告".equals(text)) {
                    reportUser("1");
                } else if ("反动言论警告".equals(text)) {
                    reportUser("2");
                } else if ("广告".equals(text)) {
                    reportUser("3");
                } else if ("辱骂".equals(text)) {
                    reportUser("4");
                } else if ("性骚扰".equals(text)) {
                    reportUser("5");
                }
            }
        });
    }

    /**
     * Sends a warning for the viewed account with the chosen message id; no room uuid is sent.
     */
    private void reportUser(String messageId) {
        GetRequest getRequest = OkHttpUtils.get(ApiUrls4.WARN_USER)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", accountUuid)
                .params("message_id", messageId);
        getRequest.execute(new SimpleCallback<Object>() {
            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                if (isAdded()) {
                    loadBar.show();
                }
            }

            @Override
            public void onSuccess(boolean fromCache, Object data, IResponseInfo responseInfo) {
                // The success toast does not need the views, so it is shown even when the fragment
                // is detached, and only loadBar is guarded.
                showToast("警告成功");
                if (isAdded()) {
                    loadBar.hide();
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                // When the failure came from the cache, the server's own message is shown;
                // otherwise a generic network error text is shown.
                if (fromCache) {
                    showToast(responseInfo.getResponseMsg());
                } else {
                    showToast("网络异常，请重新尝试");
                }
                if (isAdded()) {
                    loadBar.hide();
                }
            }
        });
    }

    private void showBanDialog() {
        // Confirming dismisses the confirm dialog first and then sends the ban; cancelling only
        // dismisses it.
        DialogUtils.showConfirmDialog(getContext(), "确定封禁该房主吗？", "确认", new MaterialDialog.SingleButtonCallback() {@Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            banUser();
        }}, "取消", new MaterialDialog.SingleButtonCallback() {@Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }});
    }

    /**
     * The ban request names only the room uuid, not the viewed account.
     */
    private void banUser() {
        PostRequest postRequest = OkHttpUtils.post(ApiUrls4.BAN_ROOM)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", chatUuid);
        postRequest.execute(new SimpleCallback<Object>() {
            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                if (isAdded()) {
                    loadBar.show();
                }
            }

            @Override
            public void onSuccess(boolean fromCache, Object data, IResponseInfo responseInfo) {
                if (isAdded()) {
                    loadBar.hide();
                    showToast("封禁成功");
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                if (fromCache) {
                    showToast(responseInfo.getResponseMsg());
                } else {
                    showToast("网络异常，请重新尝试");
                }
                if (isAdded()) {
                    loadBar.hide();
                }
            }
        });
    }


    private void showBanDurationDialog(Context context, String durationType, String duration) {
        // The chosen duration label is placed into the confirmation text, and the duration type is
        // passed on to requestForbid only if the user confirms.
        DialogUtils.showConfirmDialog(context, "禁言期间，TA将不能参与语音聊天、文字互动，确定禁言" + duration + "吗？", "确定", new MaterialDialog.SingleButtonCallback() {@Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            requestForbid(accountUuid, true, durationType);

        }}, "取消", new MaterialDialog.SingleButtonCallback() {@Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }});
    }

    private boolean isManager() {
        return "1".equals(manageType) || "2".equals(manageType);
    }
    private boolean isOwnerRole() {
        return "1".equals(manageType);
    }



    public void requestForbid(String accountUuid, boolean isForbid, String type) {
        // Picks one of four endpoints from two flags: for example, unmuting with manageType "2"
        // uses the manager unmute URL, and muting as an owner with manageType null uses the plain
        // mute URL.
        GetRequest getRequest = OkHttpUtils.get(isForbid ? isManager() ? ApiUrls4.MANAGER_FORBID :ApiUrls4.FORBID : isManager() ? ApiUrls4.MANAGER_UNFORBID : ApiUrls4.UNFORBID)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicket())
                .params("account_uuid", accountUuid)
                .params("chat_uuid", chatUuid)
                .params("type", isForbid ? type : "");

        getRequest.execute(new SimpleCallback<Object>() {
            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                if (isAdded()) {
                    loadBar.show();
                }
            }

            @Override
            public void onSuccess(boolean fromCache, Object data, IResponseInfo responseInfo) {
                if (isForbid) {
                    ToastUtils.showShort("禁言成功");
                } else {
                    ToastUtils.showShort("解禁成功");
                }
                // The cached profile is updated even if the dialog is closed, so the state stays
                // consistent with the change that was sent.
                if (userInfo != null) {
                    userInfo.setForbid(isForbid ? "1" : "0");
                }
                if (isAdded()) {
                    loadBar.hide();
                    // Swaps the button to the opposite action, so after a successful mute it
                    // offers unmute.
                    tvForbid.setSelected(isForbid);
                    tvForbid.setText( isForbid ? "解禁" : "禁言");
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                if (fromCache) {
                    showToast(responseInfo.getResponseMsg());
                } else {
                    showToast("网络异常，请重新尝试");
                }
                if (isAdded()) {
                    loadBar.hide();
                }
            }
        });
    }

    /**
     * loadBar is shown before the request because FollowManager's callback has no start hook.
     */
    public void requestFollow(String accountUuid, final boolean follow) {
        if (isAdded()) {
            loadBar.show();
        }
        FollowManager.changeFollow(follow ? "add" : "delete", accountUuid, new FollowCallback() {
            @Override
            public void onSuccess(String tag, boolean fromCache, Object data, IResponseInfo responseInfo) {
                if (isAdded()) {
                    loadBar.hide();
                    // Changes the fans count by one step from its parsed value: for example, "12"
                    // becomes "13" after following and "11" after unfollowing.
                    userInfo.setFollow(follow ? "1" : "0");
                    userInfo.setFans(String.valueOf(StringUtils.toInt(userInfo.getFans()) + (follow ? 1 : -1)));
                    tvFansValue.setText(userInfo.getFans());
                    if ("1".equals(userInfo.getFollow())) {
                        tvFollow.setText("已关注");
                        tvFollow.setSelected(true);
                    } else {
                        tvFollow.setText("关注");
                        tvFollow.setSelected(false);
                    }
                    // The follow event is posted only when the viewed account's uuid equals the
                    // room's chat uuid, so other listeners learn about that follow change.
                    if (chatUuid != null && chatUuid.equals(accountUuid)) {
                        EventBusUtils.getInstance().post(new EventRoomDialogFollow(follow));
                    }
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                // A failure leaves userInfo and the follow button unchanged, so the next click
                // sends the same request again.
                if (isAdded()) {
                    loadBar.hide();
                    if (fromCache) {
                        showToast(responseInfo.getResponseMsg());
                    } else {
                        showToast("网络异常，请重新尝试");
                    }
                }
            }
        });
    }

    public void kickFromMic(String accountUuid) {

        // Managers use the manager kick endpoint, and owners without a manager code use the plain
        // one; the target account is sent as kick_account_uuid.
        PostRequest postRequest = OkHttpUtils.post(isManager() ? ApiUrls4.MANAGER_KICK_MIC : ApiUrls4.KICK_MIC)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("kick_account_uuid", accountUuid)
                .params("chat_uuid", chatUuid);
        postRequest.execute(new SimpleCallback<Object>() {
            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                if (isAdded()) {
                    loadBar.show();
                }
            }

            @Override
            public void onSuccess(boolean fromCache, Object data, IResponseInfo responseInfo) {
                // Only a manager sees a success toast; for other viewers the result shows only as
                // the kick row disappearing.
                if(isManager()){
                    showToast("强制下麦成功");
                }
                if (isAdded()) {
                    loadBar.hide();
                    // Hides the kick row because the user is no longer on the mic.
                    relKickMic.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                if (fromCache) {
                    showToast(responseInfo.getResponseMsg());
                } else {
                    showToast("网络异常，请重新尝试");
                }
                if (isAdded()) {
                    loadBar.hide();
                }
            }
        });

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds the dialog with an open transition and puts the transaction on the back stack, so
        // Back removes it.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        // Committing with state loss allowed lets the dialog be shown after the activity has saved
        // its state, and the return value is the commit's back stack id.
        return transaction.commitAllowingStateLoss();
    }

    private void showToast(String msg) {

        ToastUtils.showShort(msg);
    }

    /**
     * Read from the arguments in onCreate, and it decides whether the report view acts as the
     * manager's warn menu and whether the mute row is hidden.
     */
    private boolean lookRoomOwner;
}
