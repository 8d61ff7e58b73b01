package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * CP 卡片与游戏接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class CpApi extends BaseUrls {
    /** CP 卡片 */
    @Security(SecureModule.GW)
    public static final String cpCardListUrl = apiUrl + "/Cp/getCardList";

    /** 换一组 */
    @Security(SecureModule.GW)
    public static final String cpAnotherGroupUserUrl = apiUrl + "/Cp/getAnotherGroupUser";

    /** 翻开卡片 */
    @Security(SecureModule.GW)
    public static final String cpReportPositionUrl = apiUrl + "/Cp/reportPosition";

    /** 用户的游戏 */
    @Security(SecureModule.GW)
    public static final String gameSetUpListUrl = apiUrl + "/Game/getUserGameList";

    /** 游戏列表 */
    @Security(SecureModule.GW)
    public static final String gameListUrl = apiUrl + "/Game/getGameList";

    /** 游戏的选项 */
    @Security(SecureModule.GW)
    public static final String gameInfoListUrl = apiUrl + "/Game/getGameInfoList";

    /** 保存用户游戏 */
    @Security(SecureModule.GW)
    public static final String setUserGameInfoUrl = apiUrl + "/Game/setUserGameInfo";

    /** 删除用户游戏 */
    @Security(SecureModule.GW)
    public static final String delUserGameInfoUrl = apiUrl + "/Game/delUserGameInfo";

}
