package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The content engine's own asset table (folder aichinese/ai/chinese/content); each page adds the
 * table of its variant (AssetInfoBook61Scene1 ...).
 */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ai.chinese.content";

    public AssetInfo() {
        // The world's own speaker and next buttons (AiChineseContentWorld.init); the speaker's
        // place comes from each scene's table ("speaker_speaker").
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("speaker", "SPINE", "/spine/content/base/speaker.skel", "", ""),
                new JadeAssetInfo("next", "SPINE", "/spine/content/base/next.skel", "", ""),
                new JadeAssetInfo("next_next", "POSITION", "", "!85c", "85c"),
                // The effect sounds the panes play by name ("sound:correct" ..., BaseAiChineseCommonPane.groupAssetValues).
                new JadeAssetInfo("sound_correct", "SOUND", "/sound/correct.mp3", "", ""),
                new JadeAssetInfo("sound_incorrect", "SOUND", "/sound/incorrect.mp3", "", ""),
                new JadeAssetInfo("sound_shake", "SOUND", "/sound/shake.mp3", "", ""),
                new JadeAssetInfo("sound_star", "SOUND", "/sound/star.mp3", "", ""),
                new JadeAssetInfo("sound_object_slide_out", "SOUND", "/sound/object_slide_out.mp3", "", ""),
        };
    }
}
