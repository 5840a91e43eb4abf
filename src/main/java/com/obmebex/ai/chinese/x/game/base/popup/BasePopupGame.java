/*
 * Base game for popups that ties a BasePopupWorld to a BasePopupAsset; subclasses name themselves.
 */
package com.obmebex.ai.chinese.x.game.base.popup;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

public abstract class BasePopupGame<W extends BasePopupWorld, A extends BasePopupAsset> extends BaseGame<W, A> {

    @Override
    public abstract String getName();

}
