/*
 * Helpers for text and bytes that arrive in pieces. readJson and jsonNum treat a StringBuffer as a
 * series of newline-terminated records, and the byte helpers split, join and inspect raw byte
 * arrays.
 */
package com.jd.mrd.common.util;

import java.nio.charset.Charset;

public class StringUtil {

	private static char END_CHAR = '\n';

	public static String readJson(StringBuffer source) {
		String json = null;
		// Takes the text before the first newline and deletes it together with the newline:
		// "{a}\n{b" returns "{a}" and leaves "{b". Without a newline it returns null and leaves
		// the buffer unchanged.
		int firstIndex = source.indexOf(String.valueOf(END_CHAR));
		if (firstIndex > -1) {
			json = source.substring(0, firstIndex);
			source.delete(0, firstIndex + 1);
		}
		return json;
	}

	public static int jsonNum(StringBuffer source) {
		int counter = 0;
		for (int i = 0; i < source.length(); i++) {
			char endChar = source.charAt(i);
			if (endChar == END_CHAR) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * 统计byte[]末尾连续的负值字节(不完整字符)个数
	 * 
	 * @param tempArray
	 * @return 末尾无效字节数
	 */
	public static int inValidCharInRearFail(byte[] tempArray) {
		int inValidByteNum = 0;
		for (int i = tempArray.length - 1; i > 0; i--) {
			byte tempChar = tempArray[i];
			// The bytes of multi-byte UTF-8 characters have the high bit set, so they are negative
			// in Java. This loop counts the run of such bytes at the end of the array.
			if (tempChar < 0) {
				inValidByteNum++;
			} else {
				break;
			}
		}
		return inValidByteNum;
	}

	/**
	 * 将某个byte[]切割
	 * 
	 * @param tempArray
	 *            源byte[]
	 * @param start
	 *            开始位置
	 * @param subArrayLength
	 *            切割后的byte[]长度
	 * @return byte[]
	 */
	public static byte[] divideBytes(byte[] tempArray, int start, int subArrayLength) {
		byte[] tempArr = new byte[subArrayLength];
		for (int i = 0; i < subArrayLength; i++) {
			// start + subArrayLength must not exceed the source length, or an
			// ArrayIndexOutOfBoundsException is thrown.
			tempArr[i] = tempArray[start + i];
		}
		return tempArr;
	}

	/**
	 * 拼接byte[]
	 * 
	 * @param bt
	 *            第一个byte
	 * @param ed
	 *            第二个byte
	 * @param charset
	 *            编码格式
	 * @return byte[]
	 */
	public static byte[] contactByte(byte[] bt, byte[] ed, Charset charset) {
		byte[] temp = null;
		if (bt == null || bt.length == 0) {
			// When one side is null or empty, the other array itself is returned, not a copy.
			temp = ed;
		} else if (ed == null || ed.length == 0) {
			temp = bt;
		} else {
			temp = new byte[bt.length + ed.length];
			System.arraycopy(bt, 0, temp, 0, bt.length);
			System.arraycopy(ed, 0, temp, bt.length, ed.length);
		}
		return temp;
	}

	public static void main(String[] as) {
	}
}
