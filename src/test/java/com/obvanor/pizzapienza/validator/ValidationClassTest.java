/*
 * Checks ValidationClass helpers, which trim text before judging it and answer true when the text
 * fails the check: blank, shorter or longer than a limit, or not matching a pattern.
 */
package com.obvanor.pizzapienza.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationClassTest {

    @Test
    public void blankTextIsEmpty() {
        assertTrue(ValidationClass.isEmpty("   "));
        assertFalse(ValidationClass.isEmpty(" a "));
    }

    @Test
    public void lengthAndPatternChecksReportFailureAsTrue() {
        assertTrue(ValidationClass.checkMinLength(" ab ", 3)); // trimmed before counting
        assertFalse(ValidationClass.checkMinLength("abc", 3));
        // "abcd" is 4 characters, over the limit of 3, so it fails; " abc " trims to 3 and passes.
        assertTrue(ValidationClass.checkMaxLength("abcd", 3));
        assertFalse(ValidationClass.checkMaxLength(" abc ", 3));
        // "12a" contains digits yet fails \d+, so the pattern must match the whole text.
        assertTrue(ValidationClass.matchPattern("12a", "\\d+"));
        assertFalse(ValidationClass.matchPattern("123", "\\d+"));
    }
}
