/*
 * Trade-record query reply: the inherited return code plus the paging counters and the list of
 * records.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;

import java.util.List;

/**
 * 查询交易记录
 *
 */
public class ResponseSearchTradeRecord extends ResponseGeneral {

	/**
	 * count, maxCount and page stay strings, so they must be converted before working out how many
	 * pages remain.
	 */
	private String count;

	private String maxCount;

	private String page;

	/**
	 * The annotation declares this field a list whose items are ResponseSearchTradeRecordParam,
	 * each one under an element named record.
	 */
	@SelrilorXmlNode(isList = true, itemClass = ResponseSearchTradeRecordParam.class, itemParamName = "record")
	private List<ResponseSearchTradeRecordParam> result;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public List<ResponseSearchTradeRecordParam> getResult() {
		return result;
	}

	public void setResult(List<ResponseSearchTradeRecordParam> result) {
		this.result = result;
	}
}
