/*
 * Adds one atlas per game word to the base asset list and adds each atlas's items to the extra
 * assets. getAssetInfos fills wordList and assetInfos, so it must run before getExtraAssets, which
 * iterates assetInfos.
 */
package com.obmebex.ai.chinese.game.family.listen.select;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilyListenSelectAsset extends FamilyGameBaseAsset {

    public List<String> wordList;
    List<JadeAssetInfo> assetInfos;

    public FamilyListenSelectAsset(JadeGame<?, ?> g) {
        super(g);
    }

    private List<JadeAssetInfo> createAtlasInfos() {
        List<JadeAssetInfo> assetInfos = new ArrayList<JadeAssetInfo>();
        for (String word : wordList) {
            // Each info is named after its word, has type "ATLAS" and is read from the word
            // followed by ".txt".
            assetInfos.add(new JadeAssetInfo(word, "ATLAS", word + ".txt"));
        }
        return assetInfos;
    }

    @Override
    public List<AssetEntry> getExtraAssets() {

        List<AssetEntry> results = super.getExtraAssets();
        for (JadeAssetInfo ai : assetInfos) {
            // Each atlas's items are resolved through the game and appended to the base list.
            results.addAll(ai.getItems(getGame()));
        }
        return results;
    }

    @Override
    public List<JadeAssetInfo> getAssetInfos() {
        List<JadeAssetInfo> results = super.getAssetInfos();
        // Arrays.asList gives a fixed-size view, so nothing can be added to or removed from
        // wordList.
        wordList = Arrays.asList(getGameData().getWords());

        assetInfos = createAtlasInfos();
        results.addAll(assetInfos);

        return results;
    }
}
