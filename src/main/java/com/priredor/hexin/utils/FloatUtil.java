/*
 * Formats a float as text with exactly two decimal places, for example 3.456f as "3.46" and 2f as
 * "2.00".
 */
package com.priredor.hexin.utils;

import java.text.DecimalFormat;

public class FloatUtil {
	//1.保留小数点后两位
	public static String floatFramat(float floatNum) {
		DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
		String distanceString = decimalFormat2.format(floatNum);
		return distanceString;
	}

}
