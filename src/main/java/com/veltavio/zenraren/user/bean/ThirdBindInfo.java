/*
 * Holds an account's binding status: three int flags and a mobile string, each exposed through a
 * plain getter and setter.
 */
package com.veltavio.zenraren.user.bean;

/**
 * The flags are ints whose meaning is decided by the code that reads them.
 */
public class ThirdBindInfo {
	private int is_set_password;
	private int is_bind_mobile;
	private int is_check_mobile;
	private String mobile;


	public ThirdBindInfo() {

	}

	public int getIs_set_password() {
		return is_set_password;
	}

	public void setIs_set_password(int is_set_password) {
		this.is_set_password = is_set_password;
	}

	public int getIs_bind_mobile() {
		return is_bind_mobile;
	}

	public void setIs_bind_mobile(int is_bind_mobile) {
		this.is_bind_mobile = is_bind_mobile;
	}

	public int getIs_check_mobile() {
		return is_check_mobile;
	}

	public void setIs_check_mobile(int is_check_mobile) {
		this.is_check_mobile = is_check_mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
