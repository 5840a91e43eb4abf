package com.obmebex.gdx.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** True for no array, no entries, or entries that are all null or "" (an asset's attributes from a null option). */
    public static boolean isEmpty(Object[] array) {
        if (array != null) {
            for (Object entry : array) {
                if (entry != null && !"".equals(entry)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean arrayEquals(String[] a, String[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * The items' strings joined by the separator; an empty string for null.
     */
    public static String join(Object[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }

    /**
     * Every match of the regular expression in the text, in order.
     */
    public static String[] findAll(String text, String regex) {
        List<String> found = new ArrayList<String>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            found.add(matcher.group());
        }
        return found.toArray(new String[0]);
    }
}
