/*
 * Builds the sound-effect table for the book33 finish scene by filling the inherited data array
 * with one entry per effect. Each entry carries a key, a playback kind, a resource path under
 * /audio/, and a Chinese note on the moment it plays. Background music is the first entry, and the
 * rest are grouped by scene event: the cat running, the question and options appearing, answer
 * feedback, the door, the bear, the timer and the celebration. Only "button_1" uses the "SOUND"
 * kind; every other entry uses "MUSIC".
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/** 音效配置表 */
public class EffectInfo extends JadeEffectInfo {

    /**
     * Each new instance replaces data with a fresh array of twenty entries. Three of them, "bgm",
     * "celebrate_1" and "reach_progress", have an empty note. The trailing comma after the last
     * entry is legal in a Java array initializer.
     */
    public EffectInfo() {

        // 初始化音效
        data = new JadeEffectInfo[] {
            // 音乐
            new JadeEffectInfo( "bgm", "MUSIC", "/audio/bgm/bgm_12.mp3", "" ),

            // 跑进跑出
            new JadeEffectInfo( "run_1", "MUSIC", "/audio/effect/run_1.mp3", "小猫跑进来直到停止，以及开门之后小猫跑出去" ),
            // 卷纸
            new JadeEffectInfo( "paper_7", "MUSIC", "/audio/effect/paper_7.mp3", "上面的题目掉下来" ),
            // 闪烁
            new JadeEffectInfo( "star_7", "MUSIC", "/audio/effect/star_7.mp3", "两边的选项出现" ),
            // 不耐烦
            new JadeEffectInfo( "cat_1", "MUSIC", "/audio/effect/cat_1.mp3", "小猫着急得跺脚" ),

            // 按钮点击
            new JadeEffectInfo( "button_1", "SOUND", "/audio/effect/button_1.mp3", "点击选项" ),
            // 错误
            new JadeEffectInfo( "wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "点击选项之后错误" ),
            // 正确
            new JadeEffectInfo( "right_answer_5", "MUSIC", "/audio/effect/right_answer_5.mp3", "点击选项之后正确" ),

            // 打开门
            new JadeEffectInfo( "open_the_door_2", "MUSIC", "/audio/effect/open_the_door_2.mp3", "铁门打开" ),
            // 关门
            new JadeEffectInfo( "close_the_door_2", "MUSIC", "/audio/effect/close_the_door_2.mp3", "铁门关上" ),
            // 跳起来
            new JadeEffectInfo( "jump_1", "MUSIC", "/audio/effect/jump_1.mp3", "开门的时候小猫跳起来" ),
            // 小猫跳下来，落地的时候
            new JadeEffectInfo( "cat_2", "MUSIC", "/audio/effect/cat_2.mp3", "小猫下落的时候播放" ),


            // 倒计时结束之后
            new JadeEffectInfo( "boo_1", "MUSIC", "/audio/effect/boo_1.mp3", "倒计时结束之后小猫挥手气愤" ),
            // 眩晕
            new JadeEffectInfo( "gosh_4", "MUSIC", "/audio/effect/gosh_4.mp3", "小猫头顶上开始出现眩晕" ),

            // 小熊从下面出现
            new JadeEffectInfo( "come_up_10", "MUSIC", "/audio/effect/come_up_10.mp3", "小熊从下面出现" ),
            // 小熊出现后
            new JadeEffectInfo( "fall_to_7", "MUSIC", "/audio/effect/fall_to_7.mp3", "小熊出现后落地以及后面跺脚" ),
            // 小熊离开
            new JadeEffectInfo( "come_up_20", "MUSIC", "/audio/effect/come_up_20.mp3", "小熊从左边消失" ),

            // 计时器出现
            new JadeEffectInfo( "come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器出现" ),

            // 庆功
            new JadeEffectInfo( "celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "" ),

            // 完成每个步骤
            new JadeEffectInfo( "reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "" ),

        };

    }

}
