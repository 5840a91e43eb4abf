/*
 * Asset holder for the opening popup; it only hands the game to BasePopupAsset's constructor.
 */
package com.obmebex.ai.chinese.x.game.base.popup.opening;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class SceneOpeningAsset extends BasePopupAsset {

    public SceneOpeningAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
