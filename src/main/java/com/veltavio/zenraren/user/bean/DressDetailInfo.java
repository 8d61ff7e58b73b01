package com.veltavio.zenraren.user.bean;

/**
 * Plain holder for two image paths; it has no serialization annotations.
 */
public class DressDetailInfo {

	private String postPressPic;
	private String avatarDressPic;
	
	
	public String getPostPressPic() {
		return postPressPic;
	}
	public void setPostPressPic(String postPressPic) {
		this.postPressPic = postPressPic;
	}
	public String getAvatarDressPic() {
		return avatarDressPic;
	}
	public void setAvatarDressPic(String avatarDressPic) {
		this.avatarDressPic = avatarDressPic;
	}
	
	
}
