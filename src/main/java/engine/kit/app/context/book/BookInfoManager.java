package engine.kit.app.context.book;

import com.obmebex.ai.chinese.manager.info.BookInfo;

import shared.kit.app.core.data.book.BookList;

/**
 * Finds a book's information by its name ("book1" ...) among the books of the course.
 */
public class BookInfoManager {

    public static final BookInfoManager instance = new BookInfoManager();

    /**
     * Null when no book has the name.
     */
    public BookInfo getBookInfo(String bookName) {
        for (BookInfo info : BookList.getBooks()) {
            if (info.getBookName().equals(bookName)) {
                return info;
            }
        }
        return null;
    }
}
