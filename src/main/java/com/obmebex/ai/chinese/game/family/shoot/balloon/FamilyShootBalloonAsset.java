/*
 * Extends the base asset list with, for each game word, six balloon spine keys and one image key,
 * which the world looks up by name when it spawns a bubble.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.List;

/**
 * 专注力 发射对应气泡
 * */
public class FamilyShootBalloonAsset extends FamilyGameBaseAsset {

    public FamilyShootBalloonAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        List<JadeAssetInfo> list = super.getAssetInfos();
        for (String word : getGameData().getWords()) {
            for (int i = 1; i <= 6; i++) {
                // Keys run from the word plus 1 to the word plus 6, matching the world's random
                // suffix drawn from 1 to TARGET_COUNT*2, and all use one skeleton file.
                list.add(new JadeAssetInfo(word +i, "SPINE", "/spine/function/bone_drag.skel"));
                list.add(new JadeAssetInfo("item_" + word, "IMAGE", word +".png"));
            }
        }
        return list;
    }
}
