/*
 * Plain JUnit checks of the password and phone-number input rules.
 */
package com.welvivik.motorcade.framework.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputRulesTest {

    @Test
    public void passwordIsSixToTwentyHalfWidthCharacters() {
        assertTrue(Matchs.matchPassword("abc123"));
        // This 20-character string of letters, a digit and symbols is the longest accepted.
        assertTrue(Matchs.matchPassword("a1!@#$%^&*()_+-=[]{}"));
        // Five characters is one short of the minimum.
        assertFalse(Matchs.matchPassword("abc12"));
        // Twenty-one characters is one past the maximum.
        assertFalse(Matchs.matchPassword("abcdefghij1234567890x"));
        assertFalse(Matchs.matchPassword("abc 123"));
        // Non-ASCII characters are rejected even when the length is within range.
        assertFalse(Matchs.matchPassword("密码abc123"));
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(MatchPoneNumber.isPhoneNumber("13800138000"));
        // An eleven-digit number starting with 12 is rejected, so the second digit also matters.
        assertFalse(MatchPoneNumber.isPhoneNumber("12800138000"));
        assertFalse(MatchPoneNumber.isPhoneNumber("1380013800"));
        assertFalse(MatchPoneNumber.isPhoneNumber("138001380001"));
        assertFalse(MatchPoneNumber.isPhoneNumber("1380013800a"));
    }
}
