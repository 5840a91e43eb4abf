/*
 * Static holders shared during launch: one FileIntegrityManager, BookNavigator and BookManager
 * created at class load, plus the launch listener and world, which stay null until assigned;
 * LaunchHelper.launch sets launchListener.
 */
package app.launch;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneWorld;

import app.book.nav.BookNavigator;
import app.file2.FileIntegrityManager;
import com.obmebex.ai.chinese.book.data.BookManager;

public class GameState {

    public static FileIntegrityManager cache = new FileIntegrityManager();
    public static BookNavigator assets = new BookNavigator();
    public static BookManager dataStore = new BookManager();

    // ================================= [ game/world state ] ========================================

    public static LaunchListener launchListener;
    public static BaseSceneWorld<?, ?> world;

}
