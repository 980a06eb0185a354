/*
 * Converts between millisecond timestamps and formatted date strings, builds relative "ago" labels
 * for past times, and formats second counts as zero-padded day, hour, minute and second fields
 * joined by full-width colons. Each formatter is a SimpleDateFormat created per call, so it uses
 * the default time zone and locale.
 */
package com.calvadex.yl.shj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    //将毫秒值转换成能看的时间,String型
    public static String longToDate(String lo_date, String typeStr) {
        // The input is a decimal millisecond string; non-numeric text throws NumberFormatException
        // out of this method.
        long lo = Long.parseLong(lo_date);
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat(typeStr);
        return sd.format(date);
    }

    //将时间转换成毫秒数,long型
    public static long dateToLong(String time, String partConst) {
        // Stays 0 on a parse failure, which is also the value for the epoch itself.
        long l = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat(partConst);
            Date date_d = sd.parse(time);//String型转换Date型
            l = date_d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static String messageDateString(String date) {
        System.out.println(date);
        String time_str = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long cur_time = System.currentTimeMillis();
            // A parse failure skips to the catch, and the method returns an empty string.
            long date_d = sd.parse(date).getTime();
            // Thresholds are checked largest first; 4 days is 345,600,000 ms, which still fits in
            // int arithmetic.
            if (cur_time - date_d > 4 * 24 * 60 * 60 * 1000) {
                time_str = longToDate("" + date_d, "yyyy-MM-dd HH:mm");//大于4天时，显示时间
            } else if (cur_time - date_d > 1 * 24 * 60 * 60 * 1000) {
                // Integer division floors, so a gap of 50 hours shows 2天前.
                time_str = (cur_time - date_d) / (1 * 24 * 60 * 60 * 1000) + "天前";//1天以上4天以内，显示天
            } else if (cur_time - date_d > 1 * 60 * 60 * 1000) {
                time_str = (cur_time - date_d) / (1 * 60 * 60 * 1000) + "小时前";//1小时以上1天以内，显示小时
            } else if ((cur_time - date_d) / (1 * 60 * 1000) > 0) {
                time_str = (cur_time - date_d) / (1 * 60 * 1000) + "分前";//1分以上1小时以内，显示分
            } else {
                // A time in the future gives a negative gap and lands here, yielding a negative
                // second count.
                time_str = (cur_time - date_d) / 1000 + "秒前";//1分之内显示秒
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("time_str " + time_str);
        return time_str;
    }

    public static String getStringDate() {
        Date currentTime = new Date();
        // Month-day and hour:minute of the current time, with no year or seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 天时分秒
     *
     * @param time 秒
     * @return 00：00：00：00
     */
    public static String getTimeStrDHM(long time) {
        String str = "";
        int s_min = 60;
        int s_hour = s_min * 60;
        int s_day = s_hour * 24;
        // time is in seconds; 90061 gives 1 day, then 1 hour, 1 minute and 1 second, formatted as
        // 01：01：01：01.
        int t_day = (int) (time / s_day);
        String d = "";
        if (t_day < 10) {
            d = "0" + t_day;
        } else if (t_day > 99) {
            // Days above 99 show as 99, though the hour, minute and second fields still use the
            // true remainder.
            d = "99";
        } else {
            d = t_day + "";
        }
        long l_temp = time - (t_day * s_day);
        int t_hour = (int) (l_temp / (s_hour));
        String h = "0" + t_hour;
        // Prefixing 0 and keeping the last two characters pads to two digits: 5 becomes 05, 12
        // stays 12.
        h = h.substring(h.length() - 2, h.length());
        l_temp = l_temp - (t_hour * s_hour);
        int t_min = (int) (l_temp / (s_min));
        String min = "0" + t_min;
        min = min.substring(min.length() - 2, min.length());
        // Equivalent to l_temp % s_min, leaving only the seconds.
        l_temp = l_temp - ((l_temp / s_min) * s_min);
        String sec = "0" + l_temp;
        sec = sec.substring(sec.length() - 2, sec.length());
        str = d + "：" + h + "：" + min + "：" + sec;
        return str;
    }

    public static String getTimeStrDHM2(long time) {
        String str = "";
        int s_min = 60;
        int s_hour = s_min * 60;
        int s_day = s_hour * 24;
        int t_day = (int) (time / s_day);
        String d = "";
        if (t_day < 10) {
            d = "0" + t_day;
        } else if (t_day > 99) {
            d = "99";
        } else {
            d = t_day + "";
        }
        // Same output as getTimeStrDHM, computed with remainders instead of subtraction.
        long l_temp = time % (s_day);
        int t_hour = (int) (l_temp / (s_hour));
        String h = "0" + t_hour;
        h = h.substring(h.length() - 2, h.length());
        l_temp = l_temp % (s_hour);
        int t_min = (int) (l_temp / (s_min));
        String min = "0" + t_min;
        min = min.substring(min.length() - 2, min.length());
        l_temp = l_temp % (s_min);
        String sec = "0" + l_temp;
        sec = sec.substring(sec.length() - 2, sec.length());
        str = d + "：" + h + "：" + min + "：" + sec;
        return str;
    }

    /**
     * 时分秒
     *
     * @param time 秒
     * @return 00：00：00
     */
    public static String getTimeStrHMS(long time) {
        String str = "";
        // Hours are not split into days, and the two-character cut keeps only their last two
        // digits, so 125 hours shows as 25.
        long t_hour = time / 3600;
        String h = "0" + t_hour;
        h = h.substring(h.length() - 2, h.length());
        long l_temp = time - (t_hour * 3600);
        long t_min = l_temp / 60;
        String min = "0" + t_min;
        min = min.substring(min.length() - 2, min.length());
        l_temp = l_temp - (t_min * 60);
        String sec = "0" + l_temp;
        sec = sec.substring(sec.length() - 2, sec.length());
        // For example, 3725 seconds gives 01：02：05.
        str = h + "：" + min + "：" + sec;
        return str;
    }
}
