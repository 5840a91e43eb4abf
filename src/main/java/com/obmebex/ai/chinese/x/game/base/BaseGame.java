/*
 * Base game type for this package's games; getPackageName always returns "aichinese/x".
 */
package com.obmebex.ai.chinese.x.game.base;

import com.obmebex.lib.gdx.core.rad.RadGame;

public abstract class BaseGame<W extends BaseWorld, A extends BaseAsset> extends RadGame<W, A> {

    @Override
    public String getPackageName() {
        return "aichinese/x";
    }

}
