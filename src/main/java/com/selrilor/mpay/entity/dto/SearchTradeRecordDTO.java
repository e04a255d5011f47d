/*
 * Holds paging values for a trade record query.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the SearchTradeRecord request values.
 */
public class SearchTradeRecordDTO {
	/**
	 * Both page and maxCount are Strings, so nothing here checks that they are numbers.
	 */
	private String page;
	private String maxCount;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}
}
