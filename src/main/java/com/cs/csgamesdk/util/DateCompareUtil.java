/*
 * Decides whether a bulletin is shown by checking a current time against an optional start and
 * end. All three are "yyyy-MM-dd HH:mm:ss" text parsed in the default time zone.
 */
package com.cs.csgamesdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCompareUtil {
    public DateCompareUtil() {
    }


    public static boolean isShowBulletin(String beginTime, String endTime, String nowTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // With an empty start, only the end bound applies and it is inclusive, so a time equal
            // to the end returns true. If the end is empty too, parsing it fails and the result is
            // false.
            if(TextUtils.isEmpty(beginTime)){
                Date dt2 = df.parse(endTime);
                Date dt3 = df.parse(nowTime);
                if (dt3.getTime() <= dt2.getTime()) {
                    return true;
                } else {
                    return false;
                }

            }else {
                Date dt1 = df.parse(beginTime);
                Date dt3 = df.parse(nowTime);
                if(TextUtils.isEmpty(endTime)){
                    // This check is strict, so a time equal to the start returns false, while the
                    // two-bound branch below accepts it.
                    if(dt3.getTime() > dt1.getTime()){
                        return true;
                    }else {
                        return false;
                    }
                }else {
                    Date dt2 = df.parse(endTime);
                    if (dt3.getTime() >= dt1.getTime() && dt3.getTime() <= dt2.getTime()) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
