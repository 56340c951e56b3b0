/*
 * Splits a growing text buffer into newline-terminated JSON records and counts how many complete
 * records it holds. It also works on raw byte chunks: counting trailing negative bytes, copying a
 * slice, and joining two arrays.
 */
package com.jd.mrd.jingming.jmhttps.util;

import java.nio.charset.Charset;

public class StringUtil {

	private static char END_CHAR = '\n';

	/** 读取json */
	public static String readJson(StringBuffer source) {

		// With "a\nb", this returns "a" and leaves "b" in the buffer. With no newline it returns
		// null and changes nothing.
		String json = null;
		// 查找第一个\n的位置，读取json，并删除
		int firstIndex = source.indexOf(String.valueOf(END_CHAR));
		if (firstIndex > -1) {
			json = source.substring(0, firstIndex);
			source.delete(0, firstIndex + 1);
		}
		return json;

	}
	/** 检查json个数 */
	public static int jsonNum(StringBuffer source) {
		// Each '\n' ends one record, so this is the number of readJson calls that will return
		// non-null.
		int counter = 0;
		for (int i = 0; i < source.length(); i++) {
			char endChar = source.charAt(i);
			if (endChar == END_CHAR) {
				counter++;
			}
		}
		return counter;
	}


	/** 返回字节数组末尾连续无效字符字节的个数（不含第一个字节），全部有效则返回0 */
	public static int inValidCharInRearFail(byte[] tempArray) {
		int inValidByteNum = 0;
		byte tempChar;

		int length = tempArray.length - 1;
		// Index 0 is never checked. For {0x41, 0xE4, 0xB8} the result is 2. For an array of one or
		// zero bytes it is 0.
		for (int i = length; i > 0; i--) {
			tempChar = tempArray[i];
			// byte>=0的表示正数或者0，<0的都是无效的字符byte
			if (tempChar >= 0) {
				break;
			} else {
				inValidByteNum++;
			}
		}
		return inValidByteNum;

	}

	/**
	 * 分裂字节数组并生成新的字节数组
	 * 
	 * @param tempArray
	 *            被分裂的字节数组
	 * @param offset
	 *            需要被剪切掉的字节数组个数
	 * @param length
	 *            需要保存到的数组的长度
	 * @return 新的字节数组
	 */
	public static byte[] divideBytes(byte[] tempArray, int offset, int length) {
		// offset + length must not exceed tempArray.length, or ArrayIndexOutOfBoundsException is
		// thrown.
		byte[] tempArr = new byte[length];
		// 将分裂的字节数组放入到tempArr中
		for (int i = 0; i < length; i++) {
			tempArr[i] = tempArray[offset + i];
		}
		return tempArr;
	}

	/** 合并字节数数字 */
	public static byte[] contactByte(byte[] source, byte[] target, Charset cs) {
		// When one side is empty, the other array itself is returned, not a copy.
		if (source == null || source.length == 0) {
			return target;
		}
		if (target == null || target.length == 0) {
			return source;
		}
		byte[] bs = new byte[source.length + target.length];
		// 拷贝第一个数组的值到合成后的数组里面
		System.arraycopy(source, 0, bs, 0, source.length);
		// 拷贝第二个数组的值到合成后的数组里面
		System.arraycopy(target, 0, bs, source.length, target.length);
		return bs;
	}

	public static void main(String[] args) {
	}
}
