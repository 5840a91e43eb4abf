/*
 * Handles a cleanser being dropped by finding the nearest unmatched dish under it and building one
 * action sequence for the outcome. With no dish, the cleanser goes back. A matching word counts a
 * correct answer, lets the cleanser ride and squirt on the dish, returns it and starts the wash
 * chain. A mismatch plays a wrong voice, returns the cleanser and loops the belt's warning.
 * Dragging stays off until a runnable in that outcome turns it back on.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.group.SequenceBuilder;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.spine.SpineAnimationAction;

import java.util.List;

class DishDragListener extends DragListener {
    final Book13FinishWorld world;

    DishDragListener(Book13FinishWorld world) {
        this.world = world;
    }

    @Override
    public void onDragStart(Entity entity, float touchX, float touchY, float pX, float pY, float deltaX, float deltaY) {
        super.onDragStart(entity, touchX, touchY, pX, pY, deltaX, deltaY);
        entity.setAnchorEnabled(false); // off the shelf bone it stands on, as the drag and the tweens back move it
    }

    @Override
    public void onDragEnd(Entity entity, float touchX, float touchY, float pX, float pY, float deltaX, float deltaY) {
        super.onDragEnd(entity, touchX, touchY, pX, pY, deltaX, deltaY);

        SequenceBuilder sequence = new SequenceBuilder();
        entity.setDraggable(false);
        SpineAnimationEntity closestSpine = world.findNearestDish(entity);


        if (closestSpine == null) {                                     // no dish under the cleanser, move it back
            sequence.add(Tween.to(entity, EntityAccessor.POSITION, .15f).target(pX, pY));
            sequence.append(new ResetRunnable(entity));
        } else {                                                         // a dish was hit, so check its word
            String washLetter = entity.getData(Book13FinishWorld.CLEANSER_WORD_KEY);
            String letter = closestSpine.getData(Book13FinishWorld.DISH_WORD_KEY);
            // Both branches use this belt: the correct branch rides and washes on it, and the
            // wrong branch loops its warning.
            int correspondingBelt = closestSpine.getData(Book13FinishWorld.DISH_IN_BELT_INDEX_KEY);
            SpineAnimationEntity belt = world.belts[correspondingBelt];
            List container = belt.getData(Book13FinishWorld.BELT_CONTAINER_KEY);

            if (washLetter.equals(letter)  && closestSpine.getType() == Book13FinishWorld.DISH_TYPE) {
                // Read before the increment below, so only the first correct match gets v_1_right
                // and v_next.
                boolean isFirst = world.correctCount == 0;

                sequence.add(Audio.of(isFirst ? new String[]{letter, "v_1_right", "v_next"} : new String[]{letter, RandomUtil.pickRandom(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"})}));
                world.correctCount++;

                // The new type removes the dish from findNearestDish and BeltMover, so it cannot
                // be matched twice or halt its belt again.
                closestSpine.setType(Book13FinishWorld.MATCHED_LAYER);

                Tween move = Tween.to(entity, EntityAccessor.POSITION, .15f);
                // A dish at x 500 with width 200, for example, gives 485 before the cleanser's
                // offset_x bone is subtracted.
                float xComp = closestSpine.getX() - closestSpine.getWidth() / 2 * .15f;
                float x = xComp - ((SpineAnimationEntity) entity).getBone("offset_x").getX();
                move.target(x, closestSpine.getY() - ((SpineAnimationEntity) entity).getBone("offset_x").getY()).ease(Linear.INOUT);
                sequence.add(move);
                // While in the belt list, the cleanser drifts with the dish as its effect plays.
                sequence.append(new AddToBeltRunnable(container, entity));
                sequence.add(Audio.once("squirt_1"));

                sequence.append(SpineAnimationAction.create((SpineAnimationEntity) entity, "effect"));

                // TweenBackRunnable only starts a tween, so the wash begins while the cleanser is
                // still returning.
                sequence.append(new TweenBackRunnable(this, container, entity, pX, pY));
                sequence.append(new WashRunnable(this, correspondingBelt, closestSpine, container, belt));
            } else {
                sequence.add(Audio.sound(world.correctCount == 0 ? "v_1_wrong" : RandomUtil.pickRandom(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"})));
                sequence.append(new WrongAnswerRunnable(this, entity, pX, pY));

                sequence.add(Audio.once("caveat_1"));
                // Loops the warning on the dish's belt without halting that belt.
                sequence.append((Action) SpineAnimationAction.create(world.warnings[correspondingBelt], "warning_idle").loop());
            }
        }
        sequence.start(world.getActionManager());
    }
}
