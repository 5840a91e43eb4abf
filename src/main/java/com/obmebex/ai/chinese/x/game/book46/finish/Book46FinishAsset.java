package com.obmebex.ai.chinese.x.game.book46.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book46FinishAsset extends BaseFinishAsset {


    /**
     * Adds nothing to BaseFinishAsset. The world calls getVoice, getTextureRegion and getSpine
     * on it.
     */
    public Book46FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }


}
