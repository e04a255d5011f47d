/*
 * Builds smart-card commands as hex strings, sends them over the shared SDDriverIO channel through
 * apdu, and wraps each hex reply in ApduResponse or a file-specific parser. Every command method
 * goes through apdu, which converts hex to bytes, sends them, and follows a 61xx status with an
 * 00C0 read of the rest. Callers call connect first, which resets the channel and selects the
 * application, and close afterwards, as SelrilorApplicationManager does. Protected commands first
 * call verify and, for some, getChallenge on the same channel, and only the last command's reply
 * is returned.
 */
package com.selrilor.mpay.service.impl;

import com.selrilor.mpay.common.constants.SCIFConstants;
import com.selrilor.mpay.common.util.AsciiUtil;
import com.selrilor.mpay.common.util.CalculateUtil;
import com.selrilor.mpay.common.util.StringUtil;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf01Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf02Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf03Response;
import com.selrilor.mpay.entity.sd.ApduReadRecordResponse;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.service.ISCIFService;
import com.sd.driver.SDDriverIO;

public class SCIFService implements ISCIFService {

	/**
	 * One driver instance held statically and shared by every call, so all commands go over this
	 * one channel.
	 */
	private static SDDriverIO sd = SDDriverIO.getInstance();
	private static SCIFService instance = null;

	@Override
	public ApduResponse select() {
		// Fixed select command; connect checks its reply to decide whether the card answered.
		String str = "00A4040005A00000033343" +
				"55502D4D4F42494C" + "45";
		String result = apdu(str);
		System.out.println("select后APDU返回:" + result);
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 检查设备中是否有SD卡
	 */
	@Override
	public boolean hasSDCard() {
		// Presence is whatever the driver's connectCard reports; connect also calls it before
		// opening the channel.
		return sd.connectCard();
	}

	/**
	 * 更新银行卡名称
	 */
	@Override
	public ApduResponse updateBankCardName(String cardNo, String cardName) {
		// cardNo sits in the P1 position, so it must be exactly two hex characters to keep the
		// command aligned.
		StringBuilder sb = new StringBuilder("80D4");
		sb.append(cardNo);
		sb.append("2414");
		// Asc码转换
		String s = AsciiUtil.convertAll(cardName);
		StringBuilder c = new StringBuilder(s);
		// Lc 14 hex is 20 bytes, so the converted name is padded with 00 pairs up to 40 hex
		// characters, e.g. 30 characters get five pairs; a name of 40 or more is sent unpadded.
		while (c.length() < 40) {
			c.append("00");
		}
		sb.append(c);
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 获取银行卡信息
	 */
	@Override
	public ApduGetBankInfoResponse getBankCardInfo(String hashData) {
		// hashData fills the 8-byte body declared by 08, so it should be 16 hex characters; the
		// trailing 80 follows it.
		String result = apdu("80F8020008" + hashData + "80");
		ApduGetBankInfoResponse res = ApduGetBankInfoResponse.build(result);
		return res;
	}

	/**
	 * 根据cardNo获取银行卡信息
	 */
	@Override
	public ApduGetBankInfoResponse getBankCardInfo(String cardNo, String hashData) {
		// Same command as the one-argument version, with cardNo in place of the fixed 00 after 02,
		// so it must be two hex characters.
		String result = apdu("80F802" + cardNo + "08" + hashData + "80");

		ApduGetBankInfoResponse res = ApduGetBankInfoResponse.build(result);
		return res;
	}

	/**
	 * mac算法
	 */
	@Override
	public ApduResponse mac(String macData, String type) {
		StringBuilder sb = new StringBuilder("80FA");
		// type fills P1 and is one of the SCIFConstants MAC values passed by the four wrappers
		// below.
		sb.append(type);
		sb.append("00");

		// Lc counts bytes at two hex characters each, so 16 characters of macData give 8, sent as
		// 08; the value must fit in one byte.
		byte length = (byte) (macData.length() / 2);
		String lc = CalculateUtil.convertBinaryToHexString(length);
		sb.append(lc);
		sb.append(macData);

		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * The four wrappers differ only in the SCIFConstants value passed as type.
	 */
	@Override
	public ApduResponse macUnique(String macData) {
		return mac(macData, SCIFConstants.MAC_UNIQUE);
	}

	@Override
	public ApduResponse macFirst(String macData) {
		return mac(macData, SCIFConstants.MAC_FIRST);
	}

	@Override
	public ApduResponse macNext(String macData) {
		return mac(macData, SCIFConstants.MAC_NEXT);
	}

	@Override
	public ApduResponse macLast(String macData) {
		return mac(macData, SCIFConstants.MAC_LAST);
	}

	/**
	 * 读取持卡人信息文件
	 */
	@Override
	public ApduReadBinaryEf01Response readBinaryEF01() {
		// Each EF read sends a fixed command and hands the raw hex reply, empty when the driver
		// returns nothing, to the matching build parser.
		String str = "00B0810040";
		String result = apdu(str);
		ApduReadBinaryEf01Response res = ApduReadBinaryEf01Response.build(result);
		return res;
	}

	/**
	 * 读取EF02文件（含卡片序列号）
	 */
	@Override
	public ApduReadBinaryEf02Response readBinaryEF02() {
		String str = "00B0820010";
		String result = apdu(str);
		ApduReadBinaryEf02Response res = ApduReadBinaryEf02Response.build(result);
		return res;
	}

	@Override
	public ApduReadBinaryEf03Response readBinaryEF03() {
		String str = "00B0830008";
		String result = apdu(str);
		ApduReadBinaryEf03Response res = ApduReadBinaryEf03Response.build(result);
		return res;
	}

	/**
	 * 写入交易日志
	 */
	@Override
	public ApduResponse updateTransLogRecord(String pin, String date, String time, String transType, String transAmount, String account, String merchantCode) {
		// verify runs first on the same channel; its reply is discarded and the write is sent
		// regardless.
		verify(pin);
		// 1E declares a 30-byte body, so date, time, transType, transAmount, account and
		// merchantCode together must come to 60 hex characters.
		String result = apdu("00DC002C1E" + date + time + transType + transAmount + account + merchantCode);
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 更新绑定卡信息
	 */
	@Override
	public ApduResponse updateBankInfoRecord(String pin, String p1Hex, String cardName, String cardNo, String track2, String track3, String validData, String rfu) {
		verify(pin);
		StringBuilder sb = new StringBuilder("");
		sb.append("00");
		sb.append("DC");
		// p1Hex fills P1 and must be two hex characters.
		sb.append(p1Hex);
		sb.append("24");

		// 数据长度及卡片数据
		sb.append("6C");
		sb.append(cardName);
		// Lc 6C is 108 bytes; cardName is padded with F to 40 characters and cardNo to 20, e.g. a
		// 19-digit cardNo gets one F, and longer values are not cut, so track2, track3, validData
		// and rfu must supply the remaining 156 hex characters.
		for (int i = 40 - cardName.length(); i > 0; i--) {
			sb.append("F");
		}
		sb.append(cardNo);
		for (int i = 20 - cardNo.length(); i > 0; i--) {
			sb.append("F");
		}
		sb.append(track2);
		sb.append(track3);
		sb.append(validData);
		sb.append(rfu);
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 读取交易日志记录
	 */
	@Override
	public ApduReadRecordResponse readTransLogRecord(String recordNo) {
		// recordNo goes into P1, so it must be two hex characters; 1E asks for a 30-byte record.
		String result = apdu("00B2" + recordNo + "2C1E");
		ApduReadRecordResponse res = ApduReadRecordResponse.build(result);
		return res;
	}

	/**
	 * 设置默认关联银行卡
	 */
	@Override
	public ApduResponse updateDefaultBankCard(String pin, String bankNo) {
		verify(pin);
		// Lc 08 with seven FF pad bytes leaves one byte for bankNo, so it must be two hex
		// characters.
		String result = apdu("00D6830008" + bankNo + "FFFFFFFFFFFFFF");
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 写入密钥
	 */
	@Override
	public ApduResponse writeKey(String pin) {
		// Order matters: verify, then getChallenge, then the key command on the same channel; only
		// the last reply is returned.
		verify(pin);
		getChallenge();

		StringBuilder sb = new StringBuilder("");
		sb.append("84F4011712");// 18
		sb.append("07");
		sb.append("18");// 24
		sb.append("00");
		sb.append("112233445566778899101112131415");
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 开启商城支付
	 */
	@Override
	public ApduResponse openStore() {
		StringBuilder sb = new StringBuilder("");
		// openStore and closeStore send the same fixed command except for P2, 01 versus 02.
		sb.append("80F6000100");
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 关闭商城支付
	 */
	@Override
	public ApduResponse closeStore() {
		StringBuilder sb = new StringBuilder("");
		sb.append("80F6000200");
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 锁卡
	 */
	@Override
	public ApduResponse lockCard() {
		// The PIN is the password held by SelrilorApplicationManager, so it must be set before
		// calling; verify pads it like any PIN.
		verify(SelrilorApplicationManager.getInstance().getSDcardPassword());
		getChallenge();

		StringBuilder sb = new StringBuilder("");
		sb.append("8026000000");
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 发送0084
	 */
	@Override
	public ApduResponse getChallenge() {
		StringBuilder sb = new StringBuilder("");
		// writeKey and lockCard send this right before their own command and discard its reply.
		sb.append("0084000008");// 8
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	@Override
	public ApduResponse verify(String pin) {
		StringBuilder sb = new StringBuilder("");
		sb.append("0020000008");// 8
		sb.append(pin);
		// Pads the PIN with F to the next multiple of 16 hex characters to fill the 8 bytes of Lc
		// 08, e.g. a 6-digit PIN gets 10 F; when the length is already a multiple of 16, remainder
		// is 16 and nothing is added.
		int remainder = 16 - pin.length() % 16;
		if (remainder < 16) {
			for (int i = 0; i < remainder; i++) {
				sb.append("F");
			}
		}
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	@Override
	public ApduResponse unblockPIN(String puk, String pin) {
		// Lc 10 hex is 16 bytes: the PUK and the PIN are each padded with F to 16 hex characters,
		// by the same rule as verify.
		StringBuilder sb = new StringBuilder("802C000010");
		sb.append(puk);
		int remainder = 16 - puk.length() % 16;
		if (remainder < 16) {
			for (int i = 0; i < remainder; i++) {
				sb.append("F");
			}
		}
		sb.append(pin);
		remainder = 16 - pin.length() % 16;
		if (remainder < 16) {
			for (int i = 0; i < remainder; i++) {
				sb.append("F");
			}
		}
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	@Override
	public ApduResponse changePIN(String oldPIN, String newPIN) {
		// Lc 07 covers oldPIN, one FF separator byte and newPIN, so the two PINs must total 12 hex
		// characters, for example 6 digits each.
		StringBuilder sb = new StringBuilder("805E010007");
		sb.append(oldPIN);
		sb.append("FF");
		sb.append(newPIN);
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	@Override
	public ApduResponse changePUK(String oldPUK, String newPUK) {
		// Same layout as changePIN, with P1 02 instead of 01.
		StringBuilder sb = new StringBuilder("805E020007");
		sb.append(oldPUK);
		sb.append("FF");
		sb.append(newPUK);
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 数据加密
	 * 
	 * @param encryptData
	 * @param hashData
	 */
	@Override
	public ApduResponse encrypt(String encryptData, String hashData) {
		// Key 3 is initialised with hashData before the data is converted and sent; the initKey3
		// reply is discarded.
		initKey3(hashData);
		// Asc码转换
		String s = AsciiUtil.convertAll(encryptData);

		StringBuilder sb = new StringBuilder("");
		sb.append("80");
		sb.append("FA");
		sb.append("00");
		sb.append("00");
		String lc = "08";// 08
		// Lc stays 08 for up to 16 converted characters; longer data rounds up to whole
		// 16-character blocks of 8 bytes each, e.g. 20 characters give (20/16+1)*8 = 16, sent as
		// 10.
		int length = s.length();
		if (length > 16) {
			if (length % 16 == 0) {
				byte i = (byte) (length / 16 * 8);
				lc = CalculateUtil.convertBinaryToHexString(i);
			} else {
				byte i = (byte) ((length / 16 + 1) * 8);
				lc = CalculateUtil.convertBinaryToHexString(i);
			}
		}
		sb.append(lc);
		sb.append(s);

		if (length % 16 != 0) {
			// 补0
			int remainder = 16 - length % 16;// 不够几位补几个0
			for (int i = 0; i < remainder; i++) {
				sb.append("0");
			}
		}
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 账号加密
	 * 
	 * @param account
	 * @param hashData
	 */
	@Override
	public ApduResponse encryptAccount(String account, String hashData) {
		initKey3(hashData);
		StringBuilder sb = new StringBuilder("");
		sb.append("80");
		sb.append("FA");
		sb.append("00");
		sb.append("00");
		// 去掉账号末尾补位的F
		int point = account.length();
		// Strips trailing F or f one character at a time; point > 0 stops the loop at an empty
		// string when the account is all F.
		while (point > 0 && account.substring(point - 1, point).toUpperCase().equals("F")) {
			point--;
		}
		String s = AsciiUtil.convertAll(account.substring(0, point));
		StringBuilder zeroTemp = new StringBuilder("");
		if (s.length() % 16 != 0) {
			// 补0
			int fill = 16 - s.length() % 16;// 不够几位补几个0
			while (fill > 0) {
				zeroTemp.append("0");
				fill--;
			}
			s = s + zeroTemp;
		}
		// After padding, s is a multiple of 16, so Lc is 8 bytes per block, e.g. 20 characters
		// padded to 32 give 16, sent as 10.
		byte length = (byte) (s.length() / 16 * 8);
		String lc = CalculateUtil.convertBinaryToHexString(length);
		sb.append(lc);
		sb.append(s);
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * PIN码加密
	 */

	@Override
	public ApduResponse encryptPIN(String PIN, String hashData) {
		// Uses initKey4 (APP_KEY_04), whereas encrypt and encryptAccount use initKey3.
		initKey4(hashData);
		StringBuilder sb = new StringBuilder("");
		sb.append("80");
		sb.append("FA");
		sb.append("00");
		sb.append("00");
		sb.append("08");
		// The first data byte after 08 is the PIN length in characters. The length byte and the
		// PIN are padded with F to 16 hex chars, so a 6-digit PIN fills the 8 bytes of Lc 08.
		byte dataLength = (byte) PIN.length();
		String dataLengthStr = CalculateUtil.convertBinaryToHexString(dataLength);
		sb.append(dataLengthStr);
		sb.append(PIN);
		if ((dataLengthStr.length() + PIN.length()) % 16 != 0) {
			// 补F
			int remainder = 16 - (dataLengthStr.length() + PIN.length()) % 16;// 不够几位补几个F
			for (int i = 0; i < remainder; i++) {
				sb.append("F");
			}
		}
		String result = apdu(sb.toString());
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 批量读取数据
	 * 
	 * @param length
	 *            长度
	 */
	@Override
	public ApduResponse getResponse(int length) {
		// The byte cast keeps only the low 8 bits, so 300 is sent as the same byte as 44.
		String len = CalculateUtil.convertBinaryToHexString((byte) length);
		String result = apdu("00C00000" + len);
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * index 13 初始化密钥
	 */

	@Override
	public ApduResponse initKey3(String hashData) {
		// initKey3 through initKey7 differ only in the APP_KEY constant placed in P1.
		return initKey(SCIFConstants.APP_KEY_03, hashData);
	}

	/**
	 * index 14 初始化密钥
	 */

	@Override
	public ApduResponse initKey4(String hashData) {
		return initKey(SCIFConstants.APP_KEY_04, hashData);
	}

	/**
	 * index 15 初始化密钥
	 */

	@Override
	public ApduResponse initKey5(String hashData) {
		return initKey(SCIFConstants.APP_KEY_05, hashData);
	}

	/**
	 * index 16 初始化密钥
	 */

	@Override
	public ApduResponse initKey6(String hashData) {
		return initKey(SCIFConstants.APP_KEY_06, hashData);
	}

	/**
	 * index 17 初始化密钥
	 */

	@Override
	public ApduResponse initKey7(String hashData) {
		return initKey(SCIFConstants.APP_KEY_07, hashData);
	}

	/**
	 * 初始化密钥
	 * 
	 * @param key
	 *            (p1)
	 */
	private ApduResponse initKey(String key,String hashData) {
		// Lc 08 declares an 8-byte hashData, so it should be 16 hex characters; 01 is P2 and 80
		// follows the data.
		String result = apdu("801A" + key + "0108" + hashData + "80");
		ApduResponse res = new ApduResponse(result);
		return res;
	}

	/**
	 * 发送APDU指令并返回响应
	 * 
	 * @param apdu
	 */
	@Override
	public String apdu(String apdu) {//发送的指令
		byte[] bs = CalculateUtil.convertHexStringToBinaryTrimAll(apdu);
		// A null reply from the driver skips the block below, so apdu returns an empty string,
		// which connect treats as no answer.
		bs = sd.SCIF_APDU(bs);
		System.out.println("bs1:" + bs);
		String result = "";
		if (bs != null) {//有读取到数据
			ApduResponse res = new ApduResponse(CalculateUtil.convertBinaryToHexString(bs));//读取的数据转换为APDU的RESPONSE
			System.out.println("apdu status:" + res.getResponseStatusCode());
			// 状态字61xx表示还有数据，用00C0指令读取剩余数据
			if (StringUtil.isNotEmpt(res.getResponseStatusCode())&&"61".equals(res.getResponseStatusCode().substring(0, 2))) {
				StringBuilder sb = new StringBuilder("");
				sb.append("00C00000");
				// The second status byte gives how many bytes are still waiting and becomes the
				// length of the 00C0 follow-up; the follow-up reply replaces the first one in the
				// result.
				sb.append(res.getResponseStatusCode().substring(2));
				System.out.println("apdu next data read:" + sb);
				bs = CalculateUtil.convertHexStringToBinaryTrimAll(sb.toString());
				bs = sd.SCIF_APDU(bs);
				System.out.println("bs2:" + bs);
			}
			result = CalculateUtil.convertBinaryToHexString(bs);
		}
		return result;
	}

	/**
	 * 连接
	 */
	@Override
	public String connect() {
		// connectCard runs first; if the channel fails to open, it is disconnected and reopened
		// once before the ATR is read.
		sd.connectCard();
		if (!sd.SCIF_CONNECT()) {
			sd.SCIF_DISCONNECT();
			sd.SCIF_CONNECT();
			sd.SCIF_ATR();
		} else {
			sd.SCIF_ATR();
		}
		String result = select().getFullData();
		// An empty select reply triggers one full reset and a second select; if that is also
		// empty, the empty string is returned.
		if (result == null || "".equals(result)) {
			sd.SCIF_DISCONNECT();
			sd.SCIF_CONNECT();
			sd.SCIF_ATR();
			result = select().getFullData();
		}
		// Stamps the shared time that SCIFTimeManager's current-time readers return afterwards.
		SCIFTimeManager.getNewTime();
		return result;
	}

	@Override
	public void close() {
		sd.SCIF_DISCONNECT();
	}

	public boolean isConnected() {
		// Uses a fresh ATR request as the connection check, so each call talks to the card.
		return sd.SCIF_ATR();
	}

	/**
	 * Lazily created and synchronized so that concurrent first calls share one instance; the
	 * private constructor blocks other creation.
	 */
	public synchronized static SCIFService getInstance() {
		if (instance == null) {
			instance = new SCIFService();
		}
		return instance;
	}

	private SCIFService() {
	}

}
