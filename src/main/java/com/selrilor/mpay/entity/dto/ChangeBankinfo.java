/*
 * Holds a bank card's number, name and serial number as strings.
 */
package com.selrilor.mpay.entity.dto;

public class ChangeBankinfo {
	private String cardNo;
	private String bankcardName;
	private String cardSeriNo;

	public String getCardNo() {
		return cardNo;
	}

	public String getBankcardName() {
		return bankcardName;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setBankcardName(String bankcardName) {
		this.bankcardName = bankcardName;
	}

	public String getCardSeriNo() {
		return cardSeriNo;
	}

	public void setCardSeriNo(String cardSeriNo) {
		this.cardSeriNo = cardSeriNo;
	}

	/**
	 * Returns only bankcardName, or null if it is unset, so any text rendering of this object
	 * shows the card name.
	 */
	@Override
	public String toString() {
		return this.bankcardName;
	}
	
	
}
