/*
 * Turns a command string plus launch settings into one step of game switching. execute first picks
 * or loads the game the command concerns, then passes it to the shared GameContext controller to
 * start, show as a popup, embed, remove, go back, reload or dispose. createLaunchConfig packs the
 * launch fields into a JadeLaunchConfig, which both execute and getPreloadAssets use, so the
 * preload list is read from the same configuration. remove_embedded takes its game from the entity
 * field, so setEntity is called before that command runs. isRunning keeps the action alive until
 * the affected game is current, or is created and not finished.
 */
package e.f.c.a.launch;

import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.game.GameEntity;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.jade.JadeLaunchConfig;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.action.AbstractAction;
import app.action.ActionContext;
import app.download2.GameContext;
import app.world.LaunchableWorld;

import java.util.HashMap;
import java.util.List;

/**
 * 游戏启动/准备Action
 */
public class GameLaunchAction extends AbstractAction<GameLaunchAction> {

    /**
     * 可能操作：
     * <p>
     * 1. start_main 启动游戏<br>
     * 2. go_back_main 返回主游戏<br>
     * 3. add_popup 以popup形式添加游戏<br>
     * 4. remove_popup 移除popup游戏<br>
     * 5. add_embedded 以嵌入形式添加游戏<br>
     * 6. remove_embedded 去除嵌入的游戏<br>
     * 7. prepare 准备游戏<br>
     * 8. restart 重启游戏<br>
     * 9. dispose 销毁游戏<br>
     */
    protected String command;

    /**
     * 游戏名称
     */
    protected String gameName;

    /**
     * 游戏入口
     */
    protected String entryPoint;

    /**
     * 游戏启动参数
     */
    protected String[] arguments;

    /**
     * 选项
     */
    protected HashMap<String, String> options;

    /**
     * 超时
     */
    protected long timeout;

    /**
     * 所关联的游戏
     */
    private JadeGame game;

    /**
     * 所关联的插入实体（用于add_embedded和remove_embedded）
     */
    private GameEntity entity;

    /**
     * 游戏回调
     */
    private Runnable callback;

    public GameLaunchAction(String command, String gameName, String entryPoint, String[] arguments, HashMap<String, String> options, long timeout) {
        this.command = command;
        this.gameName = gameName;
        this.entryPoint = entryPoint;
        this.arguments = arguments;
        this.options = options;
        this.timeout = timeout;

        // The launch callback is built only when LogConfig.debug is set. Otherwise callback stays
        // null, and start_main, add_popup and add_embedded pass null to GameContext.
        if (LogConfig.debug) {
            callback = new Runnable() {

                @Override
                public void run() {
                    // The game field is read when the callback runs, not when it is built, so the
                    // callback sees the game that execute assigned.
                    JadeWorld world = game.getWorld();
                    if (world instanceof LaunchableWorld) {
                        try {
                            // The TV launch type uses launchForTv and any other type uses launch.
                            // A world that is not a LaunchableWorld is left untouched.
                            if (GameSettings.launchType == LaunchType.TV) {
                                ((LaunchableWorld) world).launchForTv();
                            } else {
                                ((LaunchableWorld) world).launch();
                            }
                        } catch (Exception e) {
                            // Exceptions from launching are rethrown unchecked because
                            // Runnable.run cannot declare checked ones.
                            throw new AppRuntimeException(e);
                        }
                    }
                }

            };
        }
    }

    /**
     * Builds a new config from the current field values on each call.
     */
    private JadeLaunchConfig createLaunchConfig() {
        return new JadeLaunchConfig(this.gameName, this.entryPoint, this.arguments, this.options, timeout);
    }

    @Override
    public void execute(ActionContext context) {
        // First step chooses the game. go_back_main takes the previous visible game and restart
        // takes the current one. remove_embedded needs none. Every other command, including an
        // unrecognised one, loads a game from the launch config.
        if (command.equals("go_back_main")) {
            game = GameContext.game.findPreviousVisibleGame();
        } else if (command.equals("restart")) {
            game = GameContext.game.getCurrentGame();
        } else if (command.equals("remove_embedded")) {
            game = null;
        } else {
            game = JadeGameLoader.loadGameFromConfig(createLaunchConfig());
        }

        // Second step dispatches the command. A command that matches no branch has still loaded a
        // game above but does nothing further.
        if (command.equals("start_main")) {
            GameContext.game.startGame(this.game, callback);
        } else if (command.equals("go_back_main")) {
            GameContext.game.goBack();
        } else if (command.equals("add_popup")) {
            GameContext.game.addPopupGame(this.game, callback);
        } else if (command.equals("remove_popup")) {
            GameContext.game.removePopup(this.game);
        } else if (command.equals("add_embedded")) {
            GameContext.game.addEmbeddedGame(this.game, this.entity, true, callback);
        } else if (command.equals("remove_embedded")) {
            // The game comes from the entity rather than from the game field, which was set to
            // null above.
            GameContext.game.removeEmbeddedGame(this.entity.getGame(), this.entity);
        } else if (command.equals("prepare")) {
            // prepare starts the loaded game the same way as start_main, but without a launch
            // callback.
            GameContext.game.startGame(this.game, (Runnable) null);
        } else if (command.equals("restart")) {
            // restart reloads the current game in place instead of loading a new one.
            this.game.reload();
        } else if (command.equals("dispose")) {
            GameContext.game.disposeGame(this.game);
        }
    }

    @Override
    public List<AssetEntry> getPreloadAssets() {
        // Only the three commands that bring a new game on screen report its preload list. All
        // other commands use the base class default.
        if (command.equals("start_main") || command.equals("add_popup") || command.equals("add_embedded")) {
            JadeGame jadeGame = JadeGameLoader.loadGameFromConfig(createLaunchConfig());
            return jadeGame.getPreloadList();
        }

        return super.getPreloadAssets();
    }

    public JadeGame getGame() {
        return this.game;
    }

    @Override
    public boolean isRunning() {
        if (command.equals("start_main") || command.equals("add_popup") || command.equals("add_embedded") || command.equals("restart")) {
            // The action counts as running while this game is current, or while the game exists,
            // has been created and has not finished.
            return !(GameContext.game.getCurrentGame() != this.game && (this.game == null || !this.game.isCreated() || this.game.isFinished()));
        } else if (command.equals("go_back_main")) {
            // go_back_main differs only in the second part. It also ends once the world is missing
            // or has requested to quit, instead of checking isFinished.
            return !(GameContext.game.getCurrentGame() != this.game && (this.game == null || !this.game.isCreated() || this.game.getWorld() == null || this.game.getWorld().isQuitRequested()));
        }
        // Every other command finishes as soon as execute returns.
        return false;
    }

    public GameEntity getEntity() {
        return this.entity;
    }

    public String toString() {
        // Reports entryPoint under the game key and joins the arguments with commas, leaving empty
        // brackets when arguments is null.
        return "{action:" + command + ", game:" + (entryPoint) + ", arguments:[" + ((arguments != null) ? StringUtils.join(arguments, ",") : "") + "]}";
    }

    /**
     * 设置该行为的游戏引用
     */
    public void setGame(JadeGame game) {
        // execute reassigns game for every command, so a value set here before execute is
        // replaced.
        this.game = game;
    }

    /**
     * 设置该行为的entity引用
     */
    public void setEntity(GameEntity entity) {
        this.entity = entity;
    }

}
