/*
 * Checks integer share-type codes, accepting only the six cases in its switch and rejecting every
 * other value, including 0 and negatives.
 */
package com.priredor.hexin.utils;

public class ShareHelper {

	/**
	 * 分享类型 1~6 为有效类型
	 */
	public static boolean isShareType(int shareType) {
		switch (shareType) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return true;
			default:
				return false;
		}
	}


}
