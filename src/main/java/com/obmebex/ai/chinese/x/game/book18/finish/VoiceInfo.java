/*
 * Lists the voice lines of this finish scene as a table of JadeVoiceInfo entries, built in the
 * constructor. There are two kinds of entry. Narration entries carry a sentence as text and no
 * audio path. Word entries are keyed by a single character and point to a recorded file.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo () {
        // The table has twelve entries. In the first three, v_opening, v_1 and v_finish, the
        // second argument is empty and the third holds the sentence. v_1 also carries a
        // fifth-field note asking for the word to be announced once it is placed correctly. The
        // other nine entries follow a fixed pattern: the key is a character and the path is
        // /audio/voice/word/ plus that character plus .mp3, with the text left empty. Adding a
        // word means adding an entry with a matching file name.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo(
                        "v_opening",
                        "",
                        "我们一起来玩一个跑酷小游戏吧。",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "v_1",
                        "",
                        "需要在下面找到跟图片意思一样的字，才能把路填平",
                        "",
                        "放对了报一下字"),
                new JadeVoiceInfo(
                        "v_finish",
                        "",
                        "耶，我们顺利到达终点了，真棒！",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "云",
                        "/audio/voice/word/云.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "地",
                        "/audio/voice/word/地.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "天",
                        "/audio/voice/word/天.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "山",
                        "/audio/voice/word/山.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "树",
                        "/audio/voice/word/树.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "水",
                        "/audio/voice/word/水.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "草",
                        "/audio/voice/word/草.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "雨",
                        "/audio/voice/word/雨.mp3",
                        "",
                        "",
                        ""),
                new JadeVoiceInfo(
                        "风",
                        "/audio/voice/word/风.mp3",
                        "",
                        "",
                        ""),
        };
    }

}
