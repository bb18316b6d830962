/*
 * Formats a millisecond count as a clock string and compares the current time with parsed
 * date-time strings. The short formatters cut fixed character ranges out of the full HH:MM:SS.xx
 * string, so they rely on every field being two characters wide.
 */
package com.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

public class TimeUtils {

    /**
     * 获取时间（格式：00:00）
     */
    public static String getTimeHM(long mSeconds) {
        String timeHMS = getTimeHMSMs(mSeconds);
        // Characters 0 to 5 give "HH:MM", so "01:02:03.45" becomes "01:02".
        return timeHMS.substring(0, 5);
    }

    /**
     * 获取时间（格式：00:00）
     */
    public static String getTimeMS(long mSeconds) {
        String timeHMS = getTimeHMSMs(mSeconds);
        // Characters 3 to 8 skip the hours and give "MM:SS", so "01:02:03.45" becomes "02:03".
        return timeHMS.substring(3, 8);
    }

    /**
     * 获取时间（格式：XX:XX:XX）
     */
    public static String getTimeHMS(long mSeconds) {
        String timeHMS = getTimeHMSMs(mSeconds);
        return timeHMS.substring(0, 8);
    }

    /**
     * 获取时间（格式：XX:XX:XX.XX)
     */
    public static String getTimeHMSMs(long mSeconds) {
        String timeHMSMs = "00:00:00.00";
        // Negative input keeps the "00:00:00.00" default. Hours wrap at 24, so 25 hours show as
        // "01". Example: 3723456 ms gives 1 h, 2 min, 3 s and a remainder of 456.
        if (mSeconds >= 0) {
            long seconds = mSeconds / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;

            hours = hours % 24;
            minutes = minutes % 60;
            seconds = seconds % 60;

            // 毫秒部分保留两位（百分之一秒）
            String mSecondsStr = "" + (mSeconds % 1000);
            // The remainder is cut to hundredths: 456 becomes "45", 45 becomes "04", and any
            // single digit such as 7 becomes "00".
            switch (mSecondsStr.length()) {
                case 1:
                    mSecondsStr = "00";
                    break;
                case 2:
                    mSecondsStr = "0" + mSecondsStr.substring(0, 1);
                    break;
                case 3:
                    mSecondsStr = mSecondsStr.substring(0, 2);
                    break;
            }
            timeHMSMs = NumberUtils.getTwoBit((int) hours) + ":" + NumberUtils.getTwoBit((int) minutes) + ":" + NumberUtils.getTwoBit((int) seconds) + "." + mSecondsStr;
        }
        return timeHMSMs;
    }

    /**
     * 检查时间是否在当前时间之前 true:表示过期 false：表示未过期
     */
    public static boolean isBeforeTime(String time) {
        boolean flag = true;
        // An empty or unparseable time counts as expired; otherwise the result is true only when
        // now is strictly later, so an exact match gives false.
        if (!BaseUtils.isEmptyString(time)) {
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarTime = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                calendarTime.setTime(df.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                return flag;
            }
            int result = calendarNow.compareTo(calendarTime);
            flag = result > 0;
        }
        return flag;
    }

    // 当前时间是否在开始时间与结束时间之间
    public static boolean isBetweenTime(String startTime, String endTime) {
        boolean flag = true;
        Calendar calendarN = Calendar.getInstance();
        Calendar calendarS = Calendar.getInstance();
        Calendar calendarE = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The given times are appended to today's date, so startTime and endTime must be in
        // "HH:mm:ss" form; a parse failure gives false.
        String timeHeader = calendarN.get(Calendar.YEAR) + "-" + (calendarN.get(Calendar.MONTH) + 1) + "-" + calendarN.get(Calendar.DAY_OF_MONTH) + " ";
        try {
            calendarS.setTime(df.parse(timeHeader + startTime));
            calendarE.setTime(df.parse(timeHeader + endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.e("Time Now：" + calendarN.toString());
        LogUtil.e("Time Start：" + calendarS.toString());
        LogUtil.e("Time End：" + calendarE.toString());
        int compareSE = calendarS.compareTo(calendarE);
        int compareSN = calendarN.compareTo(calendarS);
        int compareNE = calendarN.compareTo(calendarE);
        // Start later than end means the window runs past midnight: with "22:00:00" to "06:00:00",
        // 23:00 passes as after start, while 12:00 is neither and fails. Equal start and end
        // always give false.
        if (compareSE > 0) {
            LogUtil.e("Time Type：不同天");
            if (compareNE < 0 || compareSN > 0) {
                return flag;
            }
        } else if (compareSE < 0) {
            LogUtil.e("Time Type：同一天");
            if (compareSN > 0 && compareNE < 0) {
                return flag;
            }
        }
        return false;
    }

}
