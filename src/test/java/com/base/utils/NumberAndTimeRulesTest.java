/*
 * Robolectric tests that pin exact NumberUtils and TimeUtils outputs, so any change in formatting
 * shows up as a failure.
 */
package com.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The number and time rules that prices, counters and order times rest on. */
@RunWith(RobolectricTestRunner.class)
public class NumberAndTimeRulesTest {

    @Test
    public void numbersFollowTheirRules() {
        assertEquals("1.50", NumberUtils.getPriceStr(1.5));
        // With zero decimals, 1.5 rounds up to 2 and is not cut down to 1.
        assertEquals("2", NumberUtils.getDecimalFormat(1.5, 0));
        assertEquals(0, NumberUtils.parseInt("12a"));
        assertEquals(5, NumberUtils.getMinNum(0, 5, true));
        assertEquals(0, NumberUtils.getMinNum(0, 5, false));
        // Bounds passed high-first still print low-first, and equal bounds shrink to a single
        // number.
        assertEquals("3 ~ 4", NumberUtils.getNumRange(4, 3));
        assertEquals("3", NumberUtils.getNumRange(3, 3));
    }

    @Test
    public void timesArePaddedAndCut() {
        // 3723450 ms is 1 h 2 min 3.450 s, shown with hundredths as 45. getTimeMS drops the hours,
        // giving 02:03.
        assertEquals("01:02:03.45", TimeUtils.getTimeHMSMs(3723450));
        assertEquals("00:00:00.05", TimeUtils.getTimeHMSMs(50));
        assertEquals("02:03", TimeUtils.getTimeMS(3723450));
        assertTrue(TimeUtils.isBeforeTime("2000-01-01 10:00"));
        // Text that cannot be parsed counts as already past.
        assertTrue(TimeUtils.isBeforeTime("not a time"));
        assertFalse(TimeUtils.isBeforeTime("2999-01-01 10:00"));
    }
}
