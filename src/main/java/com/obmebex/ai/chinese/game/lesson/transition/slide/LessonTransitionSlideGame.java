/*
 * Provides the shared slide-transition game as a lazily created singleton, and forwards exit and
 * enter requests with their completion callbacks to its world. The world's slide draws the
 * previous game's world, which fits with keepsPreviousGame returning true. isTransitioning is
 * false while no world has been created.
 */
package com.obmebex.ai.chinese.game.lesson.transition.slide;

import com.obmebex.gdx.game.type.TransitionGame;
import com.obmebex.gdx.jade.JadeGame;

public class LessonTransitionSlideGame extends TransitionGame<LessonTransitionSlideWorld, LessonTransitionSlideAsset> {

    private static LessonTransitionSlideGame instance;
    
    public static LessonTransitionSlideGame getInstance() {
        if (instance == null) {
            instance = new LessonTransitionSlideGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
    
    @Override
    public String getPackageName() {
        return "aienglish";
    }
    
    /**
     * Returns true unconditionally, so callers that consult it keep the previous game. The world's
     * draw renders fromGame's world throughout the slide.
     */
    public boolean keepsPreviousGame() {
        return true;
    }

    @Override
    public void exitTransition(JadeGame fromGame, JadeGame toGame, Runnable onDone) {
        world.exitTransition(fromGame, toGame, onDone);
    }

    @Override
    public void enterTransition(JadeGame fromGame, JadeGame toGame, Runnable onDone) {
        world.enterTransition(fromGame, toGame, onDone);
    }

    @Override
    public boolean isTransitioning() {
        // Guards against polling before the world exists.
        return (world != null) && world.isTransitioning();
    }

}
