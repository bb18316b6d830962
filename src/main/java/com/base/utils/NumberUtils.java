/*
 * Static number helpers: fixed-decimal formatting, zero-padding, lenient string parsing that falls
 * back to 0, and small min and range helpers.
 */
package com.base.utils;

import com.base.BaseData;

import java.text.DecimalFormat;

public class NumberUtils implements BaseData {

    /**
     * 获取价格Str
     *
     * @param price
     * @return
     */
    public static String getPriceStr(double price) {
        // The result always has two decimals, e.g. 5 gives "5.00" and 3.456 gives "3.46".
        return getDecimalFormat(price, 2);
    }

    public static String getDecimalFormat(double num, int digit) {
        // The pattern is "0", plus a point and digit zeros when digit is above 0: digit 3 gives
        // "0.000". Digit 0 or less gives "0", so the value is rounded to a whole number.
        String format = "0";
        if (digit > 0) {
            format += ".";
            for (int i = 0; i < digit; i++) {
                format += "0";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(format);
        // DecimalFormat rounds half-even by default, so 0.125 at two digits gives "0.12".
        return decimalFormat.format(num);
    }

    public static String getTwoBit(int i) {
        // For example, 7 gives "07" and 12 gives "12".
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * Str转整型
     *
     * @param str
     * @return
     */
    public static int parseInt(CharSequence str) {
        int i = 0;
        // Null, empty or non-numeric input, such as "12a" or a value beyond int range, yields 0.
        // The stack trace is printed only when IS_DEBUG is set.
        if (!BaseUtils.isEmptyString(str)) {
            try {
                i = Integer.parseInt(str.toString());
            } catch (NumberFormatException e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }

    /**
     * Str转浮点型
     *
     * @param str
     * @return
     */
    public static Float parseFloat(CharSequence str) {
        Float f;
        if (BaseUtils.isEmptyString(str)) {
            f = 0f;
        } else {
            try {
                f = Float.parseFloat(str.toString());
            } catch (NumberFormatException e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
                f = 0f;
            }
        }
        return f;
    }

    /**
     * Str转双精度浮点型
     *
     * @param str
     * @return
     */
    public static Double parseDouble(CharSequence str) {
        Double f;
        if (BaseUtils.isEmptyString(str)) {
            f = 0.0;
        } else {
            try {
                f = Double.parseDouble(str.toString());
            } catch (NumberFormatException e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
                f = 0.0;
            }
        }
        return f;
    }

    /**
     * With isExcludeZero, 0 counts as unset: (0, 5) gives 5, (3, 0) gives 3 and (3, 5) gives 3.
     * Without it, (0, 5) gives 0.
     */
    public static int getMinNum(int oldNum, int newNum, boolean isExcludeZero) {
        if (isExcludeZero) {// 排除掉0值
            if (oldNum == 0) {// 取新值
                return newNum;
            } else {
                if (newNum == 0) {// 取旧值
                    newNum = oldNum;
                }
            }
        }
        return Math.min(oldNum, newNum);
    }

    /**
     * 获取最小-最大值范围，如3 ~ 4
     *
     * @param x
     * @param y
     * @return
     */
    public static String getNumRange(int x, int y) {
        // For example, (4, 3) gives "3 ~ 4", and equal values give the single number, e.g. "2".
        return x == y ? String.valueOf(x) : Math.min(x, y) + " ~ " + Math.max(x, y);
    }
}
