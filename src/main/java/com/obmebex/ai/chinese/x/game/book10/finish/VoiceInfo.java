/*
 * Lists the voice entries of the book10 feeding scene as JadeVoiceInfo rows keyed by id. There are
 * two opening prompts (v_opening, v_1), three wrong-answer lines, one praise line each for father,
 * mother, sister, brother and kid, a v_finish line, and five entries that each name an .mp3 file
 * for a family member.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The v_ entries leave the second argument empty and hold the spoken sentence in the
        // third, while the five family-member entries do the reverse. Only v_wrong_1 fills the
        // fifth argument, with a note about picking a wrong-answer line at random.
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening","","小黑牛的一家要吃晚饭了，他们都有自己喜欢吃的东西，现在需要你来帮忙上菜","",""),
                new JadeVoiceInfo("v_1","","根据餐盘上的字，看一看这是谁的晚餐，把食物放在他的面前吧","",""),
                
                new JadeVoiceInfo("v_wrong_1","","不对哦，再试一次。","","random一下错的反馈"),
                new JadeVoiceInfo("v_wrong_2","","这不是它的食物，再看看。","",""),
                new JadeVoiceInfo("v_wrong_3","","食物上错了，再仔细看一看","",""),

                
                new JadeVoiceInfo("v_right_father","","放对了，爸爸爱吃营养均衡的沙拉","",""),
                new JadeVoiceInfo("v_right_mother","","妈妈最爱吃沙拉","",""),
                new JadeVoiceInfo("v_right_sister","","不错哦，姐姐爱喝的草莓牛奶也拿到了","",""),
                new JadeVoiceInfo("v_right_brother","","好棒，哥哥拿到了他最喜欢吃的拉面","",""),
                new JadeVoiceInfo("v_right_kid","","没错，弟弟的晚餐里面加了它最喜欢吃的鸡蛋","",""),
                new JadeVoiceInfo("v_finish","","好棒呀，大家都拿到了喜欢的食物，现在可以开动啦！","",""),

                new JadeVoiceInfo("爸爸","爸爸.mp3","","",""),
                new JadeVoiceInfo("妈妈","妈妈.mp3","","",""),
                new JadeVoiceInfo("姐姐","姐姐.mp3","","",""),
                new JadeVoiceInfo("哥哥","哥哥.mp3","","",""),
                new JadeVoiceInfo("弟弟","弟弟.mp3","","",""),

        };
    }
}
