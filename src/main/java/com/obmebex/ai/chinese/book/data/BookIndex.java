/*
 * Converts between "bookN" ids and zero-based indexes: "book3" parses to 2, and 2 formats back to
 * "book3"; a non-numeric suffix throws NumberFormatException.
 */
package com.obmebex.ai.chinese.book.data;

public class BookIndex {
    public static int parseBookIndex(String bookId) {
        return Integer.parseInt(bookId.substring("book".length())) - 1;
    }

    public static String formatBookId(int bookIndex) {
        return "book" + (bookIndex + 1);
    }
}
