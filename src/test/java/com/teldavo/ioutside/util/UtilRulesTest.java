/*
 * Checks helpers in this package: ACache storing serializable values by key for the application
 * context, FormatUtil's phone-number test, and FormatUtil's full-width to half-width text
 * conversions.
 */
package com.teldavo.ioutside.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void cacheKeepsTheLastValueOfEachKey() {
        // A fresh ACache.get call for each put shows that values outlive the instance that stored
        // them; a second put under the same key replaces the first, and a key never put reads
        // null.
        ACache.get(RuntimeEnvironment.getApplication()).put("recommendSubjects", new ArrayList<>(Arrays.asList("a", "b")));
        ACache.get(RuntimeEnvironment.getApplication()).put("activitiesBannner", "first");
        ACache.get(RuntimeEnvironment.getApplication()).put("activitiesBannner", "second");

        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("a", "b"), cache.getAsObject("recommendSubjects"));
        assertEquals("second", cache.getAsObject("activitiesBannner"));
        assertNull(cache.getAsObject("never put"));
    }

    @Test
    public void phoneNumbersAndFullWidthText() {
        // Accepted: 11 digits starting 13 or 19. Rejected: a second digit of 2, only ten digits, a
        // landline number with a dash, and null, which returns false rather than throwing.
        assertTrue(FormatUtil.isPhoneNum("13000000000"));
        assertTrue(FormatUtil.isPhoneNum("19912345678"));
        assertFalse(FormatUtil.isPhoneNum("12012345678"));
        assertFalse(FormatUtil.isPhoneNum("1381234567"));
        assertFalse(FormatUtil.isPhoneNum("0571-8888888"));
        assertFalse(FormatUtil.isPhoneNum(null));
        // Full-width letters, digit and space become their ASCII forms while Chinese characters
        // stay unchanged; StringFilter swaps the full-width bracket pair and exclamation mark for
        // ASCII ones.
        assertEquals("AB1 !徒步", FormatUtil.ToDBC("ＡＢ１　！徒步"));
        assertEquals("[周末]登山!", FormatUtil.StringFilter("【周末】登山！"));
    }
}
