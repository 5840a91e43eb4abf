/*
 * Serves as the single shared transition game for lesson scenes, and hands each exit and enter
 * request straight to its world along with the caller's completion callback. The scene names given
 * to it become its arguments. isTransitioning reports false until a world exists, so callers may
 * poll it before the world has loaded.
 */
package com.obmebex.ai.chinese.game.lesson.scene.transition;

import com.obmebex.gdx.game.type.TransitionGame;
import com.obmebex.gdx.jade.JadeGame;

public class LessonSceneTransitionGame extends TransitionGame<LessonSceneTransitionWorld, LessonSceneTransitionAsset> {

    private static LessonSceneTransitionGame instance;
    
    /**
     * The instance is created lazily on first call and reused afterwards; the check is
     * unsynchronized, so it assumes calls come from a single thread.
     */
    public static LessonSceneTransitionGame getInstance() {
        if (instance == null) {
            instance = new LessonSceneTransitionGame();
        }

        return instance;
    }

    /**
     * Names the scenes the transition plays; they are its arguments, so the first one chooses the
     * asset variant (AssetInfo&lt;Scene&gt;, assets_&lt;scene&gt;.json) the transition loads.
     */
    public void setSceneNames(String[] sceneNames) {
        setArguments(sceneNames);
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
    
    @Override
    public String getPackageName() {
        return "aichinese";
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
        // The world is null until the game has loaded, and this check avoids dereferencing it
        // then.
        return (world != null) && world.isTransitioning();
    }	
}
