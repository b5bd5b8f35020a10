/*
 * Tests DateCompareUtil.isShowBulletin, which decides from begin, end and current times, given as
 * "yyyy-MM-dd HH:mm:ss" text, whether the bulletin shows.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateCompareUtilTest {
    private static final String BEGIN = "2024-01-01 00:00:00";
    private static final String END = "2024-01-31 23:59:59";

    @Test
    public void bulletinWindowIsInclusiveAtBothEnds() {
        assertTrue(DateCompareUtil.isShowBulletin(BEGIN, END, BEGIN));
        assertTrue(DateCompareUtil.isShowBulletin(BEGIN, END, END));
        assertFalse(DateCompareUtil.isShowBulletin(BEGIN, END, "2024-02-01 00:00:00"));
    }

    @Test
    public void openEndedWindows() {
        assertTrue(DateCompareUtil.isShowBulletin("", END, "2023-06-01 00:00:00"));
        // With an empty end, the begin instant itself is refused and one second later accepted, so
        // that case excludes the begin time, unlike a bounded window.
        assertFalse(DateCompareUtil.isShowBulletin(BEGIN, "", BEGIN));
        assertTrue(DateCompareUtil.isShowBulletin(BEGIN, "", "2024-01-01 00:00:01"));
    }

    @Test
    public void unreadableTimesHideTheBulletin() {
        // Both ends empty, or a begin that does not parse, hide the bulletin.
        assertFalse(DateCompareUtil.isShowBulletin("", "", "2024-01-01 00:00:00"));
        assertFalse(DateCompareUtil.isShowBulletin("tomorrow", END, BEGIN));
    }
}
