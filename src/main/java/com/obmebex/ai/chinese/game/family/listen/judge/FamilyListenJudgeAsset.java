/*
 * Extends the base asset list with the skeleton that ListenJudgeRound draws its pictures on. It
 * also adds one image per game argument.
 */
package com.obmebex.ai.chinese.game.family.listen.judge;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.List;

public class FamilyListenJudgeAsset extends FamilyGameBaseAsset {

    public FamilyListenJudgeAsset(JadeGame<?, ?> game) {
        super(game);
    }


    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> infos = super.getExtraAssetInfos();
        infos.add(new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel"));
        for (String string : getGame().getArguments()) {
            // Each image is keyed by the argument itself, so a picture name drawn from the
            // arguments can be looked up directly as a texture region.
            infos.add(new JadeAssetInfo(string, "IMAGE", string + ".png"));
        }
        return infos;
    }


}
