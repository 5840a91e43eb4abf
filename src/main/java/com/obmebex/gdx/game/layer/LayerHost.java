package com.obmebex.gdx.game.layer;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeStage;

import java.util.List;

import app.action.Action;
import app.action.group.SequenceBuilder;

/**
 * A world that runs its flow as a list of stages, one after another.
 */
public interface LayerHost {

    JadeAsset getAsset();

    JadeGame getGame();

    /**
     * The stages of the flow, in order.
     */
    List<JadeStage> getLayers();

    <T extends JadeStage> T getRootLayer();

    void clearLayers();

    SequenceBuilder createSequence();

    SequenceBuilder createSequence(JadeStage... stages);

    SequenceBuilder createSequence(List<JadeStage> stages);

    void addTimer(Action action);

    void advance(float delta);

    void addCondition(Condition condition);
}
