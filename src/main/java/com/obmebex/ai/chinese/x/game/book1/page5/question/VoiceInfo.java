/*
 * Defines the six voice lines of the question popup by id with their Chinese text, and leaves the
 * other four string fields empty. v_1 is the prompt asking the child to find three blue things.
 * v_vase, v_sea and v_shoe confirm each find, v_wrong answers a miss, and v_finish praises the
 * child for finding all three.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 配音信息
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Book1Page5QuestionWorld plays these ids by name through playVoice.
     */
    public VoiceInfo() {
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_1",
                        "",
                        "虽然这里的东西对我来说都太大了，但是这里也有好多东西是我喜欢的蓝色，试一试，在图片里找到3个蓝色的东西吧。",
                        "",
                        ""),
                new JadeVoiceInfo("v_shoe",
                        "",
                        "蓝色的鞋子",
                        "",
                        ""),
                new JadeVoiceInfo("v_sea",
                        "",
                        "蓝色的大海",
                        "",
                        ""),
                new JadeVoiceInfo("v_vase",
                        "",
                        "蓝色的花盆",
                        "",
                        ""),
                new JadeVoiceInfo("v_wrong",
                        "",
                        "不对哦，再看看",
                        "",
                        ""),
                new JadeVoiceInfo("v_finish",
                        "",
                        "你找到了三个蓝色的东西，眼力很棒哦。",
                        "",
                        ""),
        };
    }
}
