/*
 * Holds the search type of a balance query.
 */
package com.selrilor.mpay.entity.dto;

/**
 * Plain holder for the SearchBalance request values.
 */
public class SearchBalanceDTO {
	private String searchType;

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
