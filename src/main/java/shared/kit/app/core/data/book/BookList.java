/*
 * Builds one BookInfo per book record, in the records' order, counting as its scenes the page
 * records whose key is the book key plus an underscore and more.
 */
package shared.kit.app.core.data.book;

import com.obmebex.ai.chinese.book.data.BookRecord;
import com.obmebex.ai.chinese.book.data.PageRecord;
import com.obmebex.ai.chinese.manager.info.BookInfo;

/**
 * The books in course order, built from the book and page records.
 */
public class BookList {

    public static BookInfo[] getBooks() {
        BookInfo[] books = new BookInfo[BookRecord.books.length];
        for (int i = 0; i < books.length; i++) {
            BookRecord book = BookRecord.books[i];
            int scenes = 0;
            for (PageRecord page : PageRecord.records)
                if (page.key.startsWith(book.key + "_"))
                    scenes++;
            // The scene count is passed as text.
            books[i] = new BookInfo(book.key, book.title, String.valueOf(scenes));
        }
        return books;
    }
}
