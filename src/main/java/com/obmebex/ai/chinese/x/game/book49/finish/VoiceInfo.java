/*
 * Voice table for the finish scene, mapping a code to an audio path, a spoken text, a subtitle and
 * a note. It holds two groups: prompt lines spoken around each round, and one clip per character,
 * named by that character.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();
        // Prompts with a path of "p1[word]p2" have a blank in their text where the target
        // character goes. That suggests the clip is assembled from two parts around the
        // character's own voice entry. Only v_next_1 carries a note. The opening and both finish
        // lines have no path, while each character entry points to /audio/voice/word/ followed by
        // the character and .mp3. For example, 样 maps to /audio/voice/word/样.mp3. Seven characters
        // have voice entries here.
        data = new JadeVoiceInfo[] {
//   code , path, text, subtitle, note
                new JadeVoiceInfo("v_opening","","小猴子想去拿到远处的香蕉。它需要我们的帮忙",
                        "",""),
                new JadeVoiceInfo("v_1","p1[word]p2","找到写着____字的树枝，帮小猴子跳过去吧",
                        "",""),
                new JadeVoiceInfo("v_1_wrong","p1[word]p2","不对哦，要找到写着____字的树枝，帮小猴子跳过去，再试试",
                        "",""),
                new JadeVoiceInfo("v_next_1","p1[word]p2","再来一次，跳到写着____字的树枝",
                        "","random一下"),
                new JadeVoiceInfo("v_next_2","p1[word]p2","这次要找写着______字的树枝",
                        "",""),
                new JadeVoiceInfo("v_next_3","p1[word]p2","帮小猴子跳上写着____字的树枝。",
                        "",""),
                new JadeVoiceInfo("v_finish","","超棒的，小猴子有了你的帮忙，顺利拿到了香蕉。它太开心啦！",
                        "",""),
                new JadeVoiceInfo("v_finish_fail","","这次没能帮小猴子拿到香蕉，不过别灰心，下次继续努力",
                        "",""),
                new JadeVoiceInfo("样", "/audio/voice/word/样.mp3", "", "", ""),
                new JadeVoiceInfo("难", "/audio/voice/word/难.mp3", "", "", ""),
                new JadeVoiceInfo("游", "/audio/voice/word/游.mp3", "", "", ""),
                new JadeVoiceInfo("可", "/audio/voice/word/可.mp3", "", "", ""),
                new JadeVoiceInfo("力", "/audio/voice/word/力.mp3", "", "", ""),
                new JadeVoiceInfo("泳", "/audio/voice/word/泳.mp3", "", "", ""),
                new JadeVoiceInfo("啊", "/audio/voice/word/啊.mp3", "", "", ""),

        };
    }
}
