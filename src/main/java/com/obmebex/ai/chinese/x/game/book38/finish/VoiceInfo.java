/*
 * Lists the voice lines for the same finish scene as JadeVoiceInfo rows, assigned to the inherited
 * data field in an instance initializer. Each row takes five strings: a key, an audio path, the
 * spoken text, a fourth field that is empty in every row, and a note. The v_* rows carry text but
 * no path. The last three rows are single-character keys with an audio path and no text.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {

        // Feedback comes in groups. v_1_right and v_1_wrong cover the first answer. The
        // v_next_right_1 to 3 and v_next_wrong_1 to 3 rows follow, and the v_next_right_1 note
        // asks for a random pick from the second time on. v_next_hint_1 and 2 urge the player on,
        // and v_finish and v_finish_fail close the game. The character keys 就, 开 and 采 point to
        // files under /audio/voice/word/.
        data = new JadeVoiceInfo[] {

                // |v_opening||小花朵保卫战要开始了，你准备好了吗？
                new JadeVoiceInfo("v_opening", "", "小花朵保卫战要开始了，你准备好了吗？", "", "")

                // |v_1||小怪物要出来偷花了，快点根据他们身上的字，把它拖到对应的魔法传送门上，就能消灭他们，保护我们的小花朵了。
                , new JadeVoiceInfo("v_1", "", "小怪物要出来偷花了，快点根据他们身上的字，把它拖到对应的魔法传送门上，就能消灭他们，保护我们的小花朵了。",
                        "", "")
                // |v_1_right||超棒，你消灭了一个小怪物|报一下单字
                , new JadeVoiceInfo("v_1_right", "", "超棒，你消灭了一个小怪物", "", "报一下单字")
                // |v_1_wrong||啊~~这朵小花被采走了，要继续努力，保护剩下的小花朵哦|损失了小花的时候说
                , new JadeVoiceInfo("v_1_wrong", "", "啊~~这朵小花被采走了，要继续努力，保护剩下的小花朵哦", "", "损失了小花的时候说")

                // |v_next_hint_1||加快手速，保卫小花|
                , new JadeVoiceInfo("v_next_hint_1", "", "加快手速，保卫小花", "", "")
                // |v_next_hint_2||小花朵保卫战就要获胜了，继续加油|
                , new JadeVoiceInfo("v_next_hint_2", "", "小花朵保卫战就要获胜了，继续加油", "", "")

                // |v_next_right_1||又消灭了一个小怪物，超棒|第二次开始，random一下对错的反馈
                , new JadeVoiceInfo("v_next_right_1", "", "又消灭了一个小怪物，超棒", "", "第二次开始，random一下对错的反馈")
                // |v_next_right_2||不错哦，再接再厉|
                , new JadeVoiceInfo("v_next_right_2", "", "不错哦，再接再厉", "", "")
                // |v_next_right_3||好厉害，继续加油|
                , new JadeVoiceInfo("v_next_right_3", "", "好厉害，继续加油", "", "")

                // |v_next_wrong_1||又损失了一朵小花，要加快手速哦|
                , new JadeVoiceInfo("v_next_wrong_1", "", "又损失了一朵小花，要加快手速哦", "", "")
                // |v_next_wrong_2||别灰心，继续加油，保卫剩下的小花|
                , new JadeVoiceInfo("v_next_wrong_2", "", "别灰心，继续加油，保卫剩下的小花", "", "")
                // |v_next_wrong_3||小花朵就指望你了，加油加油|
                , new JadeVoiceInfo("v_next_wrong_3", "", "小花朵就指望你了，加油加油", "", "")

                // |v_finish||你打败了入侵的小怪物，保护了小花朵们，谢谢你小英雄！
                , new JadeVoiceInfo("v_finish", "", "你打败了入侵的小怪物，保护了小花朵们，谢谢你小英雄！", "", "")
                // |v_finish_fail||没关系的，虽然你没有消灭所有的小怪物，你也是我们的小英雄
                , new JadeVoiceInfo("v_finish_fail", "", "没关系的，虽然你没有消灭所有的小怪物，你也是我们的小英雄", "", "")

                , new JadeVoiceInfo("就", "/audio/voice/word/就.mp3", "", "", "")
                , new JadeVoiceInfo("开", "/audio/voice/word/开.mp3", "", "", "")
                , new JadeVoiceInfo("采", "/audio/voice/word/采.mp3", "", "", "") };
    }

}
