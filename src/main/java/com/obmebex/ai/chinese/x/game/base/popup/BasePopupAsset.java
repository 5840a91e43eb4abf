/*
 * Popup asset base that adds the touch_down_16 sound to the inherited effect list and keeps the
 * owning game as a BasePopupGame. Building it with any other game type throws ClassCastException.
 */
package com.obmebex.ai.chinese.x.game.base.popup;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeEffectInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.List;

public class BasePopupAsset extends BaseAsset {

    protected BasePopupGame<?, ?> popupGame;

    public BasePopupAsset(JadeGame<?, ?> game) {
        super(game);

        this.popupGame = (BasePopupGame<?, ?>) game;
    }

    @Override
    public List<JadeEffectInfo> getEffectInfoList() {
        List<JadeEffectInfo> list = super.getEffectInfoList();
        list.add(new JadeEffectInfo("touch_down_16", "SOUND", "/audio/effect/touch_down_16.mp3", ""));
        return list;
    }

}
