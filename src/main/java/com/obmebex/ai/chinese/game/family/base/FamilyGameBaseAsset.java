package com.obmebex.ai.chinese.game.family.base;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import java.util.Arrays;
import java.util.List;

/**
 * 亲子游戏资源基类: the family images, spines and sounds every family game uses (intro, start
 * buttons, pause buttons, win effects), from aichinese/family/base. The subclasses add their
 * words' images to this list; each game's own scene is in its AssetInfo table.
 */
public class FamilyGameBaseAsset extends BaseAsset {

    private static final JadeAssetInfo[] BASE_ASSET_INFOS = {
            new JadeAssetInfo("pause_button", "IMAGE", "/family/base/pause_button.png"),
            new JadeAssetInfo("start_button_1", "IMAGE", "/family/base/start_button_1.png"),
            new JadeAssetInfo("start_button_2", "IMAGE", "/family/base/start_button_2.png"),
            new JadeAssetInfo("family_start", "SPINE", "/family/base/family_start.skel"),
            new JadeAssetInfo("family_winner", "SPINE", "/family/base/family_winner.skel"),
            new JadeAssetInfo("family_fireworks", "SPINE", "/family/base/family_fireworks.skel"),
            new JadeAssetInfo("family_star", "SPINE", "/family/base/family_star.skel"),
            // The intro: a half-screen mask per side, the player pictures, the rotate hint, skip.
            new JadeAssetInfo("mask_parent", "IMAGE", "/family/base/mask.png", "300c", "400c"),
            new JadeAssetInfo("mask_child", "IMAGE", "/family/base/mask.png", "900c", "400c"),
            new JadeAssetInfo("family_parent", "IMAGE", "/family/base/family_parent.png", "150c", "400c"),
            new JadeAssetInfo("family_child", "IMAGE", "/family/base/family_child.png", "1050c", "400c"),
            new JadeAssetInfo("rotate_hint", "IMAGE", "/family/base/rotate_hint.png", "600c", "400c"),
            new JadeAssetInfo("family_skip", "IMAGE", "/family/base/family_skip.png", "1100c", "720c"),
            new JadeAssetInfo("bgm", "MUSIC", "/family/base/bgm.mp3"),
            new JadeAssetInfo("click_ui", "SOUND", "/family/base/click_ui.mp3"),
            new JadeAssetInfo("click", "SOUND", "/family/base/click.mp3"),
            new JadeAssetInfo("counting", "SOUND", "/family/base/counting.mp3"),
            new JadeAssetInfo("achievement", "SOUND", "/family/base/achievement.mp3"),
            new JadeAssetInfo("correct", "SOUND", "/family/base/correct.mp3"),
            new JadeAssetInfo("wrong_s", "SOUND", "/family/base/wrong_s.mp3"),
            // the voices FamilyGameBaseWorld.playVoiceFiles plays by path
            new JadeAssetInfo("family.base.prepare", "MUSIC", "/family/voice/family.base.prepare.mp3"),
            new JadeAssetInfo("family.base.ready", "MUSIC", "/family/voice/family.base.ready.mp3"),
            new JadeAssetInfo("family.base.start", "MUSIC", "/family/voice/family.base.start.mp3"),
            new JadeAssetInfo("family.base.keep.a", "MUSIC", "/family/voice/family.base.keep.a.mp3"),
            new JadeAssetInfo("family.base.keep.b", "MUSIC", "/family/voice/family.base.keep.b.mp3"),
            // the finish voices showWinEffects picks one of (voice_guide:family_finish1..3)
            new JadeAssetInfo("family_finish1", "MUSIC", "/voice_zh/guide/family_finish1.mp3"),
            new JadeAssetInfo("family_finish2", "MUSIC", "/voice_zh/guide/family_finish2.mp3"),
            new JadeAssetInfo("family_finish3", "MUSIC", "/voice_zh/guide/family_finish3.mp3"),
            // the sides' scores (ScoreEntity) are drawn in the default font
            new JadeAssetInfo("century_gothic", "FONT", "//shared/font/century_gothic.ttf"),
    };

    public FamilyGameBaseAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> infos = super.getExtraAssetInfos();
        infos.addAll(Arrays.asList(BASE_ASSET_INFOS));
        String guide = getGameData().getGuideVoice();
        infos.add(new JadeAssetInfo(guide, "MUSIC", "/family/voice/" + guide + ".mp3"));
        // each word read out (the worlds play "voice_zh:" + word, that is aichinese/voice_zh/word/<word>.mp3)
        for (String word : getGameData().getWords()) {
            infos.add(new JadeAssetInfo("voice_zh:" + word, "MUSIC", "/voice_zh/word/" + word + ".mp3"));
        }
        return infos;
    }

    /**
     * The family game these assets belong to.
     */
    public FamilyGameBaseGame<?, ?> getGameData() {
        return (FamilyGameBaseGame<?, ?>) getGame();
    }
}
