/*
 * Carries one UnionPay mobile transaction as a flat set of strings plus five nested value objects:
 * merchant, terminal, order, transAmount and accountBalance. Every accessor only reads or writes
 * its field, so any defaulting, formatting or validation must happen in the code that fills the
 * object before it is mapped. In this class, type is the one field flagged as an attribute, and
 * the four TYPE_ constants hold request type strings, though nothing here checks that type equals
 * one of them. The underscore-prefixed fields each give an explicit paramName, so their mapped
 * names are set by the annotation rather than by the Java field names.
 */
package com.selrilor.mpay.entity.unionpay;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.BaseEntity;

/**
 * 银联移动支付请求交易实体
 *
 * <p/>
 */
public class UnionPayTransaction extends BaseEntity {

    /**
     * 账户余额交易请求类型
     */
    public static final String TYPE_BALANCE = "BalanceEnquiry.APReq";

    /**
     * 账单信息交易请求类型
     */
    public static final String TYPE_BILL = "BillEnquiry.APReq";

    /**
     * 消费交易请求类型
     */
    public static final String TYPE_PURCHASE = "Purchase.APReq";

    /**
     * 账户下载交易请求类型
     */
    public static final String TYPE_DOWNLOAD = "CardInfoRetrieval";
    /**
     * 客户信息
     */
    private String serviceInfo;

    /**
     * 持卡人身份信息
     */
    private String cardholderIdInfo;

    /**
     * 交易类型
     */
    @SelrilorXmlNode(isAttribute = true)
    private String type;

    /**
     * 账户下载请求
     */

    @SelrilorXmlNode(paramName = "spId")
    private String _SpId;// SpId

    /**
     * The paramName string sets this field's mapped name independently of the Java name, so
     * renaming _ICNumber leaves the mapped name unchanged, and editing the string changes it.
     */
    @SelrilorXmlNode(paramName = "ICNumer")
    private String _ICNumber;// IC application release number

    /**
     * Here the annotation's name is the field name without its leading underscore; keep the two in
     * step by hand if either is renamed.
     */
    @SelrilorXmlNode(paramName = "AcquiringCode")
    private String _AcquiringCode;// Acquirer code

    /**
     * Like the other underscore fields, this value is mapped under the annotation's paramName, not
     * under _OrgTransSerNo.
     */
    @SelrilorXmlNode(paramName = "OrgTransSerNo")
    private String _OrgTransSerNo;// Original transaction serial number

    /**
     * Stored and returned as the exact string given; no encoding or decoding happens in this
     * class.
     */
    @SelrilorXmlNode(paramName = "DCData")
    private String _DCData;// Encrypted data card account

    /**
     * 请求发起的时间
     */
    private String submitTime;

    /**
     * 账号
     */
    private String accountNumber1;

    /**
     * 密码（PIN）
     */
    private String pin;

    /**
     * 第二磁道等效数据
     */
    private String track2Data;

    /**
     * 第三磁道等效数据
     */
    private String track3Data;

    /**
     * 卡片序列号
     */
    private String cardSerialNumber;

    /**
     * 动态密钥
     */
    private String dynamicKeyData;

    /**
     * 商家信息
     */
    private UnionPayMerchant merchant;

    /**
     * 移动设备信息
     */
    private UnionPayTerminal terminal;

    /**
     * 订单信息
     */
    private UnionPayOrder order;

    /**
     * 清算日期
     */
    private String settleDate;

    /**
     * 交易金额和货币种类
     */
    private UnionPayTransAmount transAmount;

    /**
     * 账单金额
     */
    private String billAmount;

    /**
     * nmiid
     */
    private String nmiId;

    /**
     * 应答响应码
     */
    private String responseCode;

    /**
     * 订单的原来请求时间
     */
    private String origSubmitTime;

    /**
     * 交易流水号
     */
    private String transSerialNumber;

    /**
     * 移动支付业务保留域
     */
    private String cmspReserved;

    /**
     * 账户信息
     */
    private UnionPayBalance accountBalance;

    /**
     * 卡数据
     */
    private String upCashData;

    /**
     * 账号
     */
    private String accountNumber2;

    /**
     * 账号有效期
     */
    private String expireDate;

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getCardholderIdInfo() {
        return cardholderIdInfo;
    }

    public void setCardholderIdInfo(String cardholderIdInfo) {
        this.cardholderIdInfo = cardholderIdInfo;
    }

    /**
     * Returns whatever string was set, which may be null or a value outside the TYPE_ constants.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * accountNumber1 and accountNumber2 are independent fields; setting one never fills or clears
     * the other.
     */
    public String getAccountNumber1() {
        return accountNumber1;
    }

    public void setAccountNumber1(String accountNumber1) {
        this.accountNumber1 = accountNumber1;
    }

    /**
     * Returns the PIN string exactly as stored; this class applies no masking or transformation to
     * it.
     */
    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Track data is held as raw text; track2Data and track3Data are separate and neither is
     * derived from the other.
     */
    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(String track3Data) {
        this.track3Data = track3Data;
    }

    public String getCardSerialNumber() {
        return cardSerialNumber;
    }

    public void setCardSerialNumber(String cardSerialNumber) {
        this.cardSerialNumber = cardSerialNumber;
    }

    public String getDynamicKeyData() {
        return dynamicKeyData;
    }

    public void setDynamicKeyData(String dynamicKeyData) {
        this.dynamicKeyData = dynamicKeyData;
    }

    /**
     * Returns the same UnionPayMerchant object held in the field, so changes made through it alter
     * this transaction.
     */
    public UnionPayMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(UnionPayMerchant merchant) {
        this.merchant = merchant;
    }

    public UnionPayTerminal getTerminal() {
        return terminal;
    }

    public void setTerminal(UnionPayTerminal terminal) {
        this.terminal = terminal;
    }

    public UnionPayOrder getOrder() {
        return order;
    }

    public void setOrder(UnionPayOrder order) {
        this.order = order;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    /**
     * Returns the stored amount object itself, or null if none was set; callers reading currency
     * or nodeValue must check for null first.
     */
    public UnionPayTransAmount getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(UnionPayTransAmount transAmount) {
        this.transAmount = transAmount;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getNmiId() {
        return nmiId;
    }

    public void setNmiId(String nmiId) {
        this.nmiId = nmiId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getOrigSubmitTime() {
        return origSubmitTime;
    }

    public void setOrigSubmitTime(String origSubmitTime) {
        this.origSubmitTime = origSubmitTime;
    }

    public String getTransSerialNumber() {
        return transSerialNumber;
    }

    public void setTransSerialNumber(String transSerialNumber) {
        this.transSerialNumber = transSerialNumber;
    }

    public String getCmspReserved() {
        return cmspReserved;
    }

    public void setCmspReserved(String cmspReserved) {
        this.cmspReserved = cmspReserved;
    }

    /**
     * The balance arrives as a UnionPayBalance object, whose currency and nodeValue are both
     * strings to be parsed by the reader.
     */
    public UnionPayBalance getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(UnionPayBalance accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getUpCashData() {
        return upCashData;
    }

    public void setUpCashData(String upCashData) {
        this.upCashData = upCashData;
    }

    public String getAccountNumber2() {
        return accountNumber2;
    }

    public void setAccountNumber2(String accountNumber2) {
        this.accountNumber2 = accountNumber2;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Accessors keep the field's underscore, so callers use get_SpId and set_SpId rather than
     * getSpId and setSpId.
     */
    public String get_SpId() {
        return _SpId;
    }

    public void set_SpId(String _SpId) {
        this._SpId = _SpId;
    }

    public String get_ICNumber() {
        return _ICNumber;
    }

    public void set_ICNumber(String _ICNumber) {
        this._ICNumber = _ICNumber;
    }

    public String get_AcquiringCode() {
        return _AcquiringCode;
    }

    public void set_AcquiringCode(String _AcquiringCode) {
        this._AcquiringCode = _AcquiringCode;
    }

    public String get_OrgTransSerNo() {
        return _OrgTransSerNo;
    }

    public void set_OrgTransSerNo(String _OrgTransSerNo) {
        this._OrgTransSerNo = _OrgTransSerNo;
    }

    public String get_DCData() {
        return _DCData;
    }

    public void set_DCData(String _DCData) {
        this._DCData = _DCData;
    }
}
