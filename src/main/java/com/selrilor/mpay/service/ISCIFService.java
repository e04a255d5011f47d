package com.selrilor.mpay.service;

import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf01Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf02Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf03Response;
import com.selrilor.mpay.entity.sd.ApduReadRecordResponse;
import com.selrilor.mpay.entity.sd.ApduResponse;

/**
 * Commands to the IC chip. Every method besides connect() and hasSDCard() expects an open
 * connection, and the caller ends the session with close().
 */
public interface ISCIFService {

	/**
	 * 连接IC
	 * 
	 * @return String: ok表示成功,其他表示失败
	 */
	public String connect();

	/**
	 * 关闭连接
	 */
	public void close();

	/**
	 * 验证PIN码
	 * 
	 * @param pin
	 * @return
	 */
	public ApduResponse verify(String pin);

	/**
	 * 用PUK解锁PIN码
	 * 
	 * @param puk
	 *            PUK码
	 * @param newPin
	 *            新PIN码
	 * @return
	 */
	public ApduResponse unblockPIN(String puk, String newPin);

	/**
	 * 更改PIN码
	 * 
	 * @param oldPin
	 *            旧PIN码
	 * @param newPin
	 *            新PIN码
	 * @return
	 */
	public ApduResponse changePIN(String oldPin, String newPin);

	/**
	 * 更改PUK码
	 * 
	 * @param puk
	 *            旧PUK码
	 * @param newPuk
	 *            新PUK码
	 * @return
	 */
	public ApduResponse changePUK(String puk, String newPuk);

	/**
	 * 获取随机数
	 * 
	 * @return
	 */
	public ApduResponse getChallenge();

	/**
	 * 更新银行卡名称
	 * 
	 * @param cardIndex
	 *            银行卡Index(00-04)
	 * @param cardName
	 *            银行卡名称
	 * @return
	 */
	public ApduResponse updateBankCardName(String cardIndex, String cardName);

	/**
	 * 用银行卡密钥对数据进行加密(ECB模式)
	 * 
	 * @param data
	 *            需要加密的数据
	 * @param random
	 *            8个字节的16进制数
	 * @return
	 */
	public ApduResponse encrypt(String data, String random);

	/**
	 * 密码加密
	 * 
	 * @param PIN
	 *            输入的PIN码
	 * @param random
	 *            8个字节的16进制数
	 * @return
	 */
	public ApduResponse encryptPIN(String PIN, String random);

	/**
	 * 帐号加密(ECB模式)
	 * 
	 * @param account
	 *            明文的帐号
	 * @param random
	 *            8个字节的16进制数
	 * @return
	 */
	public ApduResponse encryptAccount(String account, String random);

	/**
	 * 初始化MAC密钥(初始化种子密钥)
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse initKey3(String data);

	/**
	 * 初始化MAC密钥(初始化签到密钥)
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse initKey4(String data);

	/**
	 * 初始化PIN密钥
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse initKey5(String data);

	/**
	 * 初始化PAY密钥
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse initKey6(String data);

	/**
	 * 初始化TAC密钥
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse initKey7(String data);

	/**
	 * 用IC卡计算MAC
	 * 
	 * @param mac_data
	 *            MAC数据
	 * @param type
	 *            Mac模式(SCIFConstants.MAC_*)
	 * @return
	 */
	public ApduResponse mac(String mac_data, String type);

	/**
	 * 启用SDE（SDCard E-Cache）
	 * 
	 * @return
	 */
	public ApduResponse openStore();

	/**
	 * 停止SDE（SDCard E-Cache）
	 * 
	 * @return
	 */
	public ApduResponse closeStore();

	/**
	 * 重置IC卡
	 * 
	 * @return
	 */
	public ApduResponse select();

	/**
	 * 锁定IC卡
	 * 
	 * @return
	 */
	public ApduResponse lockCard();

	/**
	 * TDES算法（内）
	 * 
	 * @param key
	 * @return
	 */
	public ApduResponse writeKey(String key);

	/**
	 * mac（不带0x80FA05，认证）
	 * 
	 * @param data
	 *            单包数据
	 * @return
	 */
	public ApduResponse macFirst(String data);

	/**
	 * mac (不带0x80FAFD，认证)
	 * 
	 * @param data
	 *            单包数据
	 * @return
	 */
	public ApduResponse macNext(String data);

	/**
	 * mac（带0x80FAFD，认证）
	 * 
	 * @param data
	 *            多包最后一包数据
	 * @return
	 */
	public ApduResponse macLast(String data);

	/**
	 * Mac (带0x80FAFD，单包，认证)
	 * 
	 * @param data
	 * @return
	 */
	public ApduResponse macUnique(String data);

	/**
	 * 获取指定SW1 SW2长度的APDU指令
	 * 
	 * @param le
	 * @return
	 */
	public ApduResponse getResponse(int le);

	/**
	 * 获取某条交易明细(包过 消费/充值 日期/时间 消费/充值类型
	 * 
	 */
	public ApduReadRecordResponse readTransLogRecord(String index);

	/**
	 * 更新某条交易明细
	 */
	public ApduResponse updateTransLogRecord(String pin, String date,
			String time, String transType, String transAmount, String account, String merchantCode);

	/**
	 * 获取银行卡信息
	 * 
	 * @param datetime
	 * @return
	 */
	public ApduGetBankInfoResponse getBankCardInfo(String datetime);

	/**
	 * 获取银行卡信息
	 * 
	 * @param cardIndex 卡号索引
	 * @param datetime
	 * @return
	 */
	public ApduGetBankInfoResponse getBankCardInfo(String cardIndex, String datetime);

	/**
	 * 更新指定卡号索引的卡信息
	 * 
	 * @param cardIndex
	 *            卡号索引
	 * @return
	 */
	public ApduResponse updateBankInfoRecord(String pin, String cardIndex, String cardName, String cardNo,
			String track2, String track3, String validData, String rfu);

	/**
	 * 设置默认卡
	 * 
	 * @param cardIndex
	 *            卡号索引
	 * @return
	 */
	public ApduResponse updateDefaultBankCard(String pin, String cardIndex);

	
	/**
	 * These three reads have no arguments. Each returns its own response type for one file.
	 */
	public ApduReadBinaryEf03Response readBinaryEF03();
	
	public ApduReadBinaryEf01Response readBinaryEF01();
	
	public ApduReadBinaryEf02Response readBinaryEF02();
	
	/**
	 * 私有协议APDU发送及接收响应
	 * @param apdu
	 * @return
	 */
	public String apdu(String apdu);
	
	/**
	 * 判断是否有SD卡
	 * @return
	 */
	public boolean hasSDCard();
	
}
