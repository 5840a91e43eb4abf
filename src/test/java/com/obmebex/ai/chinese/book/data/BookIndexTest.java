/*
 * Checks, for every entry of BookRecord.books, that parsing its key gives its array index and
 * formatting that index gives the key back.
 */
package com.obmebex.ai.chinese.book.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BookIndexTest {
    @Test
    public void bookIdsMapToTheirRecordsAndBack() {
        for (int i = 0; i < BookRecord.books.length; i++) {
            String key = BookRecord.books[i].key;
            assertEquals(i, BookIndex.parseBookIndex(key));
            assertEquals(key, BookIndex.formatBookId(i));
        }
    }
}
