/*
 * Builds the asset list for the find-same game. It starts from the base game's assets, adds four
 * image variants for every item name, and adds the physics.xml document.
 */
package com.obmebex.ai.chinese.game.family.find.same;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.List;

/**
 * 资源类，管理需要加载的图片，声音等资源，便于在游戏过程中使用。
 */
public class FamilyFindSameAsset extends FamilyGameBaseAsset {

    public FamilyFindSameAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        List<JadeAssetInfo> assetList = super.getAssetInfos();

        // 添加所有物品的Texture
        for (String itemName : getGameData().getItemNames()) {
            for (int i = 1; i <= 4; i++) {
                // Keys run from itemName + "1" to itemName + "4", which Round builds from a digit
                // to look up question and option images.
                assetList.add(new JadeAssetInfo(itemName + i, "IMAGE", itemName + ".txt/object" + i,
                        "", ""));
            }
        }
        assetList.add(new JadeAssetInfo("physics", "DOCUMENT", "physics.xml"));

        return assetList;
    }
}
