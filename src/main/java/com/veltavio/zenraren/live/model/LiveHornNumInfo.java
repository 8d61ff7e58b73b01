/*
 * Holds an id and a count for a big horn and for a small horn, all as ints. Field names match the
 * snake_case keys, so a key missing from the data leaves its field at 0.
 */
package com.veltavio.zenraren.live.model;

public class LiveHornNumInfo {

	private int big_horn_id;
	private int big_horn_num;
	private int small_horn_id;
	private int small_horn_num;
	
	public int getBigHornId() {
		return big_horn_id;
	}
	public void setBigHornId(int big_horn_id) {
		this.big_horn_id = big_horn_id;
	}
	public int getBigHornNum() {
		return big_horn_num;
	}
	public void setBigHornNum(int big_horn_num) {
		this.big_horn_num = big_horn_num;
	}
	public int getSmallHornId() {
		return small_horn_id;
	}
	public void setSmallHornId(int small_horn_id) {
		this.small_horn_id = small_horn_id;
	}
	public int getSmallHornNum() {
		return small_horn_num;
	}
	public void setSmallHornNum(int small_horn_num) {
		this.small_horn_num = small_horn_num;
	}
	
	
}
