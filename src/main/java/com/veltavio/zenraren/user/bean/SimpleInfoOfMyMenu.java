/*
 * Holds the few user values shown on the "my" tab, with JSON keys mapped onto differently named
 * fields. doExtra completes the avatar with the CDN avatar host through completeAvatarUrl. It then
 * replaces the region code in city with a region name found through RegionDao, so after doExtra
 * city holds a name, not a code. Running doExtra a second time would look that name up as a code.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 我的TAB页面中查询显示的，用户的少量信息.
 */
public class SimpleInfoOfMyMenu implements IDoExtra {
    @SerializedName("account_uuid")
    private String accountUuid;
    private String avatar;
    /**
     * The JSON key baseaddr lands here as a code string; doExtra turns it into a name.
     */
    @SerializedName("baseaddr")
    private String city;
    private String nickname;
    @SerializedName("zenraren_level")
    private String level;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("ticket_id")
    private String ticketId;
	@SerializedName("zhima_certification")
	private String zhimaCertification; // 1 为通过认证

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
    
    public String getZhimaCertification() {
		return zhimaCertification;
	}
    
    /**
     * Returns true only for exactly "1"; null or any other value gives false, and calling equals
     * on the literal avoids a null dereference.
     */
    public boolean isCertification() {
    	return "1".equals(zhimaCertification);
    }

	public void setZhimaCertification(String zhimaCertification) {
		this.zhimaCertification = zhimaCertification;
	}

	@Override
    public void doExtra(IResponseInfo responseInfo) {
        avatar = ImageUrlUtils.completeAvatarUrl(avatar, CdnConfigHelper.getInstance().getAvatarHost());
        // Null or empty city skips the lookup, and no RegionDao is created.
        if (StringUtils.isNotEmpty(city)) {
            // Expects "province,city" codes; the second part is looked up, or the single code
            // when the value has no comma.
            String[] args = city.split(",");
            // "11,1101" yields "1101"; "1101" with no comma also yields "1101".
            String cityCode = args.length > 1 ? args[1] : args[0];

            // A new RegionDao is built on the application context on each call.
            RegionDao regionDao = new RegionDao(BaseApplication.getInstance());
            city = regionDao.findByCode(cityCode).getRegionName();
        }
    }
}
