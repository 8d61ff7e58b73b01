/*
 * Row data for one user in a message list, extending the base entry with profile details, a
 * last-message preview, an unread count and gift state. Both constructors set uuid through the
 * inherited protected field and set messageType to user, replacing the base default of
 * strangerUser. Identity still comes from the inherited equals and hashCode, so uuid alone decides
 * whether two rows match.
 */
package com.veltavio.zenraren.imchat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageUserEntity extends MessageHomeBaseEntity implements Serializable{

	/**
	 * Fixed version id for Java serialization; changing it stops streams written with the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	
	private String account_actor;   //用户是否是演员
	private String account_level;   //用户等级
	private String sex_type;    //用户性别

	public String getAccount_actor() {
		return account_actor;
	}
	public void setAccount_actor(String account_actor) {
		this.account_actor = account_actor;
	}
	public String getAccount_level() {
		return account_level;
	}
	public void setAccount_level(String account_level) {
		this.account_level = account_level;
	}
	public String getSex_type() {
		return sex_type;
	}
	public void setSex_type(String sex_type) {
		this.sex_type = sex_type;
	}

	private String headUrl;   //头像地址
	private String userName;  //用户昵称
	private String lastMessageContent;  // 最后一条消息
	/**
	 * The timestamp is kept as a string, and the setter stores any text without parsing it.
	 */
	private String lastMessageTime;      //最后一条消息的时间戳
	private String extra;  //最后一条消息属性
	private String sm_type;
	private int unreadMessageCount;
	private String giftName;
	/**
	 * Defaults to false and is read through getHasGift; it is separate from the inherited
	 * serviceHasGift flag.
	 */
	private boolean hasGift;
	private String certification;
	private String photoNum;
	private String avatarDress;
	private java.util.List<String> identityList;
	/**
	 * Created empty when the object is built and never reassigned in this class, so
	 * getIdentityIconList never returns null. The getter hands back the field itself, so additions
	 * made by a caller are kept.
	 */
	private List<Integer> identityIconList = new ArrayList<Integer>();



	public List<Integer> getIdentityIconList() {
			return identityIconList;
		}
	public void setIdentityIconList() {
		}
	/**
		    * 设置花色
		    *
		    * @param avatarDress
		    */
		    public void setAvatarDress(String avatarDress) {
			    this.avatarDress = avatarDress;
		    }

		    public String getAvatarDress() {
			    return this.avatarDress;
		    }

		    /**
		     * Stores the caller's list reference, so later changes to that list show up here.
		     */
		    public void setIdentityList(java.util.List<String> identityList) {
		        this.identityList = identityList;
		    }
		    public java.util.List<String> getIdentityList() {
			    return this.identityList;
		    }
		    /**
		     *
		     * @return
		     * The certification
		     */
		    public String getCertification() {
			    return certification;
		    }

		    /**
		     *
		     * @param certification
		     * The certification
		     */
		    public void setCertification(String certification) {
			    this.certification = certification;
		    }

		    public String getPhotoNum() {
			    return photoNum;
		    }

		    public void setPhotoNum(String photoNum) {
			    this.photoNum = photoNum;
		    }
	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public String getSm_type() {
		return sm_type;
	}

	public void setSm_type(String sm_type) {
		this.sm_type = sm_type;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public boolean getHasGift(){
		return hasGift;
	}

	public void setHasGift(boolean hasGift){
		this.hasGift = hasGift;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(String lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public String getLastMessageContent() {
		return lastMessageContent;
	}

	public void setLastMessageContent(String lastMessageContent) {
		this.lastMessageContent = lastMessageContent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	
	/**
	 * Builds a row with its display data up front; all other fields keep their defaults.
	 */
	public MessageUserEntity(String uuid,String headUrl,String userName){
		this.headUrl = headUrl;
		this.uuid = uuid;
		this.userName = userName;
		// Replaces the base default so that this entry counts as user rather than strangerUser.
		super.messageType = MessageType.user;
	}

	/**
	 * Minimal constructor that sets only uuid, which is enough for equals and hashCode to compare
	 * this row with others.
	 */
	public MessageUserEntity(String uuid){
		this.uuid = uuid;
		super.messageType = MessageType.user;
	}
	
}
