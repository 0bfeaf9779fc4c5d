package com.prilavia.android.util;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equals(String a, String b) {
        if (a == null)
            return b == null;
        return a.equals(b);
    }

    /**
     * Null-safe equality ignoring case: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null)
            return b == null;
        return a.equalsIgnoreCase(b);
    }

    /**
     * Returns true for null or "".
     */
    public static boolean empty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns true when the string holds at least one character.
     */
    public static boolean isNotEmpty(String str) {
        return !empty(str);
    }

    /**
     * Appends the Korean particle that fits the word: josaIfBatchim when the last syllable ends in
     * a final consonant (batchim), josaIfNot otherwise. For example ("카드", "이", "가") gives
     * "카드가" and ("신분증", "이", "가") gives "신분증이". A last character that is not a Hangul
     * syllable counts as having no batchim. A null or empty word is returned as "".
     */
    public static String addJosaAfterWord(String word, String josaIfBatchim, String josaIfNot) {
        if (empty(word))
            return "";

        char last = word.charAt(word.length() - 1);
        boolean batchim = false;
        if (last >= 0xAC00 && last <= 0xD7A3) {
            batchim = (last - 0xAC00) % 28 != 0;
        }
        return word + (batchim ? josaIfBatchim : josaIfNot);
    }

    /**
     * Formats an amount with thousands separators, e.g. 1234567 → "1,234,567".
     */
    public static String moneyFormat(long amount) {
        return new DecimalFormat("#,##0").format(amount);
    }

    /**
     * Formats an amount with thousands separators, e.g. 90000 → "90,000".
     */
    public static String moneyFormat(int amount) {
        return moneyFormat((long) amount);
    }
}
