/*
 * Moves every board except the chosen one away after a correct answer. All tweens go into one
 * parallel Timeline, so the boards move together over 0.6 seconds, and a TweenAction runs that
 * timeline on the world's tween manager.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.List;

class SlideOtherEntitiesAway extends ActionGroup {
    final CorrectAnswerSequence sequence;

    SlideOtherEntitiesAway(CorrectAnswerSequence sequence, AudioSequenceAction... actions) {
        super(actions);
        this.sequence = sequence;
    }

    @Override
    protected void buildSequence(ActionSequence actions) {
        Timeline timeline = Timeline.createParallel();

        for (Entity entity : (List<Entity>) sequence.selects) {
            if (entity != sequence.entity) {
                // The target is the current Y plus the world height, so a board at y 100 in a
                // world 720 high moves to 820; the chosen board is left out by reference
                // comparison.
                timeline.push(Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + sequence.pane.world.getHeight()));
            }
        }

        actions.add(new TweenAction(sequence.pane.world.getTweenManager(), timeline));
    }
}
