/*
 * Keeps process-wide session values in one lazily created singleton: plain getters and setters for
 * agent, terminal, holder, card password and SD directory fields, plus timestamps and serial
 * numbers built from a shared dateTime. getNewDateTime and getNewTime refresh dateTime, while
 * getCurrentTime and getSerialNumber reuse it and create it only when none exists. The card serial
 * number is read lazily from the card through SCIFService and cached.
 */
package com.selrilor.mpay.service.impl;

import com.selrilor.mpay.common.util.NumberUtil;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf02Response;
import com.selrilor.mpay.service.ISCIFService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelrilorApplicationManager {

	private static SelrilorApplicationManager instance = null;
	/**
	 * Card service captured at construction; only getCardSerialNumber uses it.
	 */
	private ISCIFService sd = SCIFService.getInstance();
	private String agentNumber;
	private String termid;
	private String realName;
	private String tecoin;
	private String aecoin;
	private String integral;
	private String bindingmobile;
	private String cardSerialNumber;
	/**
	 * Shared by all the time methods; it changes only when getNewDateTime or getNewTime runs, or
	 * when it is first needed.
	 */
	private Date dateTime;
	private final String DATE_TIME = "yyyyMMddHHmmss";
	private final String DATE_TIME_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
	private final String SERIAL_NUMBER_OF_DATE_TIME = "yyMMddHHmmss";
	private final int SERIAL_NUMBER_END_LENGTH = 4;
	/**
	 * One formatter reused by every time method, each of which reapplies its own pattern before
	 * formatting, so none relies on the pattern another left.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat();
	private String SDcardPassword;
	private String SDcardDirPath=null;
	/**
	 * Flag set by callers; it is not derived from the card check in getCardSerialNumber.
	 */
	private Boolean isSDcard=false;
	public static synchronized SelrilorApplicationManager getInstance() {
		if (instance == null) {
			instance = new SelrilorApplicationManager();
		}
		return instance;
	}
	
	private SelrilorApplicationManager(){}
	
	
	public String getNewDateTime(){
		dateTime = new Date(System.currentTimeMillis());
		sdf.applyPattern(DATE_TIME);
		return sdf.format(dateTime);
	}
	
	public String getNewTime(){
		dateTime = new Date(System.currentTimeMillis());
		sdf.applyPattern(DATE_TIME_SSS);
		return sdf.format(dateTime);
	}
	
	public String getCurrentTime() {
		if (dateTime == null) {
			dateTime = new Date(System.currentTimeMillis());
		}
		sdf.applyPattern(DATE_TIME);
		return sdf.format(dateTime);
	}
	
	public String getSerialNumber(){
		if (dateTime == null) {
			dateTime = new Date(System.currentTimeMillis());
		}
		sdf.applyPattern(SERIAL_NUMBER_OF_DATE_TIME);
		String dateStr = sdf.format(dateTime);
		// The serial number is the 12 characters of yyMMddHHmmss from dateTime followed by
		// NumberUtil.getRandom(4); two calls without a refresh share the date part.
		return new StringBuilder(dateStr).append(NumberUtil.getRandom(SERIAL_NUMBER_END_LENGTH)).toString();
	}
	
	public String getAgentNumber() {
		return agentNumber;
	}
	
	public void setAgentNumber(String agentNumber) {
		this.agentNumber = agentNumber;
	}

	public String getTermid() {
		return termid;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	public String getTecoin() {
		return tecoin;
	}

	public void setTecoin(String tecoin) {
		this.tecoin = tecoin;
	}

	public String getAecoin() {
		return aecoin;
	}

	public void setAecoin(String aecoin) {
		this.aecoin = aecoin;
	}
	
	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getBindingmobile() {
		if(bindingmobile!=null&&!"".equals(bindingmobile)){
			
		}else{
			
		}
		return bindingmobile;
	}

	public void setBindingmobile(String bindingmobile) {
		this.bindingmobile = bindingmobile;
	}

	public String getCardSerialNumber() {
		// Reads the card only when no non-empty value is cached and a card is present; otherwise
		// returns the cached value or an empty string, never null.
		if(cardSerialNumber==null||"".equals(cardSerialNumber)){
			if(sd.hasSDCard()){
				try {
					sd.connect();
					ApduReadBinaryEf02Response res = sd.readBinaryEF02();
					cardSerialNumber = res.getCsn();
				} finally {
					sd.close();
				}
			}
		}
		return cardSerialNumber!=null?cardSerialNumber:"";
	}

	public void setCardSerialNumber(String cardSerialNumber) {
		this.cardSerialNumber = cardSerialNumber;
	}

	public boolean getHasSDcard() {
		return isSDcard;
	}

	public void setHasSDcard(boolean isSDcard) {
		this.isSDcard = isSDcard;
	}

	public String getSDcardPassword() {
		return SDcardPassword;
	}

	public void setSDcardPassword(String sDcardPassword) {
		SDcardPassword = sDcardPassword;
	}

	public String getSDcardDirPath() {
		return SDcardDirPath;
	}

	public void setSDcardDirPath(String sDcardDirPath) {
		SDcardDirPath = sDcardDirPath;
	}
	
}
