/*
 * Runs the card service against a physical card: each test connects through the shared
 * SCIFService, sends PIN, bank-card, record, binary-file or MAC commands, and closes. Most tests
 * only print responses. Only test, testReadBinaryEf01 and testLockCard assert status codes or file
 * fields, and testBankCardName fails on any exception. Several tests write to the card (names,
 * PINs, default card, records, lock), so the card's contents differ after they run.
 */
package com.selrilor.mpay.sd;

import android.test.AndroidTestCase;

import com.selrilor.mpay.common.util.AsciiUtil;
import com.selrilor.mpay.entity.sd.ApduGetBankInfoResponse;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf01Response;
import com.selrilor.mpay.entity.sd.ApduReadBinaryEf02Response;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.SCIFTimeManager;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

import java.io.UnsupportedEncodingException;

public class BankCardTest extends AndroidTestCase {
	/**
	 * Every test uses this one instance from getInstance and pairs connect with close on it.
	 */
	private ISCIFService service = SCIFService.getInstance();

	/**
	 * Connects, reads the name at index 01, verifies the PIN, fetches a challenge, then renames
	 * card 01. The full response data of the rename must be exactly 9000.
	 */
	public void test() {
		String r = service.connect();
		System.out.println(r + "111");
		ApduGetBankInfoResponse res = service
				.getBankCardInfo("01", SCIFTimeManager.getCurrentTimeString());
		System.out.println(res.getCardName());

		String str = AsciiUtil.convertAll("ILOVEYOU");
		System.out.println(str);

		ApduResponse response = service.verify("123456");
		System.out.println(response.getFullData());
		response = service.getChallenge();
		System.out.println(response);
		response = service.updateBankCardName("01", "10000000000000000000");
		System.out.println(response.getFullData());

		assertEquals("9000", response.getFullData());

		service.close();
		System.out.println(response.getFullData() + "000");
	}

	public void testBankCardName() {
		try {
			service.connect();
			ApduGetBankInfoResponse res = service.getBankCardInfo("00",
					SCIFTimeManager.getCurrentTimeString());
			System.out.println(res.getCardName());
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		} finally {
			service.close();
		}
	}

	/**
	 * Exceptions are only printed here, so this test passes even when the rename throws.
	 */
	public void testChangeBankCardName() {
		try {
			service.connect();
			service.verify("123456");
			ApduResponse res = service.updateBankCardName("04", "iloveu");
			System.out.println(res.getFullData());
		} catch (Exception e) {
			System.out.println(e);

		} finally {
			service.close();
		}
	}

	/**
	 * Both unblock results are discarded, so the test only shows that the calls return without
	 * throwing.
	 */
	public void testUnblock() {
		service.connect();
		service.unblockPIN("654321", "123456");
		service.unblockPIN("123456", "123456");
		service.close();
	}
	
	/** The phone field (bytes 41-56) ends where the reserved bytes (57-63) start. */
	public void testReadBinaryEf01() {
		// close runs before the assertions, so the connection is released even when a field does
		// not match.
		service.connect();
		ApduReadBinaryEf01Response response = service.readBinaryEF01();
		service.close();
		assertEquals("31333830303030303030310000000000", response.getPhone());
		assertEquals("FFFFFFFFFFFFFF", response.getReserved());
	}

	public void testReadBinaryEf03() {
		service.connect();
		ApduResponse response = service.readBinaryEF03();
		System.out.println(response.getData());
		service.close();
	}
	
	public void testUpdateDefaultBankCard(){
		service.connect();
		ApduResponse result = service.updateDefaultBankCard("123456", "01");
		System.out.println(result.getFullData());
		service.close();
	}
	
	public void testEF02(){
		service.connect();
		ApduReadBinaryEf02Response res = service.readBinaryEF02();
		System.out.println(res.getData());
		service.close();
	}
	/**
	 * Round-trips a hex string through revertAll and then convertAll and prints both results. No
	 * assertion compares them.
	 */
	public void testAscii() throws UnsupportedEncodingException{
		String str="E591B5E591B5E591B5E591B50000000000000000";
		String a = AsciiUtil.revertAll(str);
		System.out.println(new String(a));
		String  b=AsciiUtil.convertAll(a);
		System.out.println(b);
	}
	public void testAddRecordBank(){
		service.connect();
		// The challenge is fetched before the record is written, in the same session, and its
		// result is not checked.
		service.getChallenge();
		ApduResponse result = service.updateBankInfoRecord("123456", "02", "2", "6282221911001286122", 
		"37D123446E69B9FFB8897E009FEC8D2E1800000F", 
		"010496271CEE9E0D80E58C276BDD43A88D69F94A2E352FAF3A6152DD99B786960BE17CC690C2D7C041AE0B260894CDEB675100000000", 
		"1001", "FFFF");
		
		System.out.println("update record:"+result.getFullData());
		service.close();
	}
	
	public void testSelect(){
		service.connect();
		service.verify("123456");
		service.getBankCardInfo("00",
				SCIFTimeManager.getCurrentTimeString());
		service.close();
	}
	
	public void testMac(){
		service.connect();
		// The second argument is the MAC mode, given here as the literal string 07.
		ApduResponse macData = service.mac("80FA0700FD80FA0500F80000000000000000323031323038323231363037323620303630364633453337383834433445303742413538343843393235414642393045303841463133463335364630394338203337313936373343443637384244303844393436313044343430313037394344373630303030304620303130344242364330353344333838303730393737323732354241314244434339443232344146383737303535444237363941353943353732354132454446323138433341424633333045324435334144343236453436453145333546304441323644393030303030303030204134423943424132463739343331343530313030800000000000", "07");
		System.out.println("macData:"+macData.getData());
		service.close();
	}
	
	/** Locking verifies the PIN the user gave: after a PIN change no try is used up. */
	public void testLockCard() {
		// The manager's stored card password is set to the same value that changePIN writes as the
		// new PIN, before any card command runs.
		SelrilorApplicationManager.getInstance().setSDcardPassword("246810");
		service.connect();
		service.changePIN("123456", "246810");
		service.lockCard();
		// A verify with a PIN other than the current one must answer status 63C2.
		assertEquals("63C2", service.verify("000000").getResponseStatusCode());
		service.close();
	}

	/**
	 * Checks whether a card is present without connecting first.
	 */
	public void testHasSDCard(){
		boolean flag=service.hasSDCard();
		if(flag)
		System.out.println("有");
		else
		System.out.println("无");
	}
}
