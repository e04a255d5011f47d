/*
 * Drives the low-level card driver directly, below SCIFService. Each test connects, runs one
 * driver step such as ATR, INFO or PPS, disconnects, and prints the boolean or bytes the step
 * returns. The static byte arrays are command templates, and getBankCardInfo stamps the current
 * time into one of them in place. No test asserts anything, so these tests fail only on an
 * exception.
 */
package com.selrilor.mpay.sd.driver;

import android.test.AndroidTestCase;

import com.selrilor.mpay.common.util.CalculateUtil;
import com.selrilor.mpay.common.util.PrintUtil;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.impl.SCIFService;
import com.sd.driver.SDDriverIO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SDDriverIOTest extends AndroidTestCase {
	private SDDriverIO sddrvier = SDDriverIO.getInstance();
	private ISCIFService sd = SCIFService.getInstance();

	private static byte[] readBinaryEF01 = { 0x00, (byte) 0xb0, (byte) 0x81, 0x00,
			0x40 };
	private static byte[] readBinaryEF02 = { 0x00, (byte) 0xb0, (byte) 0x82, 0x00,
			0x10 };
	private static byte[] readBinaryEF03 = { 0x00, (byte) 0xb0, (byte) 0x83, 0x00,
			0x7 };
	/**
	 * The first ten bytes equal the select array below, and aid_select carries ten more bytes
	 * after them.
	 */
	private static byte[] aid_select = { 0x00, (byte) 0xa4, 0x04, 0x00, 0x05,
			(byte) 0xa0, 0x00, 0x00, 0x03, 0x33, 0x43, 0x55, 0x50, 0x2d, 0x4d,
			0x4f, 0x42, 0x49, 0x4c, 0x45 };
	private static byte[] select = { 0x00, (byte) 0xa4, 0x04, 0x00, 0x05,
			(byte) 0xa0, 0x00, 0x00, 0x03, 0x33 };

	// bytes 5..11 are filled with the current date/time by getBankCardInfo()
	private static byte[] getBankCardInfo = { (byte) 0x80, (byte) 0xf8, 0x02,
			0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x80 };

	private static byte test[] = new byte[] { (byte) 0x80, (byte) 0xf8, 0x02,
			0x08 };

	private static byte initForDescrypt[] = { (byte) 0x80, (byte) 0x1a,
			0x03, 0x01, 0x12 };

	private static byte getProcessKeyData[] = { (byte) 0x9a, 0x53, (byte) 0xfa,
			0x30, 0x5a, 0x3a, 0x17, 0x63 };

	private static byte bankCardNo[] = { 0x62, 0x28, 0x48, 0x08, 0x10, 0x10, 0x40,
			0x48, 0x11, 0x3f };

	/**
	 * Equals initForDescrypt followed by bankCardNo and then getProcessKeyData, written out as one
	 * array.
	 */
	private static byte initForDescryptAll[] = { (byte) 0x80, 0x1a, 0x03, 0x01,
			0x12, 0x62, 0x28, 0x48, 0x08, 0x10, 0x10, 0x40, 0x48, 0x11, 0x3f,
			(byte) 0x9a, 0x53, (byte) 0xfa, 0x30, 0x5a, 0x3a, 0x17, 0x63 };

	private static byte writeKey[] = { (byte) 0x84, (byte) 0xf4, 0x02, 0x03, 0x08 };

	private static byte getRandom[] = { 0x00, (byte) 0x84, 0x00, 0x00, 0x08 };

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testSCIF_CONNECT() {
		// Prints the first three bytes of "AID" in the platform default charset before touching
		// the card.
		System.out.println("AID".getBytes()[0]);
		System.out.println("AID".getBytes()[1]);
		System.out.println("AID".getBytes()[2]);

		// Only this test calls connectCard before SCIF_CONNECT.
		sddrvier.connectCard();
		boolean b = sddrvier.SCIF_CONNECT();
		System.out.println("testConnect: connect--" + b);
		b = sddrvier.SCIF_DISCONNECT();
		System.out.println("testConnect: disconnect--" + b);
	}

	public void testSCIF_ATR() {
		boolean b = sddrvier.SCIF_CONNECT();
		System.out.println("testAtr: connect--" + b);
		b = sddrvier.SCIF_ATR();
		System.out.println("testAtr: atr--" + b);
		b = sddrvier.SCIF_DISCONNECT();
		System.out.println("testAtr: disconnect--" + b);
	}

	public void testSCIF_INFO() {
		boolean b = sddrvier.SCIF_CONNECT();
		System.out.println("testAtr: connect--" + b);
		byte[] bs = sddrvier.SCIF_INFO();
		System.out.println("testAtr: info--");
		PrintUtil.printByteHex(bs);
		b = sddrvier.SCIF_DISCONNECT();
		System.out.println("testAtr: disconnect--" + b);
	}

	public void testSCIF_PPS() {
		boolean b = sddrvier.SCIF_CONNECT();
		System.out.println("testPPS: connect--" + b);
		// PPS is sent after the ATR step within one connection, in the order connect, ATR, PPS,
		// disconnect.
		b = sddrvier.SCIF_ATR();
		System.out.println("testPPS: atr--" + b);
		b = sddrvier.SCIF_PPS();
		System.out.println("testPPS: pps--" + b);
		b = sddrvier.SCIF_DISCONNECT();
		System.out.println("testPPS: disconnect--" + b);
	}

	public void testPrint() {
		System.out.println(CalculateUtil
				.convertBinaryToHexString(new byte[] {
						(byte) 0x6a, (byte) 0x82 }));
	}

	/**
	 * Changes the shared static template itself and returns that same array, so every caller sees
	 * the latest timestamp and any reference returned earlier changes too.
	 */
	private byte[] getBankCardInfo() {
		Date date = new Date(System.currentTimeMillis());
		// 格式化输出
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = f.format(date);
		byte[] data = CalculateUtil.convertHexStringToBinaryTrimAll(dateStr);
		// Copies the converted bytes from index 5 on. The array has room for eight of them
		// (indices 5 to 12), so a longer result throws ArrayIndexOutOfBoundsException, and a
		// 7-byte result leaves the trailing 0x80 at index 12.
		for (int i = 0; i < data.length; i++) {
			getBankCardInfo[i + 5] = data[i];
		}
		return getBankCardInfo;
	}
}
