package com.obmebex.ai.chinese.game.lesson.scene.transition;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * Assets of the scene transition: the optional spine_in, spine_in_effect and spine_out animations,
 * the sounds sound_in and sound_out and their values, all read by LessonSceneTransitionWorld.
 */
public class LessonSceneTransitionAsset extends JadeAsset {

    public LessonSceneTransitionAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
