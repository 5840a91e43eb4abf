package com.obmebex.gdx.game.layer;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.action.Action;
import app.action.group.SequenceBuilder;

/**
 * Runs a world's stages in order: the first starts when it is added, and each one that finishes
 * starts the next; when the last finishes, the world quits. Timers and sequences run in the world's action context.
 */
public class LayerDelegate {

    private final JadeWorld world;

    private final List<JadeStage> stages = new CopyOnWriteArrayList<JadeStage>();

    /**
     * Index of the stage that runs now; -1 before the first starts.
     */
    private int current = -1;

    public LayerDelegate(JadeWorld world) {
        this.world = world;
    }

    public List<JadeStage> getLayers() {
        return stages;
    }

    @SuppressWarnings("unchecked")
    public <T extends JadeStage> T getRootLayer() {
        return stages.isEmpty() ? null : (T) stages.get(0);
    }

    /**
     * Drops every stage; a running stage is left to end on its own but starts no next one.
     */
    public void clearLayers() {
        stages.clear();
        current = -1;
    }

    /**
     * Appends the stages; when no stage runs, the first of them starts.
     */
    public void addStages(JadeStage... added) {
        stages.addAll(Arrays.asList(added));
        if (getCurrentStage() == null || getCurrentStage().isFinished()) {
            startNext();
        }
    }

    public void setStages(JadeStage... replaced) {
        clearLayers();
        addStages(replaced);
    }

    public JadeStage getCurrentStage() {
        return current >= 0 && current < stages.size() ? stages.get(current) : null;
    }

    /**
     * Finishes the running stage, so the next one starts.
     */
    public void nextStage() {
        JadeStage stage = getCurrentStage();
        if (stage != null) {
            stage.finish();
        }
    }

    private void startNext() {
        if (current + 1 >= stages.size()) {
            return;
        }
        current++;
        final JadeStage stage = stages.get(current);
        stage.start(world, () -> {
            if (getCurrentStage() == stage) {
                // the flow ran past its last stage: the world is done
                if (current + 1 >= stages.size()) {
                    world.quit();
                } else {
                    startNext();
                }
            }
        });
    }

    public SequenceBuilder createSequence() {
        return new SequenceBuilder();
    }

    public SequenceBuilder createSequence(JadeStage... entries) {
        return createSequence(Arrays.asList(entries));
    }

    public SequenceBuilder createSequence(List<JadeStage> entries) {
        SequenceBuilder builder = new SequenceBuilder();
        for (JadeStage stage : entries) {
            builder.append(stage);
        }
        return builder;
    }

    public void addTimer(Action action) {
        world.attach(action);
    }

    /**
     * Moves the world on by delta seconds.
     */
    public void advance(float delta) {
        world.update(delta);
    }

    /**
     * Appends a stage that ends once the condition holds.
     */
    public void addCondition(final Condition condition) {
        addStages(new JadeStage() {
            @Override
            public void enter() {
                world.addActionWhen(condition, this::finish);
            }
        });
    }
}
