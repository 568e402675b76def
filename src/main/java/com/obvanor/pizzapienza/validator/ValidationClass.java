/*
 * Static string checks for form input, each returning true when the input fails: it is blank, too
 * long, too short, or does not match a pattern.
 */
package com.obvanor.pizzapienza.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ValidationClass {
    public static boolean isEmpty(String str) {
        // Trimming first makes a whitespace-only string count as empty.
        return TextUtils.isEmpty(str.trim());
    }

    public static boolean checkMaxLength(String str, int length) {
        return (!TextUtils.isEmpty(str) || length > 0) && str.trim().length() > length;
    }

    public static boolean checkMinLength(String str, int length) {
        // Trimmed length is compared, so " ab " with length 3 gives 2 < 3, returning true.
        return (!TextUtils.isEmpty(str) || length > 0) && str.trim().length() < length;
    }

    public static boolean matchPattern(String str, String regex){
        // Pattern.matches needs the whole string to match the regex, not just a part.
        return (!TextUtils.isEmpty(str) || !regex.isEmpty()) && !Pattern.matches(regex, str);
    }
}
