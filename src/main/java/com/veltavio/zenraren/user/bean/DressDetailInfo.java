/*
 * Serializable holder of two picture strings, postPressPic and avatarDressPic, with plain getters
 * and setters.
 */
package com.veltavio.zenraren.user.bean;

import java.io.Serializable;

public class DressDetailInfo implements Serializable {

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
