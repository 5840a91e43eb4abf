/*
 * Adds one image asset per game argument to the base list. On each call it also samples
 * ITEM_NUMBER of the arguments into sampledNames for the world to play with.
 */
package com.obmebex.ai.chinese.game.family.listen.race;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ArrayUtils;

import java.util.List;

public class FamilyListenRaceAsset extends FamilyGameBaseAsset {

    private static final int ITEM_NUMBER = 3;

    public String[] sampledNames;

    public FamilyListenRaceAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        // FamilyListenRaceWorld.init() reads this field, so it has to be filled first. Every call
        // draws a fresh sample.
        sampledNames = ArrayUtils.sample(getGame().getArguments(), ITEM_NUMBER);
        List<JadeAssetInfo> infos = super.getExtraAssetInfos();
        for (String string : getGame().getArguments()) {
            infos.add(new JadeAssetInfo(string, "IMAGE", string + ".png"));
        }
        return infos;
    }
}
