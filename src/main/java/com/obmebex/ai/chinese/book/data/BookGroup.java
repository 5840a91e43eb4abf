/*
 * Groups a book's key and title with its pages, which start empty and are appended by
 * BookManager.loadBooks.
 */
package com.obmebex.ai.chinese.book.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于表征一本书，一本书应该包含多个页面
 */
public class BookGroup {
    public String key;
    public String title;
    public List<PageEntry> pages;

    public BookGroup(String key, String title) {
        this.key = key;
        this.title = title;
        this.pages = new ArrayList<>();
    }
}
