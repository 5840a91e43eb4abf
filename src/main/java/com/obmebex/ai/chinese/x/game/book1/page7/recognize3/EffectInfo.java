/*
 * Lists the sound effects of the cashier popup by key, each entry giving its playback type, file
 * path and the moment it goes with. The world plays them with playEffect by key, from the table
 * rising to the receipt flying out. coin_2 is the only entry typed SOUND, and it plays once per
 * coin every 0.13 seconds in CoinCountStep. come_up_11 appears twice, once described as the table
 * rising and once as it falling, and the world plays it both when the cashier comes up and during
 * FinishStep.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音乐/特效 类型信息。
 */
public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        this.data = new JadeEffectInfo[] {
            new JadeEffectInfo( "come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "桌子从下面升上来" ), // 文件名,类型,文件,描述
            new JadeEffectInfo( "button_1", "MUSIC", "/audio/effect/button_1.mp3", "按下收银机上的按键" ),
            new JadeEffectInfo( "wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "按下错误答案的按钮后紧接着播放"),
            new JadeEffectInfo( "star_3", "MUSIC", "/audio/effect/star_3.mp3", "按下正确答案的按钮后紧接着播放" ),
            new JadeEffectInfo( "paper_6", "MUSIC", "/audio/effect/paper_6.mp3", "收银机上开始出现纸张"),
            new JadeEffectInfo( "wallet_1", "MUSIC", "/audio/effect/wallet_1.mp3", "小孩从后面拿出钱包"),
            new JadeEffectInfo( "wallet_2", "MUSIC", "/audio/effect/wallet_2.mp3", "钱包打开" ),
            new JadeEffectInfo( "coin_2", "SOUND", "/audio/effect/coin_2.mp3", "金币出现，一个周期，可以循环"),
            new JadeEffectInfo( "wallet_3", "MUSIC", "/audio/effect/wallet_3.mp3", "小孩把钱包放回身后"),
            new JadeEffectInfo( "wallet_4", "MUSIC", "/audio/effect/wallet_4.mp3", "收银机屏幕上出现笑脸" ),
            new JadeEffectInfo( "paper_2", "MUSIC", "/audio/effect/paper_2.mp3", "收银机出来的纸飞到孩子身上"),
            new JadeEffectInfo( "come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "桌子落下去"),
        };
    }

}
