/*
 * Asset type for the finishing popup; it adds nothing to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class SceneFinishingAsset extends BasePopupAsset {

    public SceneFinishingAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
