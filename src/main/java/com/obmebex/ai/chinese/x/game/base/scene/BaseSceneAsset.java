/*
 * Scene assets: adds the shared review voice and the speaker spine to the lists its superclass
 * builds.
 */
package com.obmebex.ai.chinese.x.game.base.scene;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeVoiceInfo;

import java.util.List;

public class BaseSceneAsset extends BaseAsset {

    private BaseSceneGame sceneGame;

    public BaseSceneAsset(JadeGame<?, ?> game) {
        super(game);
        // The cast means this asset must be built with a BaseSceneGame; any other game type throws
        // ClassCastException.
        sceneGame = (BaseSceneGame)game;
    }

    @Override
    public List<JadeVoiceInfo> getVoiceInfoList() {
        // The entry is appended to the list the superclass returns, so that list must allow
        // changes.
        List<JadeVoiceInfo> result = super.getVoiceInfoList();
        result.add(new JadeVoiceInfo("v_review", "/base/scene/v_review.mp3"));
        return result;
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> result = super.getExtraAssetInfos();
        result.add(new JadeAssetInfo("spine_speaker", "SPINE", "/spine/speaker_1.skel", "", ""));
        return result;
    }
}
