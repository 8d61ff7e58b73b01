/*
 * Holds live-room statistics as raw strings with no parsing or range checks, so callers must
 * convert any numbers themselves. Only hostRank is normalised: its setter stores "0" for null or
 * empty input. toString prints every field for logging.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;

public class EventMsgRoomInfo extends EventMsgBase {
	private String statusCode;
	private String cheerTotal;
	private String realCheerTotal;
	private String profitTotal;
	private String nickNum;
	private String loginNum;
	private String charmNum;
    private String hostRank;

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	public String getStatusCode() {
		return statusCode;
	}

	public void setCheerTotal(String cheerTotal) {
		this.cheerTotal = cheerTotal;
	}
	
	public String getCheerTotal() {
		return cheerTotal;
	}

	public void setProfitTotal(String profitTotal) {
		this.profitTotal = profitTotal;
	}
	
	public String getProfitTotal() {
		return profitTotal;
	}

	public void setNickNum(String nickNum) {
		this.nickNum = nickNum;
	}
	
	public String getNickNum() {
		return nickNum;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}
	
	public String getLoginNum() {
		return loginNum;
	}
	
	public void setRealCheerTotal(String realCheerTotal) {
		this.realCheerTotal = realCheerTotal;
	}
	
	public String getRealCheerTotal() {
		return realCheerTotal;
	}

	public void setCharmNum(String charmNum) {
		this.charmNum = charmNum;
	}
	
	public String getCharmNum() {
		return charmNum;
	}

    public String getHostRank() {
        return hostRank;
    }

    /**
     * StringUtils.isEmpty treats null and "" alike, so setHostRank(null) and setHostRank("") both
     * store "0". A blank such as " " has length one and is kept. The field is still null until
     * this setter is first called.
     */
    public void setHostRank(String hostRank) {
        if (StringUtils.isEmpty(hostRank)) {
            this.hostRank = "0";
        } else {
            this.hostRank = hostRank;
        }
    }

	@Override
	public String toString() {
		return "EventMsgRoomInfo{" +
				"statusCode='" + statusCode + '\'' +
				", cheerTotal='" + cheerTotal + '\'' +
				", realCheerTotal='" + realCheerTotal + '\'' +
				", profitTotal='" + profitTotal + '\'' +
				", nickNum='" + nickNum + '\'' +
				", loginNum='" + loginNum + '\'' +
				", charmNum='" + charmNum + '\'' +
                ", hostRank='" + hostRank + '\'' +
				'}';
	}
}
