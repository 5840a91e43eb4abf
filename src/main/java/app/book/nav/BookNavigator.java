package app.book.nav;

import app.download2.GameContext;
import app.launch.BookState;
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
     * The navigator keeps no state, so there is nothing to reset.
     */
    public void reset() {

    }

    /**
     * Gets the same game object that was handed to the launcher.
     */
    public interface OnEventListener {
        void onEvent(final JadeGame<?, ?> game);
    }

    public void openIntroduction(String bookId, OnEventListener observer) {
        // Uses the shared introduction instance; bookId plays no part.
        final JadeGame game = BookIntroductionGame.getInstance();
        GameContext.launcher.launch(game, new Runnable() {
            @Override
            public void run() {
                // A null observer is allowed and simply gets no callback.
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openQuiz(String bookId, OnEventListener observer) {
        // Quiz, review, family and finish pages differ only in the content type asked from
        // BookState.dataStore.
        final JadeGame game = BookState.dataStore.getContentGame(bookId, BookContentType.Quiz);
        GameContext.launcher.launch(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openReview(String bookId, OnEventListener observer) {
        final JadeGame game = BookState.dataStore.getContentGame(bookId, BookContentType.Review);
        GameContext.launcher.launch(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openFamily(String bookId, OnEventListener observer) {
        final JadeGame game = BookState.dataStore.getContentGame(bookId, BookContentType.Family);
        GameContext.launcher.launch(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openFinish(String bookId, OnEventListener observer) {
        final JadeGame game = BookState.dataStore.getContentGame(bookId, BookContentType.Finish);
        GameContext.launcher.launch(game, new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onEvent(game);
                }
            }
        });
    }

    public void openUnit(String bookId, String unit) {
        // unit must be a decimal integer or NumberFormatException is thrown; no observer is
        // notified.
        final JadeGame game = BookState.dataStore.getUnitGame(bookId, Integer.parseInt(unit));
        GameContext.launcher.launch(game);
    }
}
