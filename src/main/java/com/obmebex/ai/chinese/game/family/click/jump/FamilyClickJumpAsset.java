/*
 * Extends the family base asset list with one IMAGE for each launch word, keyed by the word and
 * loaded from that word plus ".png".
 */
package com.obmebex.ai.chinese.game.family.click.jump;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.List;

public class FamilyClickJumpAsset extends FamilyGameBaseAsset {

    public FamilyClickJumpAsset(JadeGame<?, ?> game) {
        super(game);
    }

    /**
     * Each word's picture labels its blocks and buttons.
     */
    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        // The base list already holds the shared family assets and each word's voice under
        // "voice_zh:" plus the word, so the bare-word keys added here don't clash with it.
        List<JadeAssetInfo> infos = super.getExtraAssetInfos();
        for (String word : getGameData().getWords()) {
            infos.add(new JadeAssetInfo(word, "IMAGE", word + ".png"));
        }
        return infos;
    }
}
