/*
 * Maps five of the recognize1 world's playEffect keys ("balloon", "touch_down", "revert",
 * "correct_location", "fly_away") to music files, each with a description. A "word_board" entry is
 * also listed, though the world loads that sound through sceneWorld.sceneAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        super();
        data = new JadeEffectInfo[] {
        		new JadeEffectInfo("word_board","MUSIC","/audio/effect/word_board_1.mp3","木板升起来"),
        		new JadeEffectInfo("balloon","MUSIC","/audio/effect/balloon_1.mp3","气球升起来"),
        		new JadeEffectInfo("touch_down","MUSIC","/audio/effect/touch_down_1.mp3","点击汉字卡片里的汉字"),
        		new JadeEffectInfo("revert","MUSIC","/audio/effect/revert_1.mp3","在错误位置松开汉字后返回原处"),
        		new JadeEffectInfo("correct_location","MUSIC","/audio/effect/correct_location_1.mp3","汉字放进正确的位置"),
        		new JadeEffectInfo("fly_away","MUSIC","/audio/effect/fly_away_1.mp3","气球飞走")
        };
    }
}
