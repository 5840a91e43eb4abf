/*
 * Holds the spoken lines of the book 9 finish game as JadeVoiceInfo rows built into the inherited
 * data array. Prompt rows pair a key with either an empty field or the pattern p1[word1]p2, and
 * give a text in which a run of underscores stands where the asked-for word is written. Five word
 * rows instead pass an audio path under /audio/voice/word/, named after the same character as
 * their key. The rows form an opening line, a first round with its right and wrong replies, three
 * variants each of the later prompt, right reply and wrong reply, and a finish line.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/** 音频信息 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Only v_next_right_1 carries a note: from the second round on, the right and wrong
        // replies are chosen at random. The v_next_right_ and v_next_wrong_ keys each come in
        // three numbered variants.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening"               , ""          , "我们来穿一串糖葫芦吧"              , ""       , ""),
                new JadeVoiceInfo("v_1"                     , "p1[word1]p2", "先点一点写着____字的水果，把它穿起来", ""       , ""),
                new JadeVoiceInfo("v_1_right"               , ""          , "穿好了，不错哦"                    , ""       , ""),
                new JadeVoiceInfo("v_1_wrong"               , "p1[word1]p2", "不对哦，点一点写着_____字的水果"    , ""       , ""),
                new JadeVoiceInfo("v_next_1"                , "p1[word1]p2", "这次要把，写着_____字的水果，穿起来", ""       , ""),
                new JadeVoiceInfo("v_next_2"                , "p1[word1]p2", "再穿一个写着____字的水果"            , ""       , ""),
                new JadeVoiceInfo("v_next_3"                , "p1[word1]p2", "现在来穿一个写着_____字的水果"      , ""       , ""),
                new JadeVoiceInfo("v_next_right_1"          , ""          , "水果选对了，真不错"                  , ""       , "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2"          , ""          , "厉害哦，又穿上了一个水果"            , ""       , ""),
                new JadeVoiceInfo("v_next_right_3"          , ""          , "好棒哦，糖葫芦就快做好了"            , ""       , ""),
                new JadeVoiceInfo("v_next_wrong_1"          , "p1[word1]p2", "不对哦，要找写着_____字的水果"      , ""       , ""),
                new JadeVoiceInfo("v_next_wrong_2"          , "p1[word1]p2", "不是这个水果，要用写着_____字的水果", ""       , ""),
                new JadeVoiceInfo("v_next_wrong_3"          , "p1[word1]p2", "来点一点写着_____字的水果，把它穿起来", ""       , ""),
                new JadeVoiceInfo("v_finish"                , ""          , "超棒的，一串好吃的糖葫芦就做好了", ""       , ""),
                new JadeVoiceInfo("雪"                      , "/audio/voice/word/雪.mp3", ""              , ""       , ""),
                new JadeVoiceInfo("人"                      , "/audio/voice/word/人.mp3", ""              , ""       , ""),
                new JadeVoiceInfo("白"                      , "/audio/voice/word/白.mp3", ""              , ""       , ""),
                new JadeVoiceInfo("树"                      , "/audio/voice/word/树.mp3", ""              , ""       , ""),
                new JadeVoiceInfo("给"                      , "/audio/voice/word/给.mp3", ""              , ""       , ""),
        };
    }

}
