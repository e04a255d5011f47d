/*
 * Balance query types. Each has a two-digit code sent as the parameter and Chinese text for
 * display. The codes run "01" to "08", one per constant, in declaration order.
 */
package com.selrilor.mpay.common.constants;

public enum SearchBalanceType {
	/**
	 * 余额查询方式
	 */
	TOTAL_MONEY("01", "总余额"),
	POINTS("02", "积分"),
	BROKERAGE("03", "佣金"),
	AVAILABLE_MONEY("04", "可用余额"),
	SINGLE_MONEY_LIMIT("05", "刷卡单笔限额"),
	DAILY_TIMES_LIMIT("06", "单日刷卡笔数限制"),
    
    // 用户余额查询
    TOTALPOINTS_MONEY("07","用户余额查询"),
    
    //用户所有查询
    ACCOUNTALL_MONEY("08","用户所有查询");

	SearchBalanceType(String type, String means) {
		this.type = type;
		this.means = means;
	}

	// type 传递的参数，means 页面显示的参数

	private String type;

	public String getType() {
		return type;
	}

	/**
	 * Enum constants are shared, so setting the type here changes it for every caller.
	 */
	public void setType(String type) {
		this.type = type;
	}

	private String means;

	public String getMeans() {
		return means;
	}

	public void setMeans(String means) {
		this.means = means;
	}
}
