/*
 * Every public method here ends in parseInt, which trims spaces before parsing.
 */
package com.garnetro.mizhi.util;

/**
 * 服务器把页码、总页数、数量都当字符串发过来；这里把它们转成 int，空的或不是数字的算 0。
 */
public class PageUtils {

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // " 12 " gives 12; "3.5", "" or a value past the int range makes parseInt throw
            // NumberFormatException, which gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static int toPageCount(String value) {
        return parseInt(value);
    }

    public static int formatCategoryId(String id) {
        return parseInt(id);
    }
}
