/*
 * Adds nothing to BaseFinishAsset and serves as Book21FinishGame's asset type parameter.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book21FinishAsset extends BaseFinishAsset {

    public Book21FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
