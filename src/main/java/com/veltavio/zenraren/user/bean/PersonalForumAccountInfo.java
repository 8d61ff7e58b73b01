/*
 * Holds a user's forum-facing state: friend flag, popularity figures, call settings, and a
 * group_type that decides an avatar badge. doExtra turns group_type into a drawable resource id
 * and stores it in avatarTagImg: 1 selects ic_avatar_tag_xiaobian, 2 selects ic_avatar_tag_laoshi,
 * and any other value gives 0. doExtra does not reach into caller_info, because CallerInfoBean
 * does not implement IDoExtra, so its values stay exactly as received.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.user.R;

import java.util.List;

public class PersonalForumAccountInfo implements IDoExtra {

	private int is_friend; // 是否朋友
	/**
	 * Holds a drawable resource id, or 0 for no badge, once doExtra has run.
	 */
	private int avatarTagImg; // 头像右下角标记（是否为小编或老师）
	/**
	 * Has no getter or setter; only doExtra reads it, to pick the badge.
	 */
	private int group_type; // 1 小编，2 老师
	private String popularity_relation;// 人气关系
	private String popularity_value;   // 人气值
	private CallerInfoBean caller_info;  // 通话状态、价格参数

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public int getAvatarTagImg() {
		return avatarTagImg;
	}

	/**
	 * A value set here is replaced the next time doExtra runs.
	 */
	public void setAvatarTagImg(int avatarTagImg) {
		this.avatarTagImg = avatarTagImg;
	}
	
	public String getPopularity_relation() {
		return popularity_relation;
	}

	public void setPopularity_relation(String popularity_relation) {
		this.popularity_relation = popularity_relation;
	}
	
	public String getPopularity_value() {
		return popularity_value;
	}

	public void setPopularity_value(String popularity_value) {
		this.popularity_value = popularity_value;
	}

	public CallerInfoBean getCaller_info() {
		return caller_info;
	}

	public void setCaller_info(CallerInfoBean caller_info) {
		this.caller_info = caller_info;
	}
	
	@Override
	public void doExtra(IResponseInfo responseInfo) {
		// Starting from 0 means any group_type other than 1 or 2, including the default 0 when the
		// key is absent, clears the badge.
		int resId = 0;
		if (group_type == 1) {
			resId = R.drawable.ic_avatar_tag_xiaobian;
		} else if (group_type == 2) {
			resId = R.drawable.ic_avatar_tag_laoshi;
		}
		
		// Assigned unconditionally, so a badge set earlier is removed when group_type matches
		// neither case.
		avatarTagImg = resId;
	}

	/**
	 * Call and review figures: statuses, prices and acceptance numbers are strings, the average
	 * star is a float and the review total is an int.
	 */
	public static class CallerInfoBean {
		private String call_status;  //可通话状态
		private String call_price; //通话价格
		private String video_status;  //视频状态
		private String video_price; //视频价格
		private String accept_call_rate; //接单率
		private String accept_call_count;   // 接单数
		private float review_star; //平均星级
		private List<ReviewTagBean> review_tag; // review 标签
		private int review_count;//点评总数

		public int getReview_count() {
			return review_count;
		}

		public void setReview_count(int review_count) {
			this.review_count = review_count;
		}

		/**
		 * One review tag with its name and its count; the count is kept as a string.
		 */
		public static class ReviewTagBean {
			private String tag_name;
			private String tag_number;

			public String getTag_name() {
				return tag_name;
			}

			public void setTag_name(String tag_name) {
				this.tag_name = tag_name;
			}

			public String getTag_number() {
				return tag_number;
			}

			public void setTag_number(String tag_number) {
				this.tag_number = tag_number;
			}
		}

		public String getCall_status() {
			return call_status;
		}

		public void setCall_status(String call_status) {
			this.call_status = call_status;
		}

		public String getCall_price() {
			return call_price;
		}

		public void setCall_price(String call_price) {
			this.call_price = call_price;
		}

		public String getVideo_status() {
			return video_status;
		}

		public void setVideo_status(String video_status) {
			this.video_status = video_status;
		}

		public String getVideo_price() {
			return video_price;
		}

		public void setVideo_price(String video_price) {
			this.video_price = video_price;
		}

		public String getAccept_call_rate() {
			return accept_call_rate;
		}

		public void setAccept_call_rate(String accept_call_rate) {
			this.accept_call_rate = accept_call_rate;
		}

		public String getAccept_call_count() {
			return accept_call_count;
		}

		public void setAccept_call_count(String accept_call_count) {
			this.accept_call_count = accept_call_count;
		}

		public float getReview_star() {
			return review_star;
		}

		public void setReview_star(float review_star) {
			this.review_star = review_star;
		}

		public List<ReviewTagBean> getReview_tag() {
			return review_tag;
		}

		public void setReview_tag(List<ReviewTagBean> review_tag) {
			this.review_tag = review_tag;
		}
	}
}
