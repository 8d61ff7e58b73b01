/*
 * Gathers the live-service endpoints as strings made of liveUrl, the /Live/ path and an action
 * name, computed once when the class is first touched. Reading any one field initializes all of
 * them, so a read before the base URL is ready fixes every value to the earlier base. Only
 * LIVE_AGREEMENT_PAGE carries a query key; every other value ends in a bare action name.
 */
package com.veltavio.zenraren.common.api;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Live room, chat room, family, Q&A, reward and agreement endpoints of the old stack.
 * Built from UrlBaseHelper when the class loads (after UrlBaseHelper.init at start), so they follow the
 * environment that the app is set to.
 */
public final class ApiUrls4 {

    /**
     * Declared ahead of every user, since Java forbids reading a static field by simple name
     * before its declaration in another static initializer. The trailing slash lets action names
     * be appended bare: KICK_MIC becomes liveUrl + /Live/kickMic. A null liveUrl at this point
     * would make each string start with the text null.
     */
    private static final String BASE = UrlBaseHelper.liveUrl + "/Live/";

    /**
     * Through WARN_USER the fields run in name order, but order never changes a value, since each
     * reads only BASE. A _URL ending on a name is not part of its value; for example,
     * AGREEMENT_PAGE_URL maps to agreementPage.
     */
    public static final String AGORA_HOST_LIST_URL = BASE + "agoraHostList";
    public static final String AGREEMENT_INFO = BASE + "agreementInfo";
    public static final String AGREEMENT_PAGE_URL = BASE + "agreementPage";
    /**
     * This maps to agreeAgreement, distinct from the host variants below, which map to
     * agreeHostAgreement.
     */
    public static final String AGREE_AGREEMENT_URL = BASE + "agreeAgreement";
    public static final String AGREE_APPLY_MIC = BASE + "agreeApplyMic";
    /**
     * This and AGREE_HOST_AGREEMENT_URL hold equal strings, so both names reach
     * agreeHostAgreement. Editing only one would send callers of the two names to different
     * actions.
     */
    public static final String AGREE_HOST_AGREEMENT = BASE + "agreeHostAgreement";
    public static final String AGREE_HOST_AGREEMENT_URL = BASE + "agreeHostAgreement";
    public static final String BAN_ROOM = BASE + "banRoom";
    public static final String CALL_GIFT_LIST_OTHER_TYPE = BASE + "callGiftListOtherType";
    /**
     * This maps to callGiftListType2, so the underscore before 2 has no counterpart in the value.
     * The other-type list just above is a separate action.
     */
    public static final String CALL_GIFT_LIST_TYPE_2 = BASE + "callGiftListType2";
    public static final String CERTIFY_RESULT = BASE + "certifyResult";
    public static final String CHAT_HOST_AGREEMENT = BASE + "chatHostAgreement";
    public static final String CHAT_ROOM_APPLY = BASE + "chatRoomApply";
    public static final String CHAT_ROOM_COVER_INFO = BASE + "chatRoomCoverInfo";
    public static final String CHAT_ROOM_REPORT = BASE + "chatRoomReport";
    public static final String CHECK_INVITE_CODE = BASE + "checkInviteCode";
    public static final String DROP_FAMILY_MEMBER = BASE + "dropFamilyMember";
    public static final String FAMILY_JOIN = BASE + "familyJoin";
    public static final String FAMILY_LIST = BASE + "familyList";
    public static final String FAMILY_QUIT = BASE + "familyQuit";
    public static final String FAMILY_SIMPLE_INFO = BASE + "familySimpleInfo";
    /**
     * FORBID and UNFORBID are separate from MANAGER_FORBID and MANAGER_UNFORBID (forbid versus
     * managerForbid), as are KICK_MIC and MANAGER_KICK_MIC, so each pair reaches two endpoints.
     */
    public static final String FORBID = BASE + "forbid";
    public static final String GET_APPLY_MIC_LIST = BASE + "getApplyMicList";
    public static final String GET_FOLLOW_STATUS = BASE + "getFollowStatus";
    public static final String GET_LUCKY_MONEY = BASE + "getLuckyMoney";
    public static final String GET_ON_MIC_MEETING_LIST = BASE + "getOnMicMeetingList";
    /**
     * HOST_AGREEMENT and HOST_AGREEMENT_URL hold the same string, hostAgreement.
     * HOST_AGREEMENT_INFO and HOST_AGREEMENT_PAGE_URL are different actions.
     */
    public static final String HOST_AGREEMENT = BASE + "hostAgreement";
    public static final String HOST_AGREEMENT_INFO = BASE + "hostAgreementInfo";
    public static final String HOST_AGREEMENT_PAGE_URL = BASE + "hostAgreementPage";
    public static final String HOST_AGREEMENT_URL = BASE + "hostAgreement";
    public static final String KICK_MIC = BASE + "kickMic";
    /**
     * LIVE_ACCOUNT_FOLLOW_LIST and LIVE_FOLLOW_LIST are distinct actions despite their close
     * names, and GET_FOLLOW_STATUS is a third.
     */
    public static final String LIVE_ACCOUNT_FOLLOW_LIST = BASE + "liveAccountFollowList";
    /** The page of an agreement: its id is appended. */
    public static final String LIVE_AGREEMENT_PAGE = BASE + "liveAgreementPage?agreement_id=";
    /**
     * The page constant above needs its id appended: id 12 gives liveUrl +
     * /Live/liveAgreementPage?agreement_id=12. This one ends in the bare action liveAgree.
     */
    public static final String LIVE_AGREE_URL = BASE + "liveAgree";
    public static final String LIVE_BANNERS = BASE + "liveBanners";
    public static final String LIVE_CHEST_DETAILS = BASE + "liveChestDetails";
    public static final String LIVE_CHEST_LOTTERY = BASE + "liveChestLottery";
    public static final String LIVE_COMPLAIN_URL = BASE + "liveComplain";
    public static final String LIVE_CONVERT = BASE + "liveConvert";
    public static final String LIVE_CONVERT_LIST = BASE + "liveConvertList";
    public static final String LIVE_COOPERATION_AGREEMENT_URL = BASE + "liveCooperationAgreement";
    public static final String LIVE_FOLLOW_LIST = BASE + "liveFollowList";
    public static final String LIVE_HOST_INTRO_URL = BASE + "liveHostIntro";
    public static final String LIVE_HOST_START = BASE + "liveHostStart";
    public static final String LIVE_HOT_HOSTS = BASE + "liveHotHosts";
    public static final String LIVE_INSTANT_MESSAGE = BASE + "liveInstantMessage";
    public static final String LIVE_LOVE_HEART_SEND = BASE + "liveLoveHeartSend";
    public static final String LIVE_LUCKY_WHEEL_START = BASE + "liveLuckyWheelStart";
    public static final String LIVE_MALL_ITEMS = BASE + "liveMallItems";
    public static final String LIVE_MALL_LIST = BASE + "liveMallList";
    public static final String LIVE_MANAGERS = BASE + "liveManagers";
    public static final String LIVE_MINE_FOCUS_INFO = BASE + "liveMineFocusInfo";
    public static final String LIVE_NEAR_HOST_LIST = BASE + "liveNearHostList";
    public static final String LIVE_NEW_HOST_LIST = BASE + "liveNewHostList";
    public static final String LIVE_PACKAGE_LIST = BASE + "livePackageList";
    public static final String LIVE_PACKAGE_TITLE = BASE + "livePackageTitle";
    public static final String LIVE_PROP_SEND = BASE + "livePropSend";
    public static final String LIVE_QA_REVIVE = BASE + "liveQaRevive";
    /**
     * LIVE_RANK_LIST (liveRankList) and TOTAL_RANK_URL (totalRank) are separate actions.
     */
    public static final String LIVE_RANK_LIST = BASE + "liveRankList";
    public static final String LIVE_ROOM_MANAGER_LIST = BASE + "liveRoomManagerList";
    /**
     * This and ROOM_ALL_ONLINE_LIST reach different actions: liveRoomOnlineList and
     * roomAllOnlineList.
     */
    public static final String LIVE_ROOM_ONLINE_LIST = BASE + "liveRoomOnlineList";
    public static final String LIVE_SEARCH_USER = BASE + "liveSearchUser";
    public static final String LIVE_STREAM_STARTED = BASE + "liveStreamStarted";
    public static final String LIVE_SUMMARY = BASE + "liveSummary";
    public static final String LIVE_TAB_HOST_LIST = BASE + "liveTabHostList";
    public static final String LIVE_TASK_AWARD_URL = BASE + "liveTaskAward";
    public static final String LIVE_TASK_LIST_URL = BASE + "liveTaskList";
    public static final String LIVE_THEME_TITLE = BASE + "liveThemeTitle";
    /**
     * The bean amount and detail here are separate from TQCOIN_BALANCE at the end, which maps to
     * tqcoinBalance.
     */
    public static final String LIVE_TQBEAN_AMOUNT = BASE + "liveTqbeanAmount";
    public static final String LIVE_TQBEAN_DETAIL = BASE + "liveTqbeanDetail";
    public static final String LIVE_UPDATE_TITLE = BASE + "liveUpdateTitle";
    public static final String LIVE_USER_AGREEMENT_URL = BASE + "liveUserAgreement";
    public static final String LIVE_VIP_INFO = BASE + "liveVipInfo";
    public static final String LIVE_VIP_RECEIVE_BAG = BASE + "liveVipReceiveBag";
    public static final String LUCKY_MONEY_ROOM_INFO = BASE + "luckyMoneyRoomInfo";
    public static final String MANAGER_FORBID = BASE + "managerForbid";
    public static final String MANAGER_KICK_MIC = BASE + "managerKickMic";
    public static final String MANAGER_UNFORBID = BASE + "managerUnforbid";
    public static final String MY_INCOME_INFO = BASE + "myIncomeInfo";
    public static final String MY_LIVE_ROOM_INFO = BASE + "myLiveRoomInfo";
    /**
     * The reward families start here. A plain name and its _RC and _RV forms map to
     * myRewardAccount, myRewardAccountRc and myRewardAccountRv, and the same three-way split holds
     * for REWARD_APPLY, REWARD_APPLY_LIST and VALIDATE_REWARD_ACCOUNT.
     */
    public static final String MY_REWARD_ACCOUNT = BASE + "myRewardAccount";
    public static final String MY_REWARD_ACCOUNT_RC = BASE + "myRewardAccountRc";
    public static final String MY_REWARD_ACCOUNT_RV = BASE + "myRewardAccountRv";
    public static final String OPEN_CHAT_ROOM = BASE + "openChatRoom";
    public static final String PAY_TYPE_LIST_URL = BASE + "payTypeList";
    public static final String PK_CHANNEL = BASE + "pkChannel";
    public static final String QA_MY_BONUS_INFO = BASE + "qaMyBonusInfo";
    public static final String QA_RIGHT_URL = BASE + "qaRight";
    public static final String QA_SET_WITHDRAW = BASE + "qaSetWithdraw";
    public static final String QA_SUBMIT_URL = BASE + "qaSubmit";
    public static final String QA_TOPIC_URL = BASE + "qaTopic";
    public static final String QA_WRONG_URL = BASE + "qaWrong";
    public static final String RECEIVED_BEAN_GIFTS = BASE + "receivedBeanGifts";
    public static final String RECHARGE_URL = BASE + "recharge";
    public static final String REFUSE_APPLY_MIC = BASE + "refuseApplyMic";
    public static final String REPORT_TYPE_LIST = BASE + "reportTypeList";
    public static final String REWARD_APPLY = BASE + "rewardApply";
    public static final String REWARD_APPLY_LIST = BASE + "rewardApplyList";
    public static final String REWARD_APPLY_LIST_RC = BASE + "rewardApplyListRc";
    public static final String REWARD_APPLY_LIST_RV = BASE + "rewardApplyListRv";
    public static final String REWARD_APPLY_RC = BASE + "rewardApplyRc";
    public static final String REWARD_APPLY_RV = BASE + "rewardApplyRv";
    public static final String ROOM_ALL_ONLINE_LIST = BASE + "roomAllOnlineList";
    public static final String ROOM_USER_INFO = BASE + "roomUserInfo";
    public static final String SET_MIC_MUTE = BASE + "setMicMute";
    public static final String SIGN_AGREEMENT = BASE + "signAgreement";
    public static final String TODAY_SIGN_IN_LIST = BASE + "todaySignInList";
    public static final String TOTAL_RANK_URL = BASE + "totalRank";
    public static final String TRADE_HISTORY_URL = BASE + "tradeHistory";
    public static final String UNFORBID = BASE + "unforbid";
    public static final String UPDATE_LIVE_COVER = BASE + "updateLiveCover";
    public static final String USER_CERTIFY = BASE + "userCertify";
    public static final String USER_CERTIFY_INFO = BASE + "userCertifyInfo";
    public static final String VALIDATE_REWARD_ACCOUNT = BASE + "validateRewardAccount";
    public static final String VALIDATE_REWARD_ACCOUNT_RC = BASE + "validateRewardAccountRc";
    public static final String VALIDATE_REWARD_ACCOUNT_RV = BASE + "validateRewardAccountRv";
    public static final String WARN_USER = BASE + "warnUser";
    /**
     * From here on the names are no longer in order; endpoints added below still take BASE.
     */
    public static final String REWARD_ABILITY = BASE + "rewardAbility";
    public static final String AUDIENCE_ENTER_ROOM = BASE + "audienceEnterRoom";
    public static final String WARN_HOST = BASE + "warnHost";
    public static final String CLOSE_LIVE = BASE + "closeLive";
    public static final String START_PK = BASE + "startPk";

    /**
     * Only a blank line sets it apart; it is built the same way, giving liveUrl +
     * /Live/tqcoinBalance.
     */
    public static final String TQCOIN_BALANCE = BASE + "tqcoinBalance";

    /**
     * Private, so the class is never instantiated; being final, it also cannot be subclassed.
     */
    private ApiUrls4() {
    }
}
