package engine.framework.app.core.game.logic.action.impl;

import app.action.AbstractAction;
import app.action.Action;
import app.action.ActionContext;
import app.action.group.DelayAction;
import app.action.group.DelegateAction;
import app.action.group.ParallelAction;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import e.f.c.a.spine.SpineAnimationAction;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;

/**
 * the actions the game scripts are written with: showing, hiding, enabling and moving entities,
 * waits and spine animations. Several names stand for the same action.
 */
public final class ActionFactory {

    /**
     * seconds a fade in or out takes
     */
    public static final float FADE_DURATION = 0.3f;

    private ActionFactory() {
    }

    /**
     * an instant action applying an operation to each entity
     */
    private interface EntityStep {
        void apply(Entity entity);
    }

    private static InstantAction each(final Entity[] entities, final EntityStep step) {
        return new InstantAction() {
            @Override
            public void run() {
                if (entities == null) {
                    return;
                }
                for (Entity e : entities) {
                    if (e != null) {
                        step.apply(e);
                    }
                }
            }
        };
    }

    // ---- visibility

    public static InstantAction show(Entity... entities) {
        return each(entities, e -> e.setVisible(true));
    }

    public static InstantAction showEntities(Entity... entities) {
        return show(entities);
    }

    public static InstantAction showEntity(Entity entity) {
        return show(entity);
    }

    public static InstantAction showAll(Entity... entities) {
        return show(entities);
    }

    public static InstantAction appear(Entity... entities) {
        return show(entities);
    }

    public static InstantAction appearEntities(Entity... entities) {
        return show(entities);
    }

    public static InstantAction hide(Entity... entities) {
        return each(entities, e -> e.setVisible(false));
    }

    public static InstantAction hideEntities(Entity... entities) {
        return hide(entities);
    }

    public static InstantAction hideEntity(Entity entity) {
        return hide(entity);
    }

    public static InstantAction hideAll(Entity... entities) {
        return hide(entities);
    }

    public static InstantAction removeEntities(Entity... entities) {
        return each(entities, Entity::removeFromScene);
    }

    // ---- touch

    public static InstantAction enableTouch(Entity... entities) {
        return each(entities, e -> e.setEnabled(true));
    }

    public static InstantAction disableTouch(Entity... entities) {
        return each(entities, e -> e.setEnabled(false));
    }

    public static InstantAction enable(Entity... entities) {
        return enableTouch(entities);
    }

    public static InstantAction enableEntities(Entity... entities) {
        return enableTouch(entities);
    }

    public static InstantAction enableEntity(Entity entity) {
        return enableTouch(entity);
    }

    public static InstantAction unlock(Entity... entities) {
        return enableTouch(entities);
    }

    public static InstantAction disable(Entity... entities) {
        return disableTouch(entities);
    }

    public static InstantAction disableEntities(Entity... entities) {
        return disableTouch(entities);
    }

    public static InstantAction disableEntity(Entity entity) {
        return disableTouch(entity);
    }

    public static InstantAction lock(Entity... entities) {
        return disableTouch(entities);
    }

    public static InstantAction changeState(Entity entity, int state) {
        return each(new Entity[]{entity}, e -> e.setState(state));
    }

    // ---- position, rotation, scale, alpha, order

    public static InstantAction moveTo(Entity entity, Vector2 position) {
        return each(new Entity[]{entity}, e -> e.setPosition(position));
    }

    public static InstantAction setPosition(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction returnTo(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction rotateTo(Entity entity, float rotation) {
        return each(new Entity[]{entity}, e -> e.setRotation(rotation));
    }

    public static InstantAction rotate(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction setRotation(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction scaleTo(Entity entity, float scale) {
        return each(new Entity[]{entity}, e -> e.setScale(scale));
    }

    public static InstantAction scale(Entity entity, float scale) {
        return scaleTo(entity, scale);
    }

    public static InstantAction setScale(Entity entity, float scale) {
        return scaleTo(entity, scale);
    }

    public static InstantAction setAlpha(Entity entity, float alpha) {
        return each(new Entity[]{entity}, e -> e.setAlpha(alpha));
    }

    public static InstantAction fadeTo(Entity entity, float alpha) {
        return setAlpha(entity, alpha);
    }

    public static InstantAction fadeEntity(Entity entity, float alpha) {
        return setAlpha(entity, alpha);
    }

    public static InstantAction setZOrder(int zOrder, Entity... entities) {
        return each(entities, e -> e.setZOrder(zOrder));
    }

    public static InstantAction setZOrderAction(int zOrder, Entity... entities) {
        return setZOrder(zOrder, entities);
    }

    public static InstantAction reorder(int zOrder, Entity... entities) {
        return setZOrder(zOrder, entities);
    }

    /**
     * make the entities visible and bring their alpha from 0 to 1 over the given seconds
     */
    public static Action fadeIn(Entity entity, float duration) {
        return fade(new Entity[]{entity}, 0, 1, duration);
    }

    public static Action fadeIn(Entity... entities) {
        return fade(entities, 0, 1, FADE_DURATION);
    }

    public static Action fadeOut(Entity entity, float duration) {
        return fade(new Entity[]{entity}, 1, 0, duration);
    }

    public static Action fadeOut(Entity... entities) {
        return fade(entities, 1, 0, FADE_DURATION);
    }

    private static Action fade(Entity[] entities, float from, float to, float duration) {
        return new FadeAction(entities, from, to, duration);
    }

    /**
     * moves the alpha of entities from one value to another over a duration
     */
    static class FadeAction extends AbstractAction<FadeAction> {
        private final Entity[] entities;
        private final float from;
        private final float to;
        private final float duration;
        private float elapsed;
        private boolean running;

        FadeAction(Entity[] entities, float from, float to, float duration) {
            this.entities = entities;
            this.from = from;
            this.to = to;
            this.duration = duration;
        }

        private void apply(float alpha) {
            for (Entity e : entities) {
                if (e != null) {
                    e.setAlpha(alpha);
                }
            }
        }

        @Override
        public void execute(ActionContext context) {
            elapsed = 0;
            running = duration > 0;
            for (Entity e : entities) {
                if (e != null) {
                    e.setVisible(true);
                }
            }
            apply(running ? from : to);
        }

        @Override
        public void update(ActionContext context, float deltaS) {
            elapsed += deltaS;
            if (elapsed >= duration) {
                running = false;
                apply(to);
            } else {
                apply(from + (to - from) * elapsed / duration);
            }
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }

    // ---- waits

    /**
     * wait the given seconds (the owner, the game or its tween manager, is the clock's owner; the
     * context that runs the action counts the time)
     */
    public static DelayAction delay(Object owner, float seconds) {
        return new DelayAction(seconds);
    }

    public static DelayAction createDelayAction(Object owner, float seconds) {
        return delay(owner, seconds);
    }

    public static DelayAction waitSeconds(Object owner, float seconds) {
        return delay(owner, seconds);
    }

    public static DelayAction delayAction(Object owner, float seconds) {
        return delay(owner, seconds);
    }

    // ---- spine animations

    /**
     * play the animations one after another and wait for them; then, if next is given, start it
     * looping without waiting
     */
    public static ActionSequence playAnimation(SpineAnimationEntity entity, String[] animations, String next) {
        ActionSequence sequence = new ActionSequence();
        if (animations != null && animations.length > 0) {
            sequence.add(SpineAnimationAction.createSequence(entity, animations));
        }
        if (next != null) {
            sequence.add(new DelegateAction(SpineAnimationAction.create(entity, next).loop()));
        }
        return sequence;
    }

    /**
     * play one animation; looped, it is started without waiting, else waited for
     */
    public static Action playAnimation(SpineAnimationEntity entity, String animation, boolean loop) {
        if (loop) {
            return new DelegateAction(SpineAnimationAction.create(entity, animation).loop());
        }
        return SpineAnimationAction.create(entity, animation);
    }

    public static ActionSequence play(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static Action play(SpineAnimationEntity entity, String animation, boolean loop) {
        return playAnimation(entity, animation, loop);
    }

    public static ActionSequence playAnimations(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence playSpine(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence playSpineAnimation(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static Action playSpineAnimation(SpineAnimationEntity entity, String animation, boolean loop) {
        return playAnimation(entity, animation, loop);
    }

    public static ActionSequence animate(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence createPlay(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence createAnimationAction(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence spineAnimationAction(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static ActionSequence playThenLoop(SpineAnimationEntity entity, String[] animations, String next) {
        return playAnimation(entity, animations, next);
    }

    public static Action createSpineAction(SpineAnimationEntity entity, String animation, boolean loop) {
        return playAnimation(entity, animation, loop);
    }

    /**
     * set the looping animation at once
     */
    public static InstantAction setAnimation(SpineAnimationEntity entity, String animation) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).playAnimation(animation, true));
    }

    /**
     * several actions run together
     */
    public static ParallelAction together(Action... actions) {
        ParallelAction parallel = new ParallelAction();
        parallel.addActions(actions);
        return parallel;
    }
    // ---- further names for the same actions

    public static InstantAction createMove(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction moveEntity(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction moveEntityTo(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction moveToPosition(Entity entity, Vector2 position) {
        return moveTo(entity, position);
    }

    public static InstantAction restoreRotation(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction resetRotation(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction createRotationAction(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction rotateAction(Entity entity, float rotation) {
        return rotateTo(entity, rotation);
    }

    public static InstantAction scaleEntity(Entity entity, float scale) {
        return scaleTo(entity, scale);
    }

    public static InstantAction fadeAlpha(Entity entity, float alpha) {
        return setAlpha(entity, alpha);
    }

    public static InstantAction alpha(Entity entity, float alpha) {
        return setAlpha(entity, alpha);
    }

    public static InstantAction setZOrderEntities(int zOrder, Entity... entities) {
        return setZOrder(zOrder, entities);
    }

    public static InstantAction changeZOrder(int zOrder, Entity... entities) {
        return setZOrder(zOrder, entities);
    }

    public static InstantAction zOrder(int zOrder, Entity... entities) {
        return setZOrder(zOrder, entities);
    }

    public static InstantAction createEntityEnableAction(Entity entity) {
        return enableTouch(entity);
    }

    public static InstantAction createEntitiesEnableAction(Entity... entities) {
        return enableTouch(entities);
    }

    public static Action createSpineAnimationAction(SpineAnimationEntity entity, String animation, boolean loop) {
        return playAnimation(entity, animation, loop);
    }

    public static Action playSingleAnimation(SpineAnimationEntity entity, String animation, boolean loop) {
        return playAnimation(entity, animation, loop);
    }
}
