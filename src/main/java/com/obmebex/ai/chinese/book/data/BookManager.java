/*
 * Builds the in-memory catalogue of books and pages from BookRecord and PageRecord, persists each
 * book's reading position and progress status, and picks the game to start for a book stage.
 * loadBooks must run before getBook, getPage or findResumeBook give useful results. Book1 is
 * handled apart from the rest: its pages are separate scene classes, and its position is stored as
 * a scene name but read back as a zero-based page index. Statuses default to init and stop
 * changing once complete.
 */
package com.obmebex.ai.chinese.book.data;

import app.game.launch.GameLauncher;
import app.launch.GameState;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizGame;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.x.game.book.introduction.BookIntroductionGame;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookManager {
    public static final String STATUS_INIT = "init";
    public static final String STATUS_REVIEW = "review";
    public static final String STATUS_QUIZ = "quiz";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_FAMILY = "family";
    public static final String STATUS_COMPLETE = "complete";

    // 看到第几页
    private String sceneStoreKey = "persistent_book_scene";
    /**
     * Maps bookId to its last saved position; for book1 this is a scene name such as
     * "book1_scene3" or a value ending in "review".
     */
    private PersistentProperty<HashMap<String, String>> sceneStore = new PersistentProperty<HashMap<String, String>>(sceneStoreKey, new HashMap<String, String>());

    private String statusStoreKey = "persistent_book_status";
    private PersistentProperty<HashMap<String, String>> statusStore = new PersistentProperty<HashMap<String, String>>(statusStoreKey, new HashMap<String, String>());

    private List<BookGroup> books;
    private Map<String, BookGroup> bookGroups;
    private Map<String, PageEntry> pageEntries;

    public BookManager() {
        this.books = new ArrayList<BookGroup>();
        this.bookGroups = new HashMap<String, BookGroup>();
        this.pageEntries = new HashMap<String, PageEntry>();
    }

    /**
     * Turns a zero-based page index into a one-based scene name: ("book1", "2") gives
     * "book1_scene3"; non-numeric input throws NumberFormatException.
     */
    private String buildSceneId(String bookId, String sceneId) {
        return bookId + "_scene" + (Integer.parseInt(sceneId) + 1);
    }

    /**
     * Inverse of buildSceneId: ("book1", "book1_scene3") gives "2".
     */
    private String decrementScene(String bookId, String sceneId) {
        return String.valueOf(Integer.parseInt(sceneId.replace(bookId + "_scene", "")) - 1);
    }

    public List<BookGroup> getBooks() {
        return this.books;
    }

    public void saveScene(String bookId, String sceneId)
    {
        //第一本书的页序号从零开始，保存时转换为场景名
        if(bookId.equals("book1") && !sceneId.endsWith("review"))
        {
            sceneStore.getValue().put(bookId, buildSceneId(bookId, sceneId));
        }
        else
            sceneStore.getValue().put(bookId, sceneId);
        sceneStore.save(bookId);
    }

    public void loadBooks() {
        for (BookRecord r : BookRecord.books) {
            BookGroup book = new BookGroup(r.key, r.title);
            this.books.add(book);
            this.bookGroups.put(book.key, book);
        }

        for (PageRecord r : PageRecord.records) {
            PageEntry pageEntry = new PageEntry(r.key, r.text);
            // The book key is the text before the first underscore: "book1_page3" gives "book1". A
            // key without an underscore throws, and a prefix with no BookRecord leaves bookGroup
            // null.
            String bookKey = pageEntry.key.substring(0, pageEntry.key.indexOf("_"));
            BookGroup bookGroup = bookGroups.get(bookKey);

            // Pages are appended in PageRecord order, which becomes reading order; a second
            // loadBooks call duplicates list entries while the maps just overwrite.
            bookGroup.pages.add(pageEntry);
            this.pageEntries.put(pageEntry.key, pageEntry);
        }
    }

    public BookGroup getBook(String bookId) {
        return this.bookGroups.get(bookId);
    }

    public PageEntry getPage(String bookId, String pageId) {
        // Joins with an underscore: ("book1", "page3") looks up "book1_page3"; unknown keys give
        // null.
        return this.pageEntries.get(bookId + "_" + pageId);
    }

    /**
     * A null type matches no branch and returns null; Page always opens page index 0, and Quiz
     * passes "0" as its second argument.
     */
    public JadeGame<?, ?> createGame(String bookId, BookContentType type) {
        if (type == BookContentType.Introduction) {
            return BookIntroductionGame.getInstance();
        } else if (type == BookContentType.Page) {
            return createPageGame(bookId, 0);
        } else if (type == BookContentType.Review) {
            JadeGame game = UiReviewGame.getInstance();
            game.setArguments(new String[]{ bookId });
            return game;
        } else if (type == BookContentType.Quiz) {
            BasePaneGame game = AiChineseQuizGame.getInstance();
            game.setArguments(new String[]{ bookId, "0" });
            return game;
        } else if (type == BookContentType.Family) {
            // Family games are chosen by zero-based book index, so "book3" asks for game 2.
            return GameLauncher.getInstance().createGame(BookIndex.parseBookIndex(bookId));
        } else if (type == BookContentType.Finish) {
            // Loads a class named from the book id, such as "book5.finish", under the x.game
            // package prefix.
            return JadeGameLoader.loadGameByClassName("com.obmebex.ai.chinese.x.game", bookId + ".finish");
        }
        return null;
    }

    public String getSceneId(String bookId)
    {
        //第一本书保存的是场景名，读取时转换回从零开始的页序号
        if(bookId.equals("book1"))
        {
            // Values ending in "review" are not scene names, so they skip decrementScene; null
            // means nothing was saved.
            if(sceneStore.getValue().get(bookId) != null && !sceneStore.getValue().get(bookId).endsWith("review"))
                return decrementScene(bookId, sceneStore.getValue().get(bookId));
            else
                return sceneStore.getValue().get(bookId);
        }

       return sceneStore.getValue().get(bookId);
    }

    /**
     * Scans from the highest book down to book2 and returns the first with a saved position, or
     * whose previous book is past init and review. Example: book3 has no position and book2 is at
     * quiz, so book3 wins if no higher book qualified. Otherwise, including before loadBooks runs,
     * book1 is returned.
     */
    public String findResumeBook() {
        for (int i = getBooks().size(); i > 1; --i) {
            if (getSceneId("book" + i) == null) {
                if (getSceneId("book" + i) != null) {
                    continue;
                }
                int prevBookIndex = i - 1;
                boolean isPrevBookUnfinished = getStatus("book" + prevBookIndex).equals(STATUS_INIT) || getStatus("book" + prevBookIndex).equals(STATUS_REVIEW);
                if (isPrevBookUnfinished) {
                    continue;
                }
            }
            return "book" + i;
        }
        return "book1";
    }

    public void saveStatus(String bookId, String status) {
        //已完成的书不再修改状态
        if (!getStatus(bookId).equals(STATUS_COMPLETE)) {
            statusStore.getValue().put(bookId, status);
            statusStore.save(bookId);
        }
    }

    public String getStatus(String bookId) {
        String status = statusStore.getValue().get(bookId);
        return status == null ? BookManager.STATUS_INIT : status;
    }

    public JadeGame<?, ?> createPageGame(String bookId, int pageIndex) {

        //第一本书的每一页是独立的场景
        if(bookId.equals("book1"))
        {
            // Page index 0 loads "book1.page1.scene"; the one-based number matches the scene names
            // that saveScene stores.
            return JadeGameLoader.loadGameByClassName("com.obmebex.ai.chinese.x.game", bookId + ".page" + (pageIndex + 1) + ".scene");
        }
        else
        {
            // Other books use AiChineseContentGame, given the book id and zero-based page index as
            // string arguments on each call.
            BasePaneGame game =  AiChineseContentGame.getInstance();
            game.setArguments(new String[]{ bookId, String.valueOf(pageIndex) });
            return game;
        }
    }
}
