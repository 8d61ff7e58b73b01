/*
 * Registers two ARouter route groups in one call: "user", which maps each account, profile,
 * message-setting and withdraw path to its activity (plus one fragment), and "setting", which maps
 * SettingRoutes.main to the settings screen. Every entry is built by the put helpers with the same
 * priority and extras. Entries whose target reads typed extras also carry a map from extra name to
 * TypeKind ordinal. register must run on the ARouter instance before any of these paths is
 * navigated to, or the paths are not found.
 */
package com.veltavio.zenraren.user;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.SettingRoutes;
import com.veltavio.common.route.UserRoutes;
import com.veltavio.zenraren.module.user.activity.AttentionUserActivity;
import com.veltavio.zenraren.module.user.activity.BlockListActivity;
import com.veltavio.zenraren.module.user.activity.EditPersonalActivity;
import com.veltavio.zenraren.module.user.activity.PersonHomePageActivity;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.module.user.activity.RecommendAttentionActivity;
import com.veltavio.zenraren.user.activity.AccountSafeActivity;
import com.veltavio.zenraren.user.activity.BindPhoneActivity;
import com.veltavio.zenraren.user.activity.CertificationActivity;
import com.veltavio.zenraren.user.activity.ChangeMobileActivity;
import com.veltavio.zenraren.user.activity.ChangeNicknameActivity;
import com.veltavio.zenraren.user.activity.ChangePwActivity;
import com.veltavio.zenraren.user.activity.CompleteInfoActivity;
import com.veltavio.zenraren.user.activity.ForgetPwdActivity;
import com.veltavio.zenraren.user.activity.ForumReceiveBeanGiftActivity;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.activity.MessageBlackListActivity;
import com.veltavio.zenraren.user.activity.MessageSettingActivity;
import com.veltavio.zenraren.user.activity.MsgNotifyTimeSettingActivity;
import com.veltavio.zenraren.user.activity.MyFansListActivity;
import com.veltavio.zenraren.user.activity.MyFriendListActivity;
import com.veltavio.zenraren.user.activity.MyGainActivity;
import com.veltavio.zenraren.user.activity.MyWithdrawActivity;
import com.veltavio.zenraren.user.activity.MyWithdrawHistoryActivity;
import com.veltavio.zenraren.user.activity.NetworkDiagnoseActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.activity.SetPassWordActivity;
import com.veltavio.zenraren.user.activity.SettingActivity;
import com.veltavio.zenraren.user.activity.SettingPersonalInfoActivity;
import com.veltavio.zenraren.user.activity.VerifyCodeActivity;
import com.veltavio.zenraren.user.activity.VerifyIdentityActivity;
import com.veltavio.zenraren.user.activity.VerifyPwdActivity;
import com.veltavio.zenraren.user.activity.VoiceVerifyActivity;
import com.veltavio.zenraren.user.fragment.MineFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the account and profile screens (group "user"), as ARouter's processor would
 * have listed them: the UserRoutes constants (with the hosts written for the routes that had none),
 * the @Route of PersonHomePageActivity and the voice check that the chat screen opens by its path.
 */
public class RouteTable {

    /**
     * Each group is an anonymous IRouteGroup whose loadInto fills the atlas passed to it with
     * path-to-RouteMeta entries.
     */
    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Each params map goes from an extra's name to a TypeKind ordinal, which gives
                // ARouter the type of that extra. For example, "needShowTicketExpireDialog" is
                // declared a boolean.
                Map<String, Integer> loginParams = new HashMap<>();
                loginParams.put("needShowTicketExpireDialog", TypeKind.BOOLEAN.ordinal());
                // Atlas keys are paths, so if two UserRoutes constants held the same path, the
                // later put would replace the earlier entry.
                put(atlas, RouteType.ACTIVITY, LoginActivity.class, UserRoutes.login, loginParams);
                Map<String, Integer> completeParams = new HashMap<>();
                completeParams.put("phoneNum", TypeKind.STRING.ordinal());
                put(atlas, RouteType.ACTIVITY, CompleteInfoActivity.class, UserRoutes.completeInfo, completeParams);
                Map<String, Integer> codeParams = new HashMap<>();
                codeParams.put("codeType", TypeKind.INT.ordinal());
                codeParams.put("pwd", TypeKind.STRING.ordinal());
                codeParams.put("countDownTime", TypeKind.INT.ordinal());
                codeParams.put("phoneNum", TypeKind.STRING.ordinal());
                // The verify-code screen declares four extras: codeType and countDownTime as ints,
                // pwd and phoneNum as strings.
                put(atlas, RouteType.ACTIVITY, VerifyCodeActivity.class, UserRoutes.verifyCode, codeParams);
                put(atlas, RouteType.ACTIVITY, SetPassWordActivity.class, UserRoutes.setPassword);
                put(atlas, RouteType.ACTIVITY, ForgetPwdActivity.class, UserRoutes.forgetPwd);
                put(atlas, RouteType.ACTIVITY, ChangePwActivity.class, UserRoutes.changePwd);
                put(atlas, RouteType.ACTIVITY, ChangeMobileActivity.class, UserRoutes.changeMobile);
                Map<String, Integer> bindParams = new HashMap<>();
                bindParams.put("codeType", TypeKind.INT.ordinal());
                // Only the extra name matches the verify-code screen: this map is separate and
                // declares codeType alone.
                put(atlas, RouteType.ACTIVITY, BindPhoneActivity.class, UserRoutes.bindPhone, bindParams);
                Map<String, Integer> identityParams = new HashMap<>();
                identityParams.put("isOpenChatRoom", TypeKind.BOOLEAN.ordinal());
                put(atlas, RouteType.ACTIVITY, VerifyIdentityActivity.class, UserRoutes.verifyIdentity, identityParams);
                put(atlas, RouteType.ACTIVITY, VerifyPwdActivity.class, UserRoutes.verifyPwd);
                put(atlas, RouteType.ACTIVITY, CertificationActivity.class, UserRoutes.certification);
                put(atlas, RouteType.ACTIVITY, AccountSafeActivity.class, UserRoutes.accountSafe);
                put(atlas, RouteType.ACTIVITY, ChangeNicknameActivity.class, UserRoutes.changeNickname);
                put(atlas, RouteType.ACTIVITY, SettingPersonalInfoActivity.class, UserRoutes.settingPersonalInfo);
                Map<String, Integer> accountParams = new HashMap<>();
                accountParams.put("account", TypeKind.STRING.ordinal());
                // Both personal home pages share the one accountParams map, which declares the
                // "account" string. Changing that map changes the declared extras of both routes.
                put(atlas, RouteType.ACTIVITY, PersonHomePageActivity.class, UserRoutes.personalHomePage, accountParams);
                // The same "account" extra is declared here, but the target is
                // PersonalHomePageActivity under UserRoutes.personalInfoHome.
                put(atlas, RouteType.ACTIVITY, PersonalHomePageActivity.class, UserRoutes.personalInfoHome, accountParams);
                put(atlas, RouteType.ACTIVITY, PersonalHomeInfoTabActivity.class, UserRoutes.personalHomeInfoTab);
                put(atlas, RouteType.ACTIVITY, EditPersonalActivity.class, UserRoutes.personalInfoEdit);
                put(atlas, RouteType.ACTIVITY, AttentionUserActivity.class, UserRoutes.attentionUser);
                put(atlas, RouteType.ACTIVITY, RecommendAttentionActivity.class, UserRoutes.recomdAttention);
                put(atlas, RouteType.ACTIVITY, BlockListActivity.class, UserRoutes.brockList);
                put(atlas, RouteType.ACTIVITY, MyFansListActivity.class, UserRoutes.myFansList);
                put(atlas, RouteType.ACTIVITY, MyFriendListActivity.class, UserRoutes.myFriendList);
                put(atlas, RouteType.ACTIVITY, MyGainActivity.class, UserRoutes.myGain);
                put(atlas, RouteType.ACTIVITY, MyWithdrawActivity.class, UserRoutes.myWithdraw);
                put(atlas, RouteType.ACTIVITY, MyWithdrawHistoryActivity.class, UserRoutes.myWithdrawHistory);
                put(atlas, RouteType.ACTIVITY, ForumReceiveBeanGiftActivity.class, UserRoutes.receiveBeanGift);
                put(atlas, RouteType.ACTIVITY, MessageSettingActivity.class, UserRoutes.messageSetting);
                put(atlas, RouteType.ACTIVITY, MsgNotifyTimeSettingActivity.class, UserRoutes.msgNotifyTimeSetting);
                put(atlas, RouteType.ACTIVITY, MessageBlackListActivity.class, UserRoutes.messageBlacklist);
                // This is the only entry in the group of type FRAGMENT, so MineFragment is
                // registered for fetching as a fragment, not started as an activity.
                put(atlas, RouteType.FRAGMENT, MineFragment.class, UserRoutes.mineFragment);
                // SettingActivity is reachable from this group by UserRoutes.setting and also from
                // the second group by SettingRoutes.main.
                put(atlas, RouteType.ACTIVITY, SettingActivity.class, UserRoutes.setting);
                put(atlas, RouteType.ACTIVITY, NetworkDiagnoseActivity.class, UserRoutes.netWorkDiagnose);
                // A literal path, not a UserRoutes constant. It begins with "/user/", matching the
                // "user" group that put gives every entry in this group.
                put(atlas, RouteType.ACTIVITY, VoiceVerifyActivity.class, "/user/voiceVerify");
            }
        });
        // the own page's menu opens the settings as SettingRoutes.main (group "setting"): the settings screen
        router.addRouteGroup(new IRouteGroup() {
            // A separate group, because this entry's group is "setting" rather than the "user"
            // that the put helpers hard-code.
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Built directly with no declared extras, and with the same priority and extras
                // values the put helpers use.
                atlas.put(SettingRoutes.main, RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, SettingRoutes.main,
                        "setting", null, -1, Integer.MIN_VALUE));
            }
        });
    }

    /**
     * The form for routes without typed extras; it passes a null params map.
     */
    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path) {
        put(atlas, type, target, path, null);
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path, Map<String, Integer> params) {
        atlas.put(path, RouteMeta.build(type, target, path, "user", params, -1, Integer.MIN_VALUE));
    }
}
