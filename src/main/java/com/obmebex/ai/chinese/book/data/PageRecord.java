/*
 * Holds the static page table read by BookManager.loadBooks; only book1 has entries, seven pages
 * keyed "book1_pageN" in reading order.
 */
package com.obmebex.ai.chinese.book.data;

public class PageRecord {
    /**
     * The loader reads every slot, so the length must match the filled records.
     */
    public static PageRecord[] records = new PageRecord[7];
    public String key;
    public String text;

    static {
        initRecords();
    }

    private PageRecord(String key, String text) {
        this.key = key;
        this.text = text;
    }

    private static void initRecords() {
        records[0] = new PageRecord("book1_page1", "大");
        records[1] = new PageRecord("book1_page2", "小");
        records[2] = new PageRecord("book1_page3", "一大一小");
        records[3] = new PageRecord("book1_page4", "大大小小");
        records[4] = new PageRecord("book1_page5", "太大");
        records[5] = new PageRecord("book1_page6", "太小");
        records[6] = new PageRecord("book1_page7", "不大不小");
    }
}
