/*
 * Registers the pause button image on top of the inherited extra asset list, so BaseWorld can look
 * it up under the key "pause" for its overlay button.
 */
package com.obmebex.ai.chinese.x.game.base;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

import java.util.List;

public class BaseAsset extends RadAsset {

    private BaseGame<?,?> game;

    public BaseAsset(JadeGame<?, ?> game) {
        super(game);

        // The cast throws ClassCastException for a JadeGame that is not a BaseGame.
        this.game = (BaseGame<?, ?>) game;
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> list = super.getExtraAssetInfos();
        list.add(new JadeAssetInfo("pause", "IMAGE", "/image/button.txt/pause"));
        return list;
    }

}
