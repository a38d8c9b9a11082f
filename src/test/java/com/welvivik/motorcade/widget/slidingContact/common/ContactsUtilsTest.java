/*
 * Checks ContactsUtils.getAbbreviation. Chinese names become their upper-case initials, leading
 * spaces are ignored and Latin names are upper-cased. Text not starting with a letter gets a "#"
 * prefix, and empty text gives "#" alone.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContactsUtilsTest {

    @Test
    public void abbreviatesNamesAndPutsOthersLast() {
        assertEquals("ZS", ContactsUtils.getAbbreviation("张三"));
        assertEquals("LXM", ContactsUtils.getAbbreviation(" 李小明"));
        assertEquals("TOM", ContactsUtils.getAbbreviation("Tom"));
        assertEquals("#138", ContactsUtils.getAbbreviation("138"));
        assertEquals("#", ContactsUtils.getAbbreviation(""));
    }
}
