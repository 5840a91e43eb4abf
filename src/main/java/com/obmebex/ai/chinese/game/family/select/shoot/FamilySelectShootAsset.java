/*
 * Supplies the select-shoot assets: the base list plus one atlas per game word, loaded from the
 * word with a .txt suffix. It also samples the board words that the world later reads from
 * boardNames.
 */
package com.obmebex.ai.chinese.game.family.select.shoot;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.AssetInfoFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ArrayUtils;

import java.util.List;

public class FamilySelectShootAsset extends FamilyGameBaseAsset {

    private static final int BOARD_COUNT = 3;
    public String[] boardNames;

    public FamilySelectShootAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        // Three words are sampled from the game data before the list is built, so every call to
        // getAssetInfos resets boardNames as a side effect.
        boardNames = ArrayUtils.sample(getGameData().getWords(), BOARD_COUNT);

        List<JadeAssetInfo> list = super.getAssetInfos();

        for (String f : getGameData().getWords()) {
            list.add(AssetInfoFactory.atlasInfo(f + ".txt"));
        }

        return list;
    }
}
