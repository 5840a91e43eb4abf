/*
 * Builds the voice table for the book33 finish scene: prompt lines keyed "v_..." and character
 * readings keyed by the character itself. Prompt entries leave the second argument empty and put
 * the spoken Chinese sentence in the third. Character entries do the reverse, giving a path under
 * /audio/voice/word/ and an empty third argument.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/** 语音配置表 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The flow here runs as follows. There is one opening line, one rule explanation, and a
        // first-round right or wrong line. Then come three "v_next_" prompts, three right and
        // three wrong variants, and a closing line. The note on "v_next_right_1" says that from
        // the second round on, the right or wrong feedback is picked at random. The six character
        // keys must match the character strings used elsewhere, because the character itself is
        // the key.
        data = new JadeVoiceInfo[] {

            // 开场白
            new JadeVoiceInfo( "v_opening", "", "小动物们要去上学了，但是学校的大门，需要用密码才能打开哦", "", "" ),

            // 玩法说明
            new JadeVoiceInfo( "v_1", "", "看一看大门最上方的卡片，按照从左到右字的顺序，在大门两边选出对应的字卡。" , "", ""),

            // 后面正确的
            new JadeVoiceInfo( "v_1_right", "", "真不错，小动物可以进学校去上学了！", "", "" ),

            // 后面错误的
            new JadeVoiceInfo( "v_1_wrong", "", "时间到了，很可惜没有选对，下次继续努力吧", "", "" ),

            // 继续游戏
            new JadeVoiceInfo( "v_next_1", "", "再来一次", "", "" ),
            new JadeVoiceInfo( "v_next_2", "", "按顺序选出正确的字", "", "" ),
            new JadeVoiceInfo( "v_next_3", "", "帮其他的小动物打开学校的大门", "", "" ),

            // 对错的随机反馈
            new JadeVoiceInfo( "v_next_right_1", "", "选对了，超级棒", "", "第二次开始，random一下对错的反馈" ),
            new JadeVoiceInfo( "v_next_right_2", "", "不错哦，都选出来了", "", "" ),
            new JadeVoiceInfo( "v_next_right_3", "", "做对了，你很厉害哦", "", "" ),

            new JadeVoiceInfo( "v_next_wrong_1", "", "这次来不及了，下次继续加油", "", "" ),
            new JadeVoiceInfo( "v_next_wrong_2", "", "时间到了没有选对，下次继续努力。", "", "" ),
            new JadeVoiceInfo( "v_next_wrong_3", "", "字没有选对，以后继续努力", "", "" ),

            // 所有的小动物都进校园了，完成并结束
            new JadeVoiceInfo( "v_finish", "", "好棒呀，有了你的帮忙，小动物们都按时进了学校，开始上课了。", "", "" ),

            // 字的读音
            new JadeVoiceInfo( "得", "/audio/voice/word/得.mp3", "", "", "" ),

            new JadeVoiceInfo( "习", "/audio/voice/word/习.mp3", "", "", "" ),

            new JadeVoiceInfo( "照", "/audio/voice/word/照.mp3", "", "", "" ),

            new JadeVoiceInfo( "迟", "/audio/voice/word/迟.mp3", "", "", "" ),

            new JadeVoiceInfo( "声", "/audio/voice/word/声.mp3", "", "", "" ),

            new JadeVoiceInfo( "校", "/audio/voice/word/校.mp3", "", "", "" ),

        };
    }
}
