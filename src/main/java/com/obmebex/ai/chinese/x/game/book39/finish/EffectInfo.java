/*
 * Sound table for the book39 finish scene, filled the same way as the book38 table. An instance
 * initializer sets the inherited data field to JadeEffectInfo rows of key, kind, path and note,
 * starting with the bgm background track.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        // touch_down_1 is the only SOUND row, and sfx_right, snail_move and time_up have empty
        // paths. The notes tie rows to game events: a sign appearing above, choosing a character,
        // a wrong drag onto the snail, swapping the question board in the second round, and the
        // lights turning green once every answer is right.
        data = new JadeEffectInfo[] { new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_33.mp3", "")

                // |come_up_11|MUSIC|/audio/effect/come_up_11.mp3|正上方的牌子出现|
                , new JadeEffectInfo("come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "正上方的牌子出现")
                // |touch_down_1|SOUND|/audio/effect/touch_down_1.mp3|选中字|
                , new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "选中字")
                // |wrong_answer_7|MUSIC|/audio/effect/wrong_answer_7.mp3|选错，字晃动|
                , new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "选错，字晃动")
                // |touch_down_4|MUSIC|/audio/effect/touch_down_4.mp3|拖错到蜗牛身上，蜗牛动脖子|
                , new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "拖错到蜗牛身上，蜗牛动脖子")

                // |sfx_right|MUSIC||选对了，字到蜗牛上，蜗牛扭动，从字到蜗牛身上开始放|
                , new JadeEffectInfo("sfx_right", "MUSIC", "", "选对了，字到蜗牛上，蜗牛扭动，从字到蜗牛身上开始放")

                // |snail_move|MUSIC||蜗牛，爬，长音效|
                , new JadeEffectInfo("snail_move", "MUSIC", "", "蜗牛，爬，长音效")

                // |time_up|MUSIC||时间结束，灯变色，没走掉灯蜗牛低头|
                , new JadeEffectInfo("time_up", "MUSIC", "", "时间结束，灯变色，没走掉灯蜗牛低头")

                // |word_board_2|MUSIC|/audio/effect/word_board_2.mp3|第二轮，换题目板，板退场|
                , new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "第二轮，换题目板，板退场")

                // |light|MUSIC|/audio/effect/light.mp3|全部答对之后灯变绿色|
                , new JadeEffectInfo("light", "MUSIC", "/audio/effect/light.mp3", "全部答对之后灯变绿色")

                // |celebrate_1|MUSIC|/audio/effect/celebrate_1.mp3|
                , new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "")
                // |rank_1|MUSIC|/audio/effect/rank_1.mp3|
                , new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", "") };
    }

}
