/*
 * Installs a transition game on the shared GameContext. On first use, execute builds a
 * TransitionGame from the name, the game string and the arguments, keeps it, and sets it as the
 * current transition. The action never reports running, so it completes as soon as execute
 * returns.
 */
package e.f.c.a.launch;

import com.obmebex.gdx.game.type.TransitionGame;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.jade.JadeLaunchConfig;
import com.obmebex.gdx.util.StringUtils;

import app.action.AbstractAction;
import app.action.ActionContext;
import app.download2.GameContext;

import java.util.List;

public class TransitionAction extends AbstractAction<TransitionAction> {

    /**
     * 转场动画名称
     */
    public String name;

    /**
     * 游戏
     */
    public String game;

    /**
     * 游戏参数
     */
    public String[] arguments;

    /**
     * Transition游戏
     */
    private TransitionGame transitionGame;

    public TransitionAction(String name, String game, String[] arguments) {
        this.name = name;
        this.game = game;
        this.arguments = arguments;
    }

    @Override
    public void execute(ActionContext context) {
        // The transition is created once and cached, so executing the action again sets the same
        // instance.
        if (transitionGame == null) {
            // The cast requires the config to produce a TransitionGame.
            transitionGame = (TransitionGame) JadeGameLoader.createGameFromConfig(new JadeLaunchConfig(name, game, this.arguments));
        }
        GameContext.game.setTransition(transitionGame);
    }

    @Override
    public List<AssetEntry> getPreloadAssets() {
        // Preloading uses loadGameFromConfig rather than createGameFromConfig. The local variable
        // shadows the field, which is why the field is read as this.game.
        JadeGame game = JadeGameLoader.loadGameFromConfig(new JadeLaunchConfig(name, this.game, this.arguments));
        return game.getPreloadList();
    }

    @Override
    public String toString() {
        return "{game:" + (game) + ", arguments:[" + ((arguments != null) ? StringUtils.join(arguments, ",") : "") + "]}";
    }

    @Override
    public boolean isRunning() {
        return false;
    }

}
