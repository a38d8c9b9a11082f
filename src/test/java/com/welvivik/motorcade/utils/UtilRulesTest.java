/*
 * Pins the rules of several helpers: offset-list decoding, the date formats the track screens
 * share, plate and phone validation, and unwrapping of a JSON object sent as a quoted string. Each
 * test feeds fixed inputs and compares against literal expectations, including the null and empty
 * cases.
 */
package com.welvivik.motorcade.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void decodeNumberKeepsTheAbsoluteFirstValueAndSignedOffsets() {
        // Values come back as written: the first is absolute and the rest are signed offsets. Null
        // and "" both give an empty list, not an exception.
        assertEquals(Arrays.asList(11639000, 12, -3, 0), NumeralCoder.decodeNumber("11639000,12,-3,0"));
        assertEquals(Collections.emptyList(), NumeralCoder.decodeNumber(null));
        assertEquals(Collections.emptyList(), NumeralCoder.decodeNumber(""));
    }

    @Test
    public void timeFormatsAreTheOnesTheTrackScreensSplitAndParse() throws ParseException {
        // One parsed instant is rendered in each format, so every pattern is checked against the
        // same fields.
        long time = TimeUtil.stringToLong("2024-03-05 08:09:10", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024_03_05", TimeUtil.getDate_(time));
        assertEquals("03-05", TimeUtil.getDate_MMdd(time));
        assertEquals("03-05 08:09", TimeUtil.getDate_MMddHHmm(time));
        assertEquals("20240305", TimeUtil.getDate_yyyyMMdd(time));
        assertEquals("2024-03-05", TimeUtil.getDate_yyyyMMdd1(time));
        assertEquals("2024-03-05 08:09", TimeUtil.getDate_yyyyMMddHHmm(time));
        assertEquals("2024-03-05 08:09:10", TimeUtil.getDate_yyyyMMddHHmmss(time));
        // ModelListFragment hands getDate_yyyyMMdd to ModelTrackFragment, which parses it as yyyyMMdd
        assertEquals(TimeUtil.stringToLong("2024-03-05", "yyyy-MM-dd"), TimeUtil.stringToLong("20240305", "yyyyMMdd"));
    }

    @Test(expected = ParseException.class)
    public void unparsableTimeThrows() throws ParseException {
        // Text that lacks the year and time parts the pattern needs makes stringToLong throw
        // ParseException.
        TimeUtil.stringToLong("03-05", "yyyy-MM-dd HH:mm");
    }

    @Test
    public void carNumbers() {
        // Accepted plates are a province character, a letter, then five or six characters, or four
        // digits followed by the trailer mark. A missing province or letter, four digits or seven
        // digits are refused, and null gives false instead of throwing.
        assertTrue(CarNumberFormat.isValid("鲁B12345"));
        assertTrue(CarNumberFormat.isValid("京AD12345"));
        assertTrue(CarNumberFormat.isValid("粤B1234挂"));
        assertFalse(CarNumberFormat.isValid("B12345"));
        assertFalse(CarNumberFormat.isValid("鲁12345"));
        assertFalse(CarNumberFormat.isValid("鲁B1234"));
        assertFalse(CarNumberFormat.isValid("鲁B1234567"));
        assertFalse(CarNumberFormat.isValid(null));
    }

    @Test
    public void phoneNumbers() {
        // Accepted are eleven-digit mobiles starting 13, and landlines with or without a dash. A
        // 12 prefix, ten digits or a letter are refused.
        assertTrue(PhoneNumberFormat.isValidPhoneNumber("13800138000"));
        assertTrue(PhoneNumberFormat.isValidPhoneNumber("010-12345678"));
        assertTrue(PhoneNumberFormat.isValidPhoneNumber("05311234567"));
        assertFalse(PhoneNumberFormat.isValidPhoneNumber("12800138000"));
        assertFalse(PhoneNumberFormat.isValidPhoneNumber("1380013800"));
        assertFalse(PhoneNumberFormat.isValidPhoneNumber("1380013800a"));
    }

    @Test
    public void pushExtraIsUnwrappedToItsJsonObject() throws Exception {
        // The extra is a JSON string literal holding escaped object text; getJsonStr strips the
        // quotes and escapes, and plain object text passes through unchanged.
        String extra = "\"{\\\"carId\\\":\\\"c1\\\"}\"";
        assertEquals("c1", new JSONObject(StringUtils.getJsonStr(extra)).getString("carId"));
        assertEquals("{\"routeId\":\"r1\"}", StringUtils.getJsonStr("{\"routeId\":\"r1\"}"));
    }
}
