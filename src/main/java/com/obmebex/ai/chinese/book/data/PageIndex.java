/*
 * Converts between "pageN" ids and zero-based indexes: "page3" parses to 2, and 2 formats back to
 * "page3".
 */
package com.obmebex.ai.chinese.book.data;

public class PageIndex {
    public static int parsePageIndex(String pageId) {
        return Integer.parseInt(pageId.substring("page".length())) - 1;
    }

    public static String formatPageId(int pageIndex) {
        return "page" + (pageIndex + 1);
    }
}
