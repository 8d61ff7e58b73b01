/*
 * Bundles a user's home page data: account info, followed circles, a gift list and account
 * details. doExtra rewrites image URLs with hosts taken from the response itself, not from
 * CdnConfigHelper. Gift icons, circle images and home covers, and the certification URL are
 * completed with getHostImg. Album photos are typed as URL photos and given getHostAvatar. Each
 * part has its own null checks, so a missing section is skipped without affecting the others, and
 * accountDetail is left untouched.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalPageInfo implements IDoExtra, Serializable {
    @SerializedName("account_info")
    public AccountInfo accountInfo;     // 基本信息
    @SerializedName("follow_circle")
    public FollowCircleListInfo followCircle;   // 自己关注的圈子
    public GiftListInfo gift;   // 神器柜
	@SerializedName("account_detail")
	public AccountDetailInfo accountDetail; //基本资料
	
	@Override
	public void doExtra(IResponseInfo responseInfo) {
		// Both the section and its list can be absent; either one being null skips gift
		// processing.
		if (gift != null && gift.giftList != null) {
			for (GiftListInfo.GiftInfo giftInfo : gift.giftList) {
				giftInfo.giftIcon = ImageUrlUtils.completeUrl(giftInfo.giftIcon, responseInfo.getHostImg());
			}
		}

		if (followCircle != null && followCircle.circleList != null) {
			for (FollowCircleListInfo.FollowCircleInfo circleInfo : followCircle.circleList) {
				// img and homeCover are both completed with the image host in the same pass.
				circleInfo.img = ImageUrlUtils.completeUrl(circleInfo.img, responseInfo.getHostImg());
				circleInfo.homeCover = ImageUrlUtils.completeUrl(circleInfo.homeCover, responseInfo.getHostImg());
			}
		}

		// Only a non-empty certification URL is completed; null or "" stays as it is.
		if (accountInfo != null && StringUtils.isNotEmpty(accountInfo.certificationUrl)) {
			accountInfo.certificationUrl = ImageUrlUtils.completeUrl(accountInfo.certificationUrl, responseInfo.getHostImg());
		}

		if (accountInfo != null && null!=accountInfo.img_list && accountInfo.img_list.size()>0){
			for (PersonPhotoInfo personPhotoInfo : accountInfo.img_list) {
				// Marks each photo as a URL type and gives it the avatar host, whereas the circle
				// and gift images use the image host.
				personPhotoInfo.setType(PersonPhotoInfo.TYPE_IMG_URL);
				personPhotoInfo.setAvatorHost(responseInfo.getHostAvatar());
			}
		}
		
		if (accountInfo != null) {
			// A fresh DressDetailInfo replaces any existing one on each call, so its avatar dress
			// picture always comes from avatarDressPic completed with the image host.
			accountInfo.dressDetailInfo = new DressDetailInfo();
			accountInfo.dressDetailInfo.setAvatarDressPic(ImageUrlUtils.completeUrl(accountInfo.avatarDressPic, responseInfo.getHostImg()));
		}
	}

    public static class AccountInfo implements Serializable {
        public String avatar;
        @SerializedName("avatar_dress_pic")
        public String avatarDressPic;   //展示角色外套
	    @SerializedName("account_uuid")
        public  String accountUuid;
        @SerializedName("nickname")
        public String nickName;
        @SerializedName("account_level")
        public String accountLevel; // 用户等级
        @SerializedName("medal_name")
        public String medalName;
        @SerializedName("account_actor")
        public String accountActor; // 小编还是老师
        @SerializedName("personal_profile")
        public String personalProfile;

        @SerializedName("driver_score")
        public int score;
        @SerializedName("like_count")
        public String likeCount;
        @SerializedName("popularity_value")
        public String popularityValue="";
        @SerializedName("popularity_relation")
        public String popularityRelation;

        @SerializedName("handle_status")
        public String handleStatus; //举报还是关注
	    @SerializedName("contribute_honor")
	    public String contribute_honor;  // 亲密度

        @SerializedName("img_list")
        public List<PersonPhotoInfo> img_list;  //相册

        /**
         * Starts as an empty list, so code that reads it need not check for null.
         */
        public List<Integer> identityIconList = new ArrayList<Integer>();
	    /**
	     * Has no JSON key of its own; doExtra builds it from avatarDressPic.
	     */
	    public DressDetailInfo dressDetailInfo; // 装扮详细实体
	    @SerializedName("caller_info")
	    public PersonalCallerInfo callerInfo; // 通话参数
	    @SerializedName("female_icon")
	    public String certificationUrl;
	    @SerializedName("gender_certification")
	    public String genderCertification;
	    @SerializedName("wealth_level")
	    public String wealth_level;//财富等级

	    @SerializedName("vip_level")
	    public String vipLevel;//主播vip等级
	    @SerializedName("vip_level_avatar")
	    public String vipLevelAvatar;//主播vip等级头像
	    @SerializedName("vip_relaction")
	    public String vipRelaction;//vip关系

	    public AccountInfo() {

	    }

    }

    public static class FollowCircleListInfo implements Serializable {
        @SerializedName("is_show")
        public String isShow = "1";
        @SerializedName("circle_count")
        public String circleCount;
        @SerializedName("circle_list")
        public List<FollowCircleInfo> circleList;

        public static class FollowCircleInfo implements Serializable {
            public String id;
            public String img;
            @SerializedName("circle_name")
            public String circleName;
            public String activeness;
            @SerializedName("contribute_honor")
            public String contributeHonor;
            @SerializedName("font_color")
            public String fontColor;
            @SerializedName("background_color")
            public String backgroundColor;
            @SerializedName("introduction")
            public String introduction;
            @SerializedName("home_cover")
            public String homeCover;

            /**
             * These two flags have no JSON key annotation and stay false unless set after parsing.
             */
            public boolean isAllCircle;
            public boolean isMoreItem;
        }
    }

    public static class GiftListInfo implements Serializable {
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("gift_total_tqcoin")
        public String totalCoin;
        @SerializedName("gift_count")
        public String giftCount;
        @SerializedName("popularity")
        public String popularityValue;
        @SerializedName("gift_list")
        public List<GiftInfo> giftList;

        public static class GiftInfo implements Serializable {
            @SerializedName("gift_icon")
            public String giftIcon;
        }
    }
}
