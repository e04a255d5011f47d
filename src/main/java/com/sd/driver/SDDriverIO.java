/*
 * Exchanges framed commands with a card reached through a file on external storage. connectCard
 * runs first: it finds the directory holding the card file, searching storage when the manager has
 * none stored, and sets writeRoot. Each SCIF_ method then builds a frame in the shared sd buffer:
 * two-byte counter, two-byte command, two-byte length, payload, and an XOR checksum. It passes the
 * path and frame to native sendARsp and accepts the reply only when bytes 2–3 are zero.
 * SCIF_CONNECT seeds the shared counter ssc from its reply, and each accepted reply advances it.
 */
package com.sd.driver;

import android.os.Environment;
import android.util.Log;

import com.selrilor.mpay.service.impl.SelrilorApplicationManager;

import java.io.File;

public class SDDriverIO {

	/**
	 * Holds the card-file directory between calls; connectCard reads it and getDirPath stores it.
	 */
	private SelrilorApplicationManager applicationManager = SelrilorApplicationManager.getInstance();

	static {
		System.loadLibrary("sddriverio");
	}

	private static SDDriverIO instance = null;

	private SDDriverIO() {
	}

	public static SDDriverIO getInstance() {
		if (null == instance) {
			instance = new SDDriverIO();
		}
		return instance;
	}

	/**
	 * Outgoing frame buffer reused by every command, so each call overwrites the previous frame.
	 */
	public byte[] sd = new byte[300];
	public byte[] rsp = null;

	private native byte[] sendARsp(String path, byte data[]);

	private String root = null;

	public String error = "init";// debug use

	/**
	 * Sequence counter written big-endian into bytes 0–1 of each frame after CONNECT.
	 */
	private int ssc = 0;

	private String writeRoot;

	/**
	 * Integer to 2 bytes
	 */
	public static byte[] intToTwoBytes(int value) {
		byte[] temp = new byte[2];
		// Keeps the low 16 bits big-endian: 0x1234 gives {0x12, 0x34}, and 0x10005 gives {0x00,
		// 0x05}.
		temp[0] = (byte) ((value >> 8) & 0xff);
		temp[1] = (byte) ((value >> 0) & 0xff);
		return temp;
	}

	/**
	 * 选取某两个字节转化为整型数据
	 */
	public static int TwoBytesToInt(byte[] originalData, int startIndex) {
		int high = originalData[startIndex + 0];
		int low = originalData[startIndex + 1];
		// Adding 256 undoes sign extension, so bytes 0x01, 0xF4 give 1*256 + 244 = 500.
		if (high < 0) {
			high = 256 + high;
		}
		high = high << 8;

		if (low < 0) {
			low = 256 + low;
		}
		return high + low;
	}

	private byte[] doCommandExg(byte[] sd) {
		try {
			// Any exception becomes a null reply, which every caller treats as failure, and its
			// message is appended to error.
			rsp = sendARsp(writeRoot, sd);
		} catch (Exception e) {
			error = error.concat("exp " + e.getMessage());
			rsp = null;
		}
		return rsp;
	}

	public boolean connectCard() {
		return connectCard(null, null);
	}

	public boolean connectCard(String dirPathFolderName, String dirPathFileName) {
		boolean ret = true;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			if (applicationManager.getSDcardDirPath() == null
					|| "".equals(applicationManager.getSDcardDirPath())) {
				File sdDir = Environment.getExternalStorageDirectory()
						.getParentFile();
				System.out.println("sdDir:" + sdDir.toString());
				// If the storage directory's parent is "/", the search starts at "/<storage name>"
				// instead of the filesystem root.
				if (sdDir.toString().equals("/")) {
					sdDir = new File("/"
							+ Environment.getExternalStorageDirectory()
									.getName());
				}
				getDirPath(sdDir);
			}

			if (dirPathFolderName == null || "".equals(dirPathFolderName)) {
				root = applicationManager.getSDcardDirPath();
			} else {
				root = "/" + dirPathFolderName + "/";
			}

			System.out.println("root:" + root);
			// Null when no stored directory exists and the search found no card file.
			if (root == null) {
				return false;
			}

			if (dirPathFileName == null || "".equals(dirPathFileName)) {
				try {
					// Three candidate paths are tried in order. If none exists, writeRoot keeps
					// the last one and the method still returns true.
					writeRoot = root.concat("MPAYSSD/MPAY00.SYS");
					File cardFile = new File(writeRoot);
					if (cardFile.exists()) {
						System.out.println(writeRoot + " exists!");
						return ret;
					} else {
						writeRoot = root.concat("MPAYSSD0.SYS");
						cardFile = new File(writeRoot);
						if (cardFile.exists()) {
							System.out.println(writeRoot + " exists!");
							return ret;
						} else {
							writeRoot = root.concat("MPAY00.SYS");
							cardFile = new File(writeRoot);
							if (cardFile.exists()) {
								System.out.println(writeRoot + " exists!");
								return ret;
							}
						}
					}
				} catch (Exception e) {
					return false;
				}
			} else {
				// A supplied file name is joined onto root without an existence check.
				writeRoot = root.concat(dirPathFileName);
			}
			Log.d("sd", "exist");
		} else {
			ret = false;
			Log.d("sd", "no exist");
		}

		return ret;
	}

	/*
	 * 发送 连接指令
	 */
	public boolean SCIF_CONNECT() {
		boolean ret = true;
		sd[0] = (byte) 0;
		sd[1] = (byte) 0;
		// CONNECT uses counter 0, command 01 02 and one payload byte 00. Byte 7 is the XOR of
		// bytes 0–6: 0^0^1^2^0^1^0 = 2.
		sd[2] = 1;
		sd[3] = 2;
		sd[4] = 0;
		sd[5] = 1;
		sd[6] = 0;
		sd[7] = 2;
		rsp = doCommandExg(sd);
		if (rsp != null && rsp.length >= 8) {
			// The card's counter comes from reply bytes 6–7 and is stored before the status check.
			// 0xfff wraps to 1; any other value advances by one.
			ssc = TwoBytesToInt(rsp, 6);
			if (rsp[2] != 0 || rsp[3] != 0)
				return false;
			if (ssc == 0xfff)
				ssc = 1;
			else
				ssc++;
		} else {
			ret = false;
		}

		return ret;
	}

	/*
	 * 发送 PPS设置指令
	 */
	public boolean SCIF_PPS() {
		boolean ret = true;
		byte data[] = intToTwoBytes(ssc);
		sd[0] = data[0];
		sd[1] = data[1];
		sd[2] = 1;
		sd[3] = 5;
		sd[4] = 0;
		sd[5] = 1;
		// PPS sends one payload byte, 0x96, so the checksum covers seven bytes.
		sd[6] = (byte) 0x96;
		sd[7] = getLRC(sd, 7);
		rsp = doCommandExg(sd);
		if (rsp != null && rsp.length >= 4) {
			if (rsp[2] != 0 || rsp[3] != 0)
				ret = false;
			else
				ssc++;
		} else {
			ret = false;
		}
		return ret;
	}

	/*
	 * 发送 ATR指令
	 */
	public boolean SCIF_ATR() {
		boolean ret = true;
		byte data[] = intToTwoBytes(ssc);
		sd[0] = data[0];
		sd[1] = data[1];
		sd[2] = 1;
		sd[3] = 3;
		sd[4] = 0;
		sd[5] = 0;
		// With no payload, the checksum sits at byte 6.
		sd[6] = getLRC(sd, 6);
		rsp = doCommandExg(sd);
		if (rsp != null && rsp.length >= 4) {
			if (rsp[2] != 0 || rsp[3] != 0)
				ret = false;
			else
				ssc++;
		} else {
			ret = false;
		}
		return ret;
	}

	/*
	 * 发送 Disconnect指令
	 */
	public boolean SCIF_DISCONNECT() {
		boolean ret = true;
		byte data[] = intToTwoBytes(ssc);
		sd[0] = data[0];
		sd[1] = data[1];
		sd[2] = 1;
		sd[3] = 1;
		sd[4] = 0;
		sd[5] = 0;
		sd[6] = getLRC(sd, 6);
		rsp = doCommandExg(sd);
		if (rsp != null && rsp.length >= 4) {
			if (rsp[2] != 0 || rsp[3] != 0)
				ret = false;
			else
				ssc++;
		} else {
			ret = false;
		}
		return ret;
	}

	/*
	 * 发送 Card信息指令
	 */
	public byte[] SCIF_INFO() {
		byte[] ret = null;
		int len;
		byte[] data = intToTwoBytes(ssc);

		sd[0] = data[0];
		sd[1] = data[1];
		sd[2] = 0;
		sd[3] = 1;
		sd[4] = 0;
		sd[5] = 0;
		sd[6] = getLRC(sd, 6);
		rsp = doCommandExg(sd);
		if (rsp != null && rsp.length >= 6) {
			if ((rsp[2] == 0) && (rsp[3] == 0)) {
				ssc++;
				len = TwoBytesToInt(rsp, 4);
				// The counter has already advanced, yet a declared length longer than the received
				// data returns null.
				if (len <= rsp.length - 6) {
					byte payload[] = new byte[len];
					System.arraycopy(rsp, 6, payload, 0, len);
					ret = payload;
				}
			}
		}
		return ret;
	}

	/*
	 * 发送 APDU, 失败时最多重试5次
	 */
	public byte[] SCIF_APDU(byte[] apdu) {
		byte[] ret = null;
		int len;
		byte[] data = intToTwoBytes(ssc);
		int apduLength = apdu.length;
		byte[] lengthBytes = intToTwoBytes(apduLength);
		sd[0] = data[0];
		sd[1] = data[1];
		sd[2] = 1;
		sd[3] = 4;
		sd[4] = lengthBytes[0];
		sd[5] = lengthBytes[1];
		// A frame is 6 header bytes, the payload and 1 checksum byte in 300. An apdu over 293
		// bytes makes arraycopy throw, and a null apdu throws at apdu.length.
		System.arraycopy(apdu, 0, sd, 6, apduLength);
		sd[6 + apduLength] = getLRC(sd, 6 + apduLength);

		// The identical frame is resent up to five times, 100 ms apart. ssc advances only on an
		// accepted reply; otherwise the result is null.
		for (int i = 0; i < 5; i++) {
			rsp = doCommandExg(sd);
			System.out.println("rsp:" + rsp);

			if (rsp != null && rsp.length >= 6) {
				if ((rsp[2] == 0) && (rsp[3] == 0)
						&& TwoBytesToInt(rsp, 4) <= rsp.length - 6) {
					ssc++;
					len = TwoBytesToInt(rsp, 4);
					byte payload[] = new byte[len];
					System.arraycopy(rsp, 6, payload, 0, len);
					ret = payload;
					return ret;
				}
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			

		}
		return ret;
	}

	private byte getLRC(byte[] message, int len) {
		// XOR of message[0..len-1]; message must have at least one byte.
		byte ret = message[0];
		for (int i = 1; i < len; i++)
			ret = (byte) (ret ^ message[i]);
		return ret;
	}

	/**
	 * Depth-first search. Finding either name stops scanning that one directory, but the caller's
	 * loop continues, so a later match elsewhere overwrites the stored path.
	 */
	private void getDirPath(File directory) {
		String filename = "MPAY00.SYS";
		String fileName = "MPAYSSD0.SYS";
		File[] files = directory.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				getDirPath(f);
			} else {
				String fName = f.getName();
				if (fName.equals(filename)) {
					applicationManager.setSDcardDirPath(f.getParent() + "/");
					System.out.println("for if:" + f.getParent());
					return;
				} else if (fName.equals(fileName)) {
					applicationManager.setSDcardDirPath(f.getParent() + "/");
					System.out.println("for else if:" + f.getParent());
					return;
				}
			}
		}
	}
}
