/*
 * Holds the spoken lines of the book 11 finish game as JadeVoiceInfo entries, each with a key, the
 * Chinese text and a note. They cover an opening, the first piece's instruction with its retry and
 * finish lines, prompts for four more pieces, three retry variants and a closing line.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    {
        // The last four keys are colour names whose text is the name itself, which fits the v_1
        // note asking for the colour to be voiced once it is chosen right.
        this.data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening","", "小棋子们已经找到了回家的路，我们来帮助他们把路修好，送他们回家","", ""),
                new JadeVoiceInfo("v_1","", "按照棋子前面路上的汉字，按顺序选出对应的颜料桶，把路涂满颜色。","", "选对了颜色，报一下语音"),
                new JadeVoiceInfo("v_1_wrong","", "不对哦，不是这个颜色，再看一看","", ""),
                new JadeVoiceInfo("v_1_finish","", "太棒了，阳阳的棋子回到家了。","", ""),

                new JadeVoiceInfo("v_next_1","", "把小鸟的棋子也送回家","",""),
                new JadeVoiceInfo("v_next_2","", "把小鱼的棋子也送回家","",""),
                new JadeVoiceInfo("v_next_3","", "再把小牛的棋子也送回家","",""),
                new JadeVoiceInfo("v_next_4","", "把小狗的棋子也送回家","",""),

                new JadeVoiceInfo("v_next_wrong_1","", "不是个颜色，再试一试","",""),
                new JadeVoiceInfo("v_next_wrong_2","", "不对哦","",""),
                new JadeVoiceInfo("v_next_wrong_3","", "选的颜料不对，再看一看吧","",""),

                new JadeVoiceInfo("v_finish","", "超棒的，所有的小棋子都安全到家了。","",""),

                new JadeVoiceInfo("蓝色","","蓝色","",""),
                new JadeVoiceInfo("红色","","红色","",""),
                new JadeVoiceInfo("白色","","白色","",""),
                new JadeVoiceInfo("黑色","", "黑色","","")

        };
    }
}
