/*
 * Lists the narration lines by key with a source, the spoken text and two further fields. v_1 and
 * v_1_wrong have a p1[number] source and are played joined to the number voice for the answer
 * through asset.getVoice. The number keys 3 to 9 match the bounds passed to RandomUtil.randomInt
 * for the answer. v_2, v_3 and v_finish are spoken when the wallet, finish button and final stages
 * begin.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 说话 类型信息。
 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        this.data = new JadeVoiceInfo[] {
            new JadeVoiceInfo( "v_1", "p1[number]", "我很喜欢试穿的这件衣服，妈妈说可以买下来，现在要去付钱了。先收银机上，按下数字_____", "", "" ),
            new JadeVoiceInfo( "v_1_wrong", "p1[number]", "不对哦，要按下数字______", "", "" ),
            new JadeVoiceInfo( "v_2", "", "接下来打开钱包付钱吧", "", "" ),
            new JadeVoiceInfo( "v_3", "", "小朋友，再按下蓝色的按钮，收好购物小票吧。", "", "" ),
            new JadeVoiceInfo( "v_finish", "", "买好了，真棒！", "", "" ),
            new JadeVoiceInfo( "3", "/audio/voice/number/3.mp3", "3", "", "" ),
            new JadeVoiceInfo( "4", "/audio/voice/number/4.mp3", "4", "", "" ),
            new JadeVoiceInfo( "5", "/audio/voice/number/5.mp3", "5", "", "" ),
            new JadeVoiceInfo( "6", "/audio/voice/number/6.mp3", "6", "", "" ),
            new JadeVoiceInfo( "7", "/audio/voice/number/7.mp3", "7", "", "" ),
            new JadeVoiceInfo( "8", "/audio/voice/number/8.mp3", "8", "", "" ),
            new JadeVoiceInfo( "9", "/audio/voice/number/9.mp3", "9", "", "" ),
        };
    }

}
