/*
 * One entry in a photo list. Its type marks it as the "add" placeholder, a network image or a
 * local file. pic_url is stored relative to a separately set host, and getImgUrl joins the two on
 * each call. @Expose marks id and pic_url, so a Gson configured to require @Expose serializes only
 * those two fields.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.Expose;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;

public class PersonPhotoInfo implements Serializable {

	public static final int TYPE_ADD = 1;
	public static final int TYPE_IMG_URL = 2;
	public static final int TYPE_IMG_FILE = 3;

	/**
	 * The no-arg constructor defaults to a network image, so entries built through it, such as
	 * parsed ones, count as TYPE_IMG_URL.
	 */
	public PersonPhotoInfo() {
		type = TYPE_IMG_URL;
	}

	public PersonPhotoInfo(int type) {
		this.type = type;
	}

	@Expose 
	private String id;
	@Expose 
	private String pic_url;//地址
	private String avatorHost;//主机地址
	/**
	 * isAvatar starts false and changes only through setAvatar.
	 */
	private boolean isAvatar=false;
	private int type;//类型	1 添加 2网络图片 3本地文件

	public boolean isAvatar() {
		return isAvatar;
	}

	public void setAvatar(boolean isAvatar) {
		this.isAvatar = isAvatar;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAvatorHost() {
		return avatorHost;
	}
	public void setAvatorHost(String avatorHost) {
		this.avatorHost = avatorHost;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	/**
	 * The URL is built fresh on each call from pic_url and avatorHost, so setAvatorHost must come
	 * first. Without it, toFullUrl receives a null host.
	 */
	public String getImgUrl(){
		return ImageUrlUtils.toFullUrl(pic_url, getAvatorHost());
	}
}
