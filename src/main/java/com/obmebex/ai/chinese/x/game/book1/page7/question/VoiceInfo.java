/*
 * Registers the question's voice lines with their spoken text. v_1 and v_2 are chosen by the intro
 * index plus one, and v_2_right_ followed by the sprite's shape value picks the praise line. The
 * texts say the star goes on the leftmost garment and the circle on the rightmost.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    {
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "","我的衣服上面有只小兔子，真可爱。但是衣橱里其他的衣服上都没有图案，不太漂亮，我们来给它们装饰一下吧。", "", ""),
                new JadeVoiceInfo("v_1", "","来把五角星形的图案，贴到衣橱里最左边的衣服上。", "", ""),
                new JadeVoiceInfo("v_2", "","再把圆形的图案，贴到挂在最右边的衣服上", "", ""),
                new JadeVoiceInfo("v_2_wrong", "","不对哦，不是这件衣服，再试试", "", ""),
                new JadeVoiceInfo("v_2_right_star", "","放对了，五角星图案的衣服，在衣橱的最左边。", "", ""),
                new JadeVoiceInfo("v_2_right_circle", "","放对了，圆形图案的衣服，在衣橱的最右边。", "", ""),
                new JadeVoiceInfo("v_2_finish", "","左边，右边，要记住哦。", "", "")

        };
    }
}
