package com.obmebex.ai.chinese.game.lesson.scene.transition;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;

/**
 * World of a transition game. A game attached to it is drawn beneath the transition's own entities
 * until it is detached again, so the animation plays over the game it covers or reveals.
 */
public abstract class BaseTransitionWorld<G extends JadeGame<?, ?>, A extends JadeAsset> extends JadeWorld<G, A> {

    private final List<JadeGame> attachedGames = new ArrayList<JadeGame>();

    public BaseTransitionWorld(A asset) {
        super(asset);
    }

    protected void onAttachGame(JadeGame game) {
        if (game != null && !attachedGames.contains(game)) {
            attachedGames.add(game);
        }
    }

    protected void onDetachGame(JadeGame game) {
        attachedGames.remove(game);
    }

    @Override
    public void draw(Batch batch) {
        for (JadeGame game : new ArrayList<JadeGame>(attachedGames)) {
            if (game.getWorld() != null) {
                game.getWorld().draw(batch);
            }
        }
        super.draw(batch);
    }
}
