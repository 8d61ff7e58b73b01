/*
 * States of the append-loading footer: loading, idle, no more data, or failed.
 */
package com.veltavio.zenraren.common.loader.helper.state;

public enum LoadMoreState {

	/**
	 * 加载中，不一定是首次加载，可能是笔头加载的等待
	 */
	LOADING,

	/**
	 * 空闲状态:等待用户触发下拉
	 */
	IDLE,

	/**
	 * 没有数据了
	 */
	NO_MORE,

	/**
	 * 出错
	 */
	ERROR

}
