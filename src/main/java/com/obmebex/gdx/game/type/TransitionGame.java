package com.obmebex.gdx.game.type;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * A game the launcher runs between two games: it plays its way in over the game that is left,
 * then its way out over the next one.
 */
public abstract class TransitionGame<W extends JadeWorld, A extends JadeAsset> extends JadeGame<W, A> {

    public abstract void enterTransition(JadeGame fromGame, JadeGame toGame, Runnable onDone);

    public abstract void exitTransition(JadeGame fromGame, JadeGame toGame, Runnable onDone);

    public abstract boolean isTransitioning();

    public void transitionIn(JadeGame fromGame, JadeGame toGame, Runnable onDone) {
        enterTransition(fromGame, toGame, onDone);
    }

    public void transitionOut(JadeGame fromGame, JadeGame toGame, Runnable onDone) {
        exitTransition(fromGame, toGame, onDone);
    }

    /**
     * True while the transition plays, so the launcher holds other work back.
     */
    public boolean isReady() {
        return isTransitioning();
    }
}
