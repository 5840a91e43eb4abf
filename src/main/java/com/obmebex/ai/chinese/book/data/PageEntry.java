/*
 * Holds one page's key, such as "book1_page3", and its text.
 */
package com.obmebex.ai.chinese.book.data;

public class PageEntry {
    public String key;
    public String text;

    public PageEntry(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
