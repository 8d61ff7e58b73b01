/*
 * Process-wide singleton that builds, but does not send, the HTTP requests for the commission and
 * income features. These cover the eligibility check, identity certification, the certification
 * callback, the income summary, the reward account, withdrawal applications and their history.
 * Each method returns an OkHttpUtils BaseRequest for the caller to execute. Most of them attach
 * the current ticket_id from AccountHelper at build time. Methods that take applyStatus choose one
 * of three endpoint variants: 2 selects the RV URL, 3 the RC URL, and any other value the default
 * URL.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;

public class MineGainModel {
    /**
     * Only these two applyStatus values change the endpoint; every other number falls through to
     * the default URL.
     */
    private static final int RV_APPLY_STATUS = 2;
    private static final int RC_APPLY_STATUS = 3;

    /**
     * Private constructor, so getInstance is the only way to get an instance.
     */
    private MineGainModel() {

    }

    public static MineGainModel getInstance() {
        return InstanceContainer.instance;
    }

    /**
     * Holder class: the instance is created when getInstance first touches InstanceContainer, and
     * JVM class initialization makes that creation happen once, even across threads.
     */
    private static class InstanceContainer {
        private final static MineGainModel instance = new MineGainModel();
    }


    /**
     * 检测是否有收取提成资格
     *
     * @param applyStatus 提成类型
     */
    public BaseRequest validateRewardAccount(int applyStatus) {
        // For example, applyStatus 3 selects VALIDATE_REWARD_ACCOUNT_RC, while 0 or 1 keeps
        // VALIDATE_REWARD_ACCOUNT.
        String url = ApiUrls4.VALIDATE_REWARD_ACCOUNT;
        if (applyStatus == RV_APPLY_STATUS) {
            url = ApiUrls4.VALIDATE_REWARD_ACCOUNT_RV;
        } else if (applyStatus == RC_APPLY_STATUS) {
            url = ApiUrls4.VALIDATE_REWARD_ACCOUNT_RC;
        }

        // The GET requests here use REQUEST_NETWORK_ONLY. The ticket id is read now, at build
        // time, not when the request is executed.
        return OkHttpUtils.get(url)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId());
    }


    /**
     * 用户身份认证信息返回
     */
    public BaseRequest userCertify(String rewardAccount, String certName, String certNum) {
        // There is no applyStatus variant, and type is always "certification". The four parameters
        // are sent as given.
        return OkHttpUtils.post(ApiUrls4.USER_CERTIFY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("cert_name", certName)
                .params("cert_no", certNum)
                .params("reward_account", rewardAccount)
                .params("type", "certification");
    }

    /**
     * 回传认证信息
     */
    public BaseRequest postUserCertifyInfo(String aliInfo, String signTk) {
        // The only request here without ticket_id. It passes through the certification payload and
        // its signature unchanged.
        return OkHttpUtils.post(ApiUrls4.USER_CERTIFY_INFO)
                .params("biz_content", aliInfo)
                .params("sign", signTk);
    }


    public BaseRequest getMyIncomeInfo() {
        return OkHttpUtils.get(ApiUrls4.MY_INCOME_INFO)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId());
    }

    public BaseRequest getMyRewardAccount(int applyStatus) {
        String url = ApiUrls4.MY_REWARD_ACCOUNT;
        if (applyStatus == RV_APPLY_STATUS) {
            url = ApiUrls4.MY_REWARD_ACCOUNT_RV;
        } else if (applyStatus == RC_APPLY_STATUS) {
            url = ApiUrls4.MY_REWARD_ACCOUNT_RC;
        }
        return OkHttpUtils.get(url)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId());
    }

    public BaseRequest rewardApply(String applyCount,int applyStatus) {
        String url = ApiUrls4.REWARD_APPLY;
        if (applyStatus == RV_APPLY_STATUS) {
            url = ApiUrls4.REWARD_APPLY_RV;
        } else if (applyStatus == RC_APPLY_STATUS) {
            url = ApiUrls4.REWARD_APPLY_RC;
        }
        // The POST sets no requestMode, unlike the GET builders. applyCount is sent as the string
        // given.
        return OkHttpUtils.post(url)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("apply_reward", applyCount);
    }

    public BaseRequest getRewardApplyList(int page, int limit,int applyStatus) {
        String url = ApiUrls4.REWARD_APPLY_LIST;
        if (applyStatus == RV_APPLY_STATUS) {
            url = ApiUrls4.REWARD_APPLY_LIST_RV;
        } else if (applyStatus == RC_APPLY_STATUS) {
            url = ApiUrls4.REWARD_APPLY_LIST_RC;
        }
        // page and limit are sent as decimal strings, for example page 2 with limit 20 becomes "2"
        // and "20".
        return OkHttpUtils.get(url)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("page", String.valueOf(page))
                .params("limit", String.valueOf(limit));
    }
}
