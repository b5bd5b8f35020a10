/*
 * Remembers which order ids have already been handled today, using the "sdk_report_order"
 * preferences file. saveOrderId adds an id to the "order_ids" set and stamps save_time, and
 * checkOrderId tests membership. clearExpireOrder drops the whole set once save_time falls on a
 * different calendar day. Calling it before checkOrderId therefore limits duplicate detection to
 * the current day. The day comparisons use year plus day-of-year in the device's default time
 * zone.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SdkReportOrderUtil {

    /**
     * 检查SharedPreferences中是否存在对应的订单值
     * 如果存在则返回True反之则是False
     */
    public static boolean checkOrderId(Context context, String orderId) {
        SharedPreferences sp = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet before use.
        Set<String> historyIdSet = new HashSet<>(sp.getStringSet("order_ids", new HashSet<String>()));
        return historyIdSet.contains(orderId);
    }



    /**
     * 保存一条数据
     */
    public static void saveOrderId(Context context, String orderId) {
        SharedPreferences sp = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);

        Set<String> historyIdSet = new HashSet<>(sp.getStringSet("order_ids", new HashSet<String>()));
        // A duplicate id causes no write, so save_time is refreshed only when a new id is added.
        if (!historyIdSet.contains(orderId)) {
            historyIdSet.add(orderId);

            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("order_ids", historyIdSet);
            editor.putLong("save_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    public static void clearExpireOrder(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);
        // A missing save_time defaults to now, so a fresh file counts as today and nothing is
        // cleared.
        Long saveTime = sp.getLong("save_time", System.currentTimeMillis());
        // 保存时间不是今天则清除已记录的订单
        if (!isToday(saveTime)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("order_ids");

            // Restamping to now makes further calls on the same day skip the clearing branch.
            editor.putLong("save_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    public static boolean isToday(Long timeStamp) {
        // 获取今天的时间
        Calendar todayCalendar = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            // Both dates must share the year before day-of-year is compared. For example, 31 Dec
            // and 1 Jan have different years and return false, while day 45 of the same year on
            // both sides gives diffDay 0 and returns true.
            int diffDay = todayCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            return diffDay == 0;
        }
        return false;
    }

    public static boolean isSameDay(Long timeStamp1, Long timeStamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeStamp1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeStamp2);

        if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            // Argument order does not matter; only a difference of zero counts as the same day.
            int diffDay = calendar1.get(Calendar.DAY_OF_YEAR) - calendar2.get(Calendar.DAY_OF_YEAR);
            return diffDay == 0;
        }
        return false;
    }

    public static boolean isToday(String str) throws ParseException {
        // 获取今天的时间
        Calendar todayCalendar = Calendar.getInstance();

        // Input must match "yyyy-MM-dd HH:mm:ss" in the default time zone; otherwise parse throws
        // ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(str);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            int diffDay = todayCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            return diffDay == 0;
        }
        return false;
    }


    /**
     * Prints false, because an empty set contains no id.
     */
    public static void main(String[] args) {
        Set<String> historyIdSet = new HashSet<>();
        System.out.println(historyIdSet.contains("123"));
    }
}
