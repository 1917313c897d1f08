/*
 * Computes a page count by ceiling division of a numeric string total by the page size, for
 * example "25" with 10 per page gives 3.
 */
package com.priredor.hexin.utils;

public class PageMessage {
    public static int pageMessage(String last, int pageList) {// 计算页数

        // parseInt throws NumberFormatException for non-numeric text, and a pageList of zero
        // throws ArithmeticException.
        int lastPage = Integer.parseInt(last) / pageList;
        if (Integer.parseInt(last) % pageList != 0) {
            lastPage++;
        }
        return lastPage;
    }

}
