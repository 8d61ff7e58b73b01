package com.veltavio.zenraren.common.loader.helper.state;

/**
 * States of the whole page load, shown in place of the content.
 */
public enum LoadState {

	/**
	 * 显示内容，常规状态
	 */
	CONTENT,

	/**
	 * 加载中
	 */
	LOADING,

	/**
	 * 没有加载到内容
	 */
	EMPTY,

	/**
	 * 加载出错
	 */
	ERROR

}
