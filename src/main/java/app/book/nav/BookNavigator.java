/*
 * Opens a book's screens by building a JadeGame and handing it to GameContext.game.startGame. The
 * introduction uses the shared instance from BookIntroductionGame. Quiz, review, family and finish
 * pages ask GameState.dataStore.createGame for a content type. A unit page asks createPageGame for
 * a page number. In the listener variants, startGame gets a Runnable that passes the listener the
 * same game object, and a null listener is skipped.
 */
package app.book.nav;

import app.download2.GameContext;
import app.launch.GameState;
import com.obmebex.ai.chinese.book.data.BookContentType;
import com.obmebex.ai.chinese.x.game.book.introduction.BookIntroductionGame;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 课程Navigator，用于打开Book中的页面。
 */
public class BookNavigator {
    public BookNavigator() {

    }

    /**
     * The class has no fields, so this empty body leaves nothing to reset.
     */
    public void reset() {

    }

    /**
     * Callback for the open methods. It receives the exact game instance that was passed to
     * startGame.
     */
    public interface OnEventListener {
        void onEvent(final JadeGame<?, ?> game);
    }

    public void openIntroduction(String bookId, OnEventListener observer) {
        // bookId plays no part here. The game comes from BookIntroductionGame.getInstance rather
        // than from the data store.
        final JadeGame game = BookIntroductionGame.getInstance();
        GameContext.game.startGame(game, new Runnable() {
            @Override
            public void run() {
                // The null check lets callers pass null when they need no notification.
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openQuiz(String bookId, OnEventListener observer) {
        // Quiz, review, family and finish pages differ only in the content type asked from
        // GameState.dataStore.
        final JadeGame game = GameState.dataStore.createGame(bookId, BookContentType.Quiz);
        GameContext.game.startGame(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openReview(String bookId, OnEventListener observer) {
        final JadeGame game = GameState.dataStore.createGame(bookId, BookContentType.Review);
        GameContext.game.startGame(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openFamily(String bookId, OnEventListener observer) {
        final JadeGame game = GameState.dataStore.createGame(bookId, BookContentType.Family);
        GameContext.game.startGame(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openFinish(String bookId, OnEventListener observer) {
        final JadeGame game = GameState.dataStore.createGame(bookId, BookContentType.Finish);
        GameContext.game.startGame(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openUnit(String bookId, String unit) {
        // unit must be a decimal integer string, so "3" asks for page 3. Any other text makes
        // Integer.parseInt throw NumberFormatException before a game is created. No callback is
        // passed to startGame.
        final JadeGame game = GameState.dataStore.createPageGame(bookId, Integer.parseInt(unit));
        GameContext.game.startGame(game);
    }
}
