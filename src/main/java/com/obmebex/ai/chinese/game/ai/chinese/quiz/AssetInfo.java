package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The quiz engine's own asset table (folder aichinese/ai/chinese/quiz); each question adds the
 * table of its variant (AssetInfoQuizSelectanimateBook61Scene1 ...).
 */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ai.chinese.quiz";

    public AssetInfo() {
        // The feedback sounds every quiz pane plays when it is judged (BaseAiChineseQuizPane.createSoundAction).
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("sound_star", "SOUND", "/sound/star.mp3", "", ""),
                new JadeAssetInfo("sound_incorrect", "SOUND", "/sound/incorrect.mp3", "", ""),
                // and the sound of an object dropped on its place (DragPane, "sound:correct")
                new JadeAssetInfo("sound_correct", "SOUND", "/sound/correct.mp3", "", ""),
        };
    }
}
