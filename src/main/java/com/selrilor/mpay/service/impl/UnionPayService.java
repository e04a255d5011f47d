/*
 * Builds signed payment request bodies by talking to a secure device through the shared
 * ISCIFService handle. balanceEnquiry, purchase and billEnquiry each run the same sequence:
 * connect, take a time string, read or encrypt card data, join the MAC fields into one string, pad
 * it, MAC it in chunks, close, and fill a UnionPayBody from the captured responses. purchaseXml
 * turns a purchase body into a dom4j element tree. The class is a lazily created singleton, so
 * every caller shares one device handle.
 */
package com.selrilor.mpay.service.impl;

import com.selrilor.mpay.common.util.AsciiUtil;
import com.selrilor.mpay.common.util.NumberUtil;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf01Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf02Response;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.entity.unionpay.UnionPayBody;
import com.selrilor.mpay.entity.unionpay.UnionPayMerchant;
import com.selrilor.mpay.entity.unionpay.UnionPayOrder;
import com.selrilor.mpay.entity.unionpay.UnionPayTerminal;
import com.selrilor.mpay.entity.unionpay.UnionPayTransAmount;
import com.selrilor.mpay.entity.unionpay.UnionPayTransaction;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.IUnionpayService;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UnionPayService implements IUnionpayService{

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static UnionPayService instance = null;
	/**
	 * Taken from the SCIFService singleton when this object is built; each request method calls
	 * connect on it first and close after the MAC step.
	 */
	private ISCIFService sd = SCIFService.getInstance();
	
	@Override
	public String generateOrderId() {
		// The order id is two NumberUtil.getRandom(4) results joined as text.
		return "" + NumberUtil.getRandom(4) + NumberUtil.getRandom(4);
	}

	@Override
	public String getMerchantId() {
		return "000000000000000";
	}

	@Override
	public String getMerchantName() {
		return "examplepay";
	}

	@Override
	public String getCurrency() {
		return "156";
	}

	@Override
	public String getSpId() {
		return "0001";
	}

	@Override
	public String getOrgTransSerNo() {
		
		return NumberUtil.getRandom(6);
	}
	
	@Override
	public UnionPayBody balanceEnquiry(String bankCardNo, String bankCardPassword) throws Exception {
		
		sd.connect();
		
		// This one time string is passed to every encrypt call and to initKey5, and it also opens
		// the MAC input, so all values in one request are derived from the same string.
		String hashData = SCIFTimeManager.getCurrentTimeString();
		
		//get card info(tr2, tr3)
		ApduGetBankInfoResponse bankCardInfo = sd.getBankCardInfo(bankCardNo, hashData);
		//get acc
		ApduResponse encryptedAccount = sd.encryptAccount(bankCardInfo.getCardNo(), hashData);
		//get csn
		ApduReadBinaryEf02Response ef02 = sd.readBinaryEF02();
		//get cardholderInfo
		ApduReadBinaryEf01Response ef01 = sd.readBinaryEF01();
		//get pin
		ApduResponse encryptedPin = sd.encryptPIN(bankCardPassword, hashData);
		// The PIN is sent only as the device's encrypted result.
		String pin = encryptedPin.getData();
		
		
		String initValue = "0000000000000000";
		String subtime = hashData;
		String account1 = encryptedAccount.getData();
		String tr2 = bankCardInfo.getSecondTrackInfo();
		String tr3 = bankCardInfo.getThirdTrackInfo();
		String csn = ef02.getCsn();
		
		// The MAC input is these values joined by single spaces in this exact order, so any change
		// to the order or separators changes the MAC.
		String macsb = subtime + " " + account1 + " " + tr2 + " " + tr3 + " " + csn;
		macsb = AsciiUtil.convertAll(macsb);
		// A block of sixteen zero characters is prepended before the data.
		macsb = initValue + macsb;
		// The "80" marker is appended before padding, so it is present even when the data already
		// fills whole blocks.
		macsb = macsb + "80";
		
		// pad with zeros to a multiple of 16 hex chars
		if (macsb.length() % 16 != 0) {
			// For example, a length of 50 gives 50 % 16 = 2, so 14 zeros are added to reach 64; a
			// length of 64 skips the loop.
			for (long i=16 - macsb.length() % 16; i>0; i--) {
				macsb = macsb + "0";
			}
		}

		// The key must be set up from the same time string before any mac call.
		sd.initKey5(hashData);
		ApduResponse macResult = null;
		// MAC is computed in chunks of at most 496 hex chars
		for (int i = 0; i < macsb.length(); ) {
			if (macsb.length() <= 496) {
				macResult = sd.macUnique(macsb);
				break;
			} else {
				if ((macsb.length() - i) <= 496) {
					macResult = sd.macLast(macsb.substring(i, macsb.length()));
					break;
				} else if ((macsb.length() - i) > 496) {
					if (i == 0) {
						macResult = sd.macFirst(macsb.substring(i, i+496));
					} else {
						macResult = sd.macNext(macsb.substring(i, i+496));
					}
					i += 496;
				}
			}	
		}
		// The device is closed before the body is built, because the body uses only responses
		// already read.
		sd.close();
		
		UnionPayBody b = new UnionPayBody();
		b.setVersion("1.00");
		
		UnionPayTransaction t = new UnionPayTransaction();
		t.setType("BalanceEnquiry.APReq");
		t.setAccountNumber1(encryptedAccount.getData());
		t.setCardSerialNumber(ef02.getCsn());
		t.setTrack2Data(bankCardInfo.getSecondTrackInfo());
		t.setTrack3Data(bankCardInfo.getThirdTrackInfo());
		// The submit time is read again from SCIFTimeManager here, not copied from hashData.
		t.setSubmitTime(SCIFTimeManager.getCurrentTimeString());
		t.setDynamicKeyData(bankCardInfo.getProcessKeyData());
		t.setPin(pin);
		t.setCardholderIdInfo(ef01.getData());
		b.setTransaction(t);
		
		b.setMac(macResult.getData());
		
		return b;
	}

	/**
	 * Builds a cupMobile root with the body's xmlns, application and version attributes. It reads
	 * the merchant, terminal, order and transAmount objects without checks, so they must be
	 * non-null.
	 */
	public Element purchaseXml (UnionPayBody b)
	{
		Document doc = DocumentHelper.createDocument(); 
        doc.setXMLEncoding("UTF-8"); 
        Element cupMobile = doc.addElement("cupMobile");  
        cupMobile.addAttribute("xmlns", b.getXmlns()); 
        cupMobile.addAttribute("application", b.getApplication()); 
        cupMobile.addAttribute("version", b.getVersion()); 
        
        Element transaction = cupMobile.addElement( "transaction" ).addAttribute("type", b.getTransaction().getType()); 
        transaction.addElement("submitTime").addText(b.getTransaction().getSubmitTime()); 
		
		transaction.addElement("merchant").addAttribute("id", b.getTransaction().getMerchant().getId())
				.addAttribute("name", b.getTransaction().getMerchant().getName())
				.addAttribute("country", b.getTransaction().getMerchant().getCountry());
		
		transaction.addElement("terminal").addAttribute("id", b.getTransaction().getTerminal().getId());
		
		transaction.addElement("order").addAttribute("id", b.getTransaction().getOrder().getId());
		
		// Elements added without text are still written out as empty tags, keeping the full
		// element list in the output.
		transaction.addElement("settleDate");
		
		transaction.addElement("transAmount").addAttribute("currency", b.getTransaction().getTransAmount().getCurrency())
				.addText(b.getTransaction().getTransAmount().getNodeValue());
		
		transaction.addElement("billAmount");
		
		transaction.addElement("accountNumber1").addText(b.getTransaction().getAccountNumber1());
		
		transaction.addElement("pin").addText(b.getTransaction().getPin());
		
		transaction.addElement("nmiId");
		
		transaction.addElement("responseCode");
		
		transaction.addElement("origSubmitTime");
		
		transaction.addElement("transSerialNumber").addText(b.getTransaction().getTransSerialNumber());
		
		transaction.addElement("track2Data").addText(b.getTransaction().getTrack2Data());

		transaction.addElement("track3Data").addText(b.getTransaction().getTrack3Data());
	
		transaction.addElement("cardholderIdInfo").addText(b.getTransaction().getCardholderIdInfo());
	
		transaction.addElement("cardSerialNumber").addText(b.getTransaction().getCardSerialNumber());
	
		transaction.addElement("cmspReserved");

		transaction.addElement("accountBalance");
		
		transaction.addElement("upCashData");
		
		transaction.addElement("accountNumber2");
		
		transaction.addElement("expireDate");
		
		transaction.addElement("serviceInfo");
		
		transaction.addElement("dynamicKeyData").addText(b.getTransaction().getDynamicKeyData());
		
		transaction.addElement("SpId").addText(b.getTransaction().get_SpId());
		
		transaction.addElement("ICNumber");
		
		transaction.addElement("AcquiringCode");
		
		transaction.addElement("OrgTransSerNo");
		
		transaction.addElement( "DCData" );

        cupMobile.addElement("digest");
        
        cupMobile.addElement("signature");
        
        cupMobile.addElement("senderSignature");
        
        // The security chip type is always written as "01", whatever the body holds.
        cupMobile.addElement("securityChipTp").addText("01");
		
        cupMobile.addElement("mac").addText(b.getMac());
        
        // The root element is returned, and it stays attached to the document created above.
        return cupMobile;
	}
	
	@Override
	public UnionPayBody purchase(String cardNo, String bankCardPassword, String orderId,
			String teminalId, String merchantId, String merchantName, String transAmount, String transCurreny, String transSerialNumber, String spId) {
				
		// Same device sequence as balanceEnquiry, plus an encryption step for each merchant and
		// order field.
		sd.connect();
		
		String hashData = SCIFTimeManager.getCurrentTimeString();
		
		//get card info(tr2, tr3)
		ApduGetBankInfoResponse bankCardInfo = sd.getBankCardInfo(cardNo, hashData);
		//get acc
		ApduResponse encryptedAccount = sd.encryptAccount(bankCardInfo.getCardNo(), hashData);
		//get csn
		ApduReadBinaryEf02Response ef02 = sd.readBinaryEF02();
		//get cardholderInfo
		ApduReadBinaryEf01Response ef01 = sd.readBinaryEF01();
		//get pin
		ApduResponse encryptedPin = sd.encryptPIN(bankCardPassword, hashData);
		String pin = encryptedPin.getData();
		
		
		String initValue = "0000000000000000";
		String subtime = hashData;
		String account1 = encryptedAccount.getData();
		String tr2 = bankCardInfo.getSecondTrackInfo();
		String tr3 = bankCardInfo.getThirdTrackInfo();
		String csn = ef02.getCsn();
		// Merchant id, terminal id, order id, amount and currency are each encrypted with the
		// shared time string. The ciphertexts both go into the MAC input and are placed in the
		// body.
		String desmerchantId = sd.encrypt(merchantId, hashData).getData();
		String desteminalId = sd.encrypt(teminalId, hashData).getData();
		String desorderId = sd.encrypt(orderId, hashData).getData();
		String destransAmount = sd.encrypt(transAmount, hashData).getData();
		String destransCurrency = sd.encrypt(transCurreny, hashData).getData();
		
		// The MAC covers the encrypted order fields, the encrypted account, the serial number as
		// given, both tracks and the card serial number. The merchant name and spId are not part
		// of it.
		String macsb = subtime + " " + desmerchantId + " " + desteminalId + " " + desorderId + " " + destransAmount +  " " + destransCurrency  + " " + account1 + " " + transSerialNumber + " " + tr2 + " " + tr3 + " " + csn;
		macsb = AsciiUtil.convertAll(macsb);
		macsb = initValue + macsb;
		macsb = macsb + "80";
		
		// pad with zeros to a multiple of 16 hex chars
		if (macsb.length() % 16 != 0) {
			for (long i=16 - macsb.length() % 16; i>0; i--) {
				macsb = macsb + "0";
			}
		}

		sd.initKey5(hashData);
		ApduResponse macResult = null;
		// MAC is computed in chunks of at most 496 hex chars
		for (int i = 0; i < macsb.length(); ) {
			if (macsb.length() <= 496) {
				macResult = sd.macUnique(macsb);
				break;
			} else {
				if ((macsb.length() - i) <= 496) {
					macResult = sd.macLast(macsb.substring(i, macsb.length()));
					break;
				} else if ((macsb.length() - i) > 496) {
					if (i == 0) {
						macResult = sd.macFirst(macsb.substring(i, i+496));
					} else {
						macResult = sd.macNext(macsb.substring(i, i+496));
					}
					i += 496;
				}
			}	
		}
		sd.close();
		
		UnionPayBody b = new UnionPayBody();
		b.setVersion("1.01");
		
		UnionPayTransaction t = new UnionPayTransaction();
		t.setType("Purchase.APReq");
		t.setSubmitTime(SCIFTimeManager.getCurrentTimeString());
		t.setServiceInfo("");
		
		UnionPayMerchant m = new UnionPayMerchant();
		// The merchant id sent is the encrypted value, while the name stays as passed in.
		m.setId(desmerchantId);
		m.setName(merchantName);
		m.setCountry("156");
		t.setMerchant(m);
		
		UnionPayTerminal terminal = new UnionPayTerminal();
		terminal.setId(desteminalId);
		t.setTerminal(terminal);
		
		UnionPayOrder order = new UnionPayOrder();
		order.setId(desorderId);
		t.setOrder(order);

		UnionPayTransAmount ta = new UnionPayTransAmount();
		ta.setNodeValue(destransAmount);
		// The currency attribute holds the encrypted currency, not the plain code.
		ta.setCurrency(destransCurrency);
		t.setTransAmount(ta);
		
		t.setAccountNumber1(encryptedAccount.getData());
		t.setCardSerialNumber(ef02.getCsn());
		t.setTrack2Data(bankCardInfo.getSecondTrackInfo());
		t.setTrack3Data(bankCardInfo.getThirdTrackInfo());
		t.setSubmitTime(SCIFTimeManager.getCurrentTimeString());
		t.setDynamicKeyData(bankCardInfo.getProcessKeyData());
		t.setPin(pin);
		t.setCardholderIdInfo(ef01.getData());
		t.set_SpId(spId);
		t.setTransSerialNumber(transSerialNumber);
		
		b.setMac(macResult.getData());
		b.setTransaction(t);
		
		return b;

	}

	/**
	 * The private constructor makes getInstance the only way to get an object.
	 */
	private UnionPayService() {}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized UnionPayService getInstance() {
		if (instance == null) {
			instance = new UnionPayService();
		}
		return instance;
	}

	@Override
	public UnionPayBody downloadBankCardInfo(String account1, String pin) {
		return null;
	}

	@Override
	public UnionPayBody billEnquiry(String spId) {

		// Only the card serial number is read from the device here, so no card number or PIN is
		// needed.
		sd.connect();
		
		String hashData = SCIFTimeManager.getCurrentTimeString();
		
		//get csn
		ApduReadBinaryEf02Response ef02 = sd.readBinaryEF02();
		
		
		String initValue = "0000000000000000";
		String subtime = hashData;
		
		String csn = ef02.getCsn();
		
		// The MAC input is only the time string and the card serial number.
		String macsb = subtime + " " + csn ;
		macsb = AsciiUtil.convertAll(macsb);
		macsb = initValue + macsb;
		macsb = macsb + "80";
		
		// pad with zeros to a multiple of 16 hex chars
		if (macsb.length() % 16 != 0) {
			for (long i=16 - macsb.length() % 16; i>0; i--) {
				macsb = macsb + "0";
			}
		}

		sd.initKey5(hashData);
		ApduResponse macResult = null;
		// MAC is computed in chunks of at most 496 hex chars
		for (int i = 0; i < macsb.length(); ) {
			if (macsb.length() <= 496) {
				macResult = sd.macUnique(macsb);
				break;
			} else {
				if ((macsb.length() - i) <= 496) {
					macResult = sd.macLast(macsb.substring(i, macsb.length()));
					break;
				} else if ((macsb.length() - i) > 496) {
					if (i == 0) {
						macResult = sd.macFirst(macsb.substring(i, i+496));
					} else {
						macResult = sd.macNext(macsb.substring(i, i+496));
					}
					i += 496;
				}
			}	
		}
		sd.close();
		
		// No version is set on this body, unlike the other two requests.
		UnionPayBody b = new UnionPayBody();
	
		
		UnionPayTransaction t = new UnionPayTransaction();
		t.setType("BillEnquiry.APReq");
		t.setSubmitTime(SCIFTimeManager.getCurrentTimeString());
		
		// Empty merchant, terminal, order and amount objects are attached so the transaction has
		// non-null parts even though no values are filled.
		UnionPayMerchant m = new UnionPayMerchant();
		t.setMerchant(m);
		
		UnionPayTerminal terminal = new UnionPayTerminal();
		t.setTerminal(terminal);
		
		UnionPayOrder order = new UnionPayOrder();
		t.setOrder(order);

		UnionPayTransAmount ta = new UnionPayTransAmount();
		t.setTransAmount(ta);
		
		t.setCardSerialNumber(ef02.getCsn());

		t.setSubmitTime(SCIFTimeManager.getCurrentTimeString());

		t.set_SpId(spId);

		b.setMac(macResult.getData());
		b.setTransaction(t);
		
		return b;
	}
}
