/*
 * Formats numbers as money strings with two decimals and grouping separators, and swaps the ten
 * Chinese digit characters for Arabic digits. main only prints sample output for several
 * DecimalFormat patterns.
 */
package com.jd.mrd.jingming.util;

import java.text.DecimalFormat;

public class FormatNumberUtil {
	private static final String CURRENY_FORMAT="#,##0.00";
	//Transform the number with format(123456.789 -> 123,456.79)
	public static String currencyFormat(String string) {
		// Double.parseDouble throws NumberFormatException for text that is not a number, and for
		// null it throws NullPointerException.
		double data=Double.parseDouble(string);
		
		return currencyFormat(data);
	}

	public static String currencyFormat(double data) {
		DecimalFormat df = new DecimalFormat();
		// Pattern #,##0.00 always shows two decimals and at least one integer digit, so 0.5
		// becomes 0.50 and 1234.5 becomes 1,234.50 with the default locale's symbols.
		df.applyPattern(CURRENY_FORMAT);
		return df.format(data);
	}

	/***
	 * 把中文数字转换为阿拉伯数字
	 */
	public static String numberCN2Arab(String string) {
		String numberCN = "零一二三四五六七八九";
		// The character at position i of numberCN becomes the digit i. Each character is replaced
		// one for one, so place-value words are left untouched and a two-character input becomes a
		// two-digit string.
		for (int i = 0; i < 10; i++) {
			String cn = numberCN.substring(i, i+1);
			string = string.replace(cn, Integer.toString(i));
		}
		return string;
	}

	public static void main(String[] args) {
		DecimalFormat df = new DecimalFormat();
		String style = "0.0"; // 定义要显示的数字的格式
		double data = 1234.56789;
		System.out.println("格式化之前的数字: " + data);
		df.applyPattern(style); // 将格式应用于格式化器
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style="00000.000 kg";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style="##000.000 kg";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style="-000.000";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style="-0,000.0#";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style = "0.00E000";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style="0.00%";
		df.applyPattern(style);
		System.out.println("采用style: "+style+"格式化之后: " + df.format(data));
		style = "0.00‰";
		DecimalFormat df1=new DecimalFormat(style);
		System.out.println("采用style: "+style+"格式化之后: " + df1.format(data));
	}
}
