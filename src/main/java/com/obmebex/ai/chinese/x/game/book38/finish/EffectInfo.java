/*
 * Builds the sound table for one finish scene. An instance initializer assigns the inherited data
 * field an array of JadeEffectInfo rows, and each row gives a key, a playback kind of MUSIC or
 * SOUND, a resource path and a note in Chinese. Keys such as sfx_right, wrong_answer_7,
 * celebrate_1 and rank_1 also appear in the book39 effect table.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * Extends JadeEffectInfo only to fill data. The rows themselves are plain JadeEffectInfo objects
 * built with the four-argument constructor, and this class adds no fields or methods of its own.
 */
public class EffectInfo extends JadeEffectInfo {

    {
        // Java runs this initializer after the JadeEffectInfo constructor returns, so code in that
        // constructor would not yet see this array. The first row, bgm, is the only one without a
        // table comment above it. Rows such as windmill, word_in and the monster_* keys have an
        // empty path, so only their key and note identify them. Windmill is the only SOUND row.
        // The notes on monster_in_1 and monster_in_2 mark them as random alternatives for a
        // monster's entrance.
        data = new JadeEffectInfo[] { new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_7.mp3", "")

                // |windmill|SOUND||风车loop|
                , new JadeEffectInfo("windmill", "SOUND", "", "风车loop")

                // |fall_to_11|MUSIC|/audio/effect/fall_to_11.mp3|花进场|
                , new JadeEffectInfo("fall_to_11", "MUSIC", "/audio/effect/fall_to_11.mp3", "花进场")
                // |appear_2|MUSIC|/audio/effect/appear_2.mp3|第1个心出现|
                , new JadeEffectInfo("appear_2", "MUSIC", "/audio/effect/appear_2.mp3", "第1个心出现")

                // |appear_3|MUSIC|/audio/effect/appear_3.mp3|后续的心出现|
                , new JadeEffectInfo("appear_3", "MUSIC", "/audio/effect/appear_3.mp3", "后续的心\ufe0f出现")

                // |word_in|MUSIC||字入场|
                , new JadeEffectInfo("word_in", "MUSIC", "", "字入场")

                // |monster_in|MUSIC||怪兽入场|
                , new JadeEffectInfo("monster_in", "MUSIC", "", "怪兽入场")

                // |monster_in_1|MUSIC||怪兽入场（随机)|
                , new JadeEffectInfo("monster_in_1", "MUSIC", "", "怪兽入场（随机)")

                // |monster_in_2|MUSIC||怪兽入场（随机)|
                , new JadeEffectInfo("monster_in_2", "MUSIC", "", "怪兽入场（随机)")

                // |monster_move|MUSIC||怪兽移动loop|
                , new JadeEffectInfo("monster_move", "MUSIC", "", "怪兽移动loop")

                // |monster_select|MUSIC||开始移动怪兽，从点击开始放|
                , new JadeEffectInfo("monster_select", "MUSIC", "", "开始移动怪兽，从点击开始放")

                // |correct_location_2|MUSIC|/audio/effect/correct_location_2.mp3|怪兽拖动到下方到汉字处，无论对错|
                , new JadeEffectInfo("correct_location_2", "MUSIC", "/audio/effect/correct_location_2.mp3",
                        "怪兽拖动到下方到汉字处，无论对错")

                // |wrong_answer_7|MUSIC|/audio/effect/wrong_answer_7.mp3|答错，怪兽归位|
                , new JadeEffectInfo("wrong_answer_7", "MUSIC", "/audio/effect/wrong_answer_7.mp3", "答错，怪兽归位")

                // |monster_arrive|MUSIC||怪兽到终点|
                , new JadeEffectInfo("monster_arrive", "MUSIC", "", "怪兽到终点")

                // |light_3|MUSIC|/audio/effect/light_3.mp3|心减少|
                , new JadeEffectInfo("light_3", "MUSIC", "/audio/effect/light_3.mp3", "心\ufe0f减少")

                // |sfx_right|MUSIC||答对，从怪兽开始躺平播放|
                , new JadeEffectInfo("sfx_right", "MUSIC", "", "答对，从怪兽开始躺平播放")

                // |celebrate_1|MUSIC|/audio/effect/celebrate_1.mp3|
                , new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "")
                // |rank_1|MUSIC|/audio/effect/rank_1.mp3|
                , new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", "")

                // |reach_progress|MUSIC|/audio/effect/reach_progress.mp3|
                , new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "") };
    }

}
