/*
 * Fills the voice table for the book 26 finish game. It holds an opening prompt about a kitten
 * that needs a missing bridge piece filled to reach an island, a prompt with right and wrong
 * feedback for each of four rounds, a closing line, and one audio clip for each of seven
 * characters. The array goes into the data field inherited from JadeVoiceInfo.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
        // Round entries are keyed v_<round>, v_<round>_right and v_<round>_wrong. In rounds 2 to 4
        // the second field holds a pattern with bracketed slots, one for each blank in the spoken
        // text: round 2 has [word1], and rounds 3 and 4 have [word1] and [word2]. The character
        // entries have empty text and a path under /audio/voice/word/ named after the character.
        // The fifth field holds only notes: on the 2 to 4 right entries it mentions random
        // feedback from the second round on, and on 你 it mentions reading out the word once
        // placed.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo(
                                  "v_opening", "",
                                  "小猫想去河中间的小岛，但是桥缺了一块走不过去，它需要你的帮忙。" , "", ""),
                new JadeVoiceInfo(
                                  "v_1", "",
                                  "在下面找到形状合适的那块拼板，放到桥的缺口上拼起来。" , "", ""),
                new JadeVoiceInfo(
                                  "v_1_right", "",
                                  "选对了，小猫现在可以过河了。" , "", ""),
                new JadeVoiceInfo(
                                  "v_1_wrong", "",
                                  "不对哦，要把正确的拼板，放在缺口上。" , "", ""),
                new JadeVoiceInfo(
                                  "v_2", "p1[word1]p2",
                                  "再来一次，把写着______字的拼版，放到桥的缺口上。" , "", ""),
                new JadeVoiceInfo(
                                  "v_2_right", "",
                                  "放对了，超棒" , "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo(
                                  "v_2_wrong", "",
                                  "拼板放的不对，再试一试" , "", ""),
                new JadeVoiceInfo(
                                  "v_3", "p1[word1]p2[word2]p3",
                                  "这一次要把写着______字和_____字的拼版，按照形状，放到桥的缺口上。" , "", ""),
                new JadeVoiceInfo(
                                  "v_3_right", "",
                                  "拼对了，你真厉害" , "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo(
                                  "v_3_wrong", "",
                                  "不对哦，再仔细看看" , "", ""),
                new JadeVoiceInfo(
                                  "v_4", "p1[word1]p2[word2]p3",
                                  "最后，把写着______字和_____字的拼版，放到桥的缺口上。" , "", ""),
                new JadeVoiceInfo(
                                  "v_4_right", "",
                                  "拼对了，你真厉害" , "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo(
                                  "v_4_wrong", "",
                                  "不对哦，再试一次" , "", ""),
                new JadeVoiceInfo(
                                  "v_finish", "",
                                  "好棒呀，在你的帮助下，小猫终于到达了河中心的小岛。谢谢你" , "", ""),
                new JadeVoiceInfo(
                                  "你", "/audio/voice/word/你.mp3",
                                  "" , "", "放对了字以后报一下词语"),
                new JadeVoiceInfo(
                                  "想", "/audio/voice/word/想.mp3",
                                  "" , "", ""),
                new JadeVoiceInfo(
                                  "河", "/audio/voice/word/河.mp3",
                                  "" , "", ""),
                new JadeVoiceInfo(
                                  "用", "/audio/voice/word/用.mp3",
                                  "" , "", ""),
                new JadeVoiceInfo(
                                  "说", "/audio/voice/word/说.mp3",
                                  "" , "", ""),
                new JadeVoiceInfo(
                                  "谢", "/audio/voice/word/谢.mp3",
                                  "" , "", ""),
                new JadeVoiceInfo(
                                  "鹅", "/audio/voice/word/鹅.mp3",
                                  "" , "", "")
        };
	}
}
