/*
 * Lists the sound effects of the book 11 finish game as JadeEffectInfo entries: a key, the type
 * MUSIC, an audio path and a Chinese note on when the sound plays. The notes run from boards
 * appearing, through painting the road, to the child walking, jumping and landing.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    {
        // An instance initializer runs after the JadeEffectInfo constructor, so this array
        // replaces any data the parent set. The note on walk_2 marks it as one walking cycle that
        // may loop, and transition_in gives no path.
        this.data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm_33","MUSIC", "/audio/bgm/bgm_33.mp3", ""),
                new JadeEffectInfo("transition_in","MUSIC", "", "进场"),
                new JadeEffectInfo("come_up_27","MUSIC", "/audio/effect/come_up_27.mp3", "要移动的牌子出现"),
                new JadeEffectInfo("star_4","MUSIC", "/audio/effect/star_4.mp3", "房子上面的星星亮起来"),
                new JadeEffectInfo("star_3","MUSIC", "/audio/effect/star_3.mp3", "汉字出现在地面上"),
                new JadeEffectInfo("come_up_10","MUSIC", "/audio/effect/come_up_10.mp3", "右边油漆桶出现"),
                new JadeEffectInfo("fall_to_1","MUSIC", "/audio/effect/fall_to_1.mp3", "油漆刷从上面掉下来"),
                new JadeEffectInfo("brush_1","MUSIC", "/audio/effect/brush_1.mp3", "刷子开始到桶里搅拌并到目标汉字"),
                new JadeEffectInfo("brush_2","MUSIC", "/audio/effect/brush_2.mp3", "开始刷"),
                new JadeEffectInfo("wrong_answer_2","MUSIC", "/audio/effect/wrong_answer_2.mp3", "刷完错误颜色之后播放"),
                new JadeEffectInfo("star_2","MUSIC", "/audio/effect/star_2.mp3", "刷完正确颜色之后播放"),
                new JadeEffectInfo("walk_2","MUSIC", "/audio/effect/walk_2.mp3", "小孩开始走路，一个周期，可以循环"),
                new JadeEffectInfo("bubble_5","MUSIC", "/audio/effect/bubble_5.mp3", "小孩跳起来"),
                new JadeEffectInfo("celebrate_1","MUSIC", "/audio/effect/celebrate_1.mp3", "小孩子落地之后播放"),
                new JadeEffectInfo("celebrate_4","MUSIC", "/audio/effect/celebrate_4.mp3", "")
        };
    }

}
