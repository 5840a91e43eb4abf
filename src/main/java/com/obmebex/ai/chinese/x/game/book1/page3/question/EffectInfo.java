/*
 * Registers the sound effects that the question world plays through playEffect.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        // Each entry gives a key, the "MUSIC" type, an audio path and a description string. In the
        // world, light goes with special wrong taps; swing, touch_down_4 and touch_down_1 with
        // ordinary wrong taps; come_up_6 and star_1 with a correct tap.
        this.data = new JadeEffectInfo[]{new JadeEffectInfo("light", "MUSIC","/audio/effect/light.mp3",
                "\u70b9\u51fb\u5de6\u4e0a\u89d2\u7684\u706f"),new JadeEffectInfo("touch_down_4", "MUSIC","/audio/effect/touch_down_4.mp3",
                "\u70b9\u51fb\u5de6\u8fb9\u7684\u6cf3\u8863\u548c\u53f3\u8fb9\u7684\u5927\u8863\u670d"),new JadeEffectInfo("swing", "MUSIC","/audio/effect/swing.mp3",
                "\u70b9\u51fb\u5de6\u8fb9\u7684\u9e2d\u5b50"),new JadeEffectInfo("touch_down_1", "MUSIC","/audio/effect/touch_down_1.mp3",
                "\u70b9\u51fb\u5de6\u624b\u4e0a\u7684\u8863\u670d\uff0c\u70b9\u51fb\u5de6\u8fb9\u7684\u5c0f\u72d7"),new JadeEffectInfo("come_up_6", "MUSIC","/audio/effect/come_up_6.mp3",
                "\u70b9\u51fb\u53f3\u8fb9\u7684\u706f"),new JadeEffectInfo("star_1", "MUSIC","/audio/effect/star_1.mp3",
                "\u53f3\u8fb9\u7684\u706f\u5468\u56f4\u51fa\u73b0\u865a\u7ebf")};
    }
}
