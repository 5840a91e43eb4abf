/*
 * Asset holder for the word card click screen; it only passes its game to BaseAsset.
 */
package com.obmebex.ai.chinese.game.ui.wordcardclick;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

public class UiWordcardclickAsset extends BaseAsset {

    public UiWordcardclickAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
