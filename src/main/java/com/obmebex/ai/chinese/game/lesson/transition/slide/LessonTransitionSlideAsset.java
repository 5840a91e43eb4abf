/*
 * Asset holder for the slide transition that only passes its game to JadeAsset.
 */
package com.obmebex.ai.chinese.game.lesson.transition.slide;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

public class LessonTransitionSlideAsset extends JadeAsset {

    public LessonTransitionSlideAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
