package ext.lib.app.core.game.pane.extension;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * A feature a pane asset adds to its game; applied to the asset table of the row in effect.
 */
public interface PaneExtension {

    void apply(JadeAssetInfo[] manifest, BasePaneGame game);
}
