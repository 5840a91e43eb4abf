package engine.framework.app.core.game.logic.action.impl;

import app.action.AbstractAction;
import app.action.Action;
import app.action.ActionContext;
import app.action.group.DelayAction;
import app.action.group.DelegateAction;
import app.action.group.ParallelAction;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import engine.framework.app.core.game.logic.action.base.ActionList;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;
import e.f.c.a.spine.SpineAnimationAction;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;

/**
 * the actions the game scripts are written with: showing, hiding, enabling and moving entities,
 * waits and spine animations.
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

    public static InstantAction hide(Entity... entities) {
        return each(entities, e -> e.setVisible(false));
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

    /** Enables and shows them (Entity.activate): a pane so made ready for touch. */
    public static InstantAction activate(Entity... entities) {
        return each(entities, Entity::activate);
    }

    public static InstantAction changeState(Entity entity, int state) {
        return each(new Entity[]{entity}, e -> e.setState(state));
    }

    // ---- position, rotation, scale, alpha, order

    public static InstantAction moveTo(Entity entity, Vector2 position) {
        return each(new Entity[]{entity}, e -> e.setPosition(position));
    }

    public static InstantAction rotateTo(Entity entity, float rotation) {
        return each(new Entity[]{entity}, e -> e.setRotation(rotation));
    }

    public static InstantAction scaleTo(Entity entity, float scale) {
        return each(new Entity[]{entity}, e -> e.setScale(scale));
    }

    public static InstantAction setAlpha(Entity entity, float alpha) {
        return each(new Entity[]{entity}, e -> e.setAlpha(alpha));
    }

    /** shifts the entity by the offset from its laid-out place, at once (Entity.setOffsetY) */
    public static InstantAction offsetY(float offset, Entity entity) {
        return each(new Entity[]{entity}, e -> e.setOffsetY(offset));
    }

    public static InstantAction setZOrder(int zOrder, Entity... entities) {
        return each(entities, e -> e.setZOrder(zOrder));
    }

    /** moves the entities to the given layer (their z order) */
    public static InstantAction moveToLayer(int layer, Entity... entities) {
        return setZOrder(layer, entities);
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

    // ---- spine animations

    /**
     * show the entity, play the animations one after another and wait for them; then, if next is
     * given, start it looping without waiting (a hidden entity comes back by playing: the word card's
     * trace button, a refused bubble of DragBubblePane)
     */
    public static ActionSequence playAnimation(SpineAnimationEntity entity, String[] animations, String next) {
        ActionSequence sequence = new ActionSequence();
        sequence.add(show(entity));
        if (animations != null && animations.length > 0) {
            sequence.add(SpineAnimationAction.createSequence(entity, animations));
        }
        if (next != null) {
            sequence.add(new DelegateAction(SpineAnimationAction.create(entity, next).loop()));
        }
        return sequence;
    }

    /**
     * show the entity and play one animation; looped, it is started without waiting, else waited for
     */
    public static Action playAnimation(SpineAnimationEntity entity, String animation, boolean loop) {
        ActionSequence sequence = new ActionSequence();
        sequence.add(show(entity));
        sequence.add(loop ? new DelegateAction(SpineAnimationAction.create(entity, animation).loop()) : SpineAnimationAction.create(entity, animation));
        return sequence;
    }

    /**
     * stop the named animation at once, once it has played
     */
    public static InstantAction finishAnimation(SpineAnimationEntity entity, String animation) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).stopSpine(animation));
    }

    /**
     * add the animation at once, to play along with the ones running
     */
    public static InstantAction addAnimation(SpineAnimationEntity entity, String animation, boolean loop) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).addAnimation(animation, loop));
    }

    /**
     * take the added animation off at once
     */
    public static InstantAction removeAnimation(SpineAnimationEntity entity, String animation) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).removeAnimation(animation));
    }

    /**
     * rewind the current animation to its first frame at once
     */
    public static InstantAction resetAnimation(SpineAnimationEntity entity) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).resetAnimation());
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
    /**
     * when reached, spawn the spine asset on the placeholder (its position, z order and scale), play the
     * animations in turn and remove it; with next given it stays, looping next
     */
    public static ActionSequence playEffect(BaseContentPane pane, String asset, String placeholder, String[] animations, String next) {
        return new ActionCallback() {
            @Override
            protected void build(ActionList list) {
                Entity at = pane.getEntityByName(placeholder);
                SpineAnimationEntity effect = new SpineAnimationEntity(pane.getAsset(asset, LightSpineAnimation.class));
                effect.setPosition(at.getX(), at.getY());
                effect.setZOrder(at.getZOrder());
                effect.setScale(at.getScaleX());
                pane.addEntity(effect);
                list.add(playAnimation(effect, animations, next));
                if (next == null) {
                    list.add(removeEntities(effect));
                }
            }
        };
    }

    public static ParallelAction together(Action... actions) {
        ParallelAction parallel = new ParallelAction();
        parallel.addActions(actions);
        return parallel;
    }

    /**
     * flash the entities: their alpha goes down and back up three times
     */
    public static ActionSequence blinkEntities(Entity... entities) {
        ActionSequence sequence = new ActionSequence();
        for (int i = 0; i < 3; i++) {
            sequence.add(fade(entities, 1, 0, 0.15f));
            sequence.add(fade(entities, 0, 1, 0.15f));
        }
        return sequence;
    }

    /**
     * show a texture in an attachment of a spine entity's slot
     */
    public static InstantAction setAttachment(SpineAnimationEntity entity, String slot, String attachment, TextureRegion region) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).setAttachmentTexture(slot, attachment, region));
    }

    /**
     * set the alpha of a spine entity's slot
     */
    public static InstantAction setSlotAlpha(SpineAnimationEntity entity, String slot, float alpha) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).findSlot(slot).getColor().a = alpha);
    }

    /**
     * show another texture in a sprite
     */
    public static InstantAction changeTexture(SpriteEntity entity, TextureRegion region) {
        return each(new Entity[]{entity}, e -> ((SpriteEntity) e).setRegion(region));
    }

    /**
     * plays the pane's instruction again (the voice it plays on start), as a tap on the speaker asks
     */
    public static InstantAction create(final BaseContentPane pane) {
        return new InstantAction() {
            @Override
            public void run() {
                pane.playInstruction("instruction_in_content_pane");
            }
        };
    }

    /**
     * run the actions, the entity playing its "in" animation alongside when it has one; both are waited for
     */
    public static Action playAnimation(SpineAnimationEntity entity, Action actions) {
        return entity.hasAnimation("in") ? together(playAnimation(entity, "in", false), actions) : actions;
    }

    // The content panes' other names for the actions above.
    public static Action playWith(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action playWithActions(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action playWithCallback(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action runWith(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action runSpineCallback(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action attachCallback(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static Action withAnimation(SpineAnimationEntity entity, Action actions) { return playAnimation(entity, actions); }
    public static InstantAction pickUp(Entity... entities) { return disableTouch(entities); }
    public static InstantAction lockTouch(Entity... entities) { return disableTouch(entities); }
    public static InstantAction lockEntity(Entity... entities) { return disableTouch(entities); }
    public static InstantAction completeDrag(Entity... entities) { return disableTouch(entities); }
    public static InstantAction raise(Entity... entities) { return disableTouch(entities); }
    public static InstantAction entityAction(Entity... entities) { return disableTouch(entities); }
    public static InstantAction settleEntity(Entity... entities) { return disableTouch(entities); }
    public static InstantAction createEntityAction(Entity... entities) { return disableTouch(entities); }
    public static InstantAction createEntitiesAction(Entity... entities) { return disableTouch(entities); }
    public static InstantAction releaseAll(Entity... entities) { return hide(entities); }
    public static InstantAction entitiesAction(Entity... entities) { return hide(entities); }
    public static InstantAction disableWithDelay(Entity entity, float delay) { return hide(entity); }
    public static InstantAction prepareAll(Entity... entities) { return show(entities); }
    public static InstantAction restore(Entity entity, int state) { return changeState(entity, state); }
    public static InstantAction attach(SpineAnimationEntity entity, String slot, String attachment, TextureRegion region) { return setAttachment(entity, slot, attachment, region); }
    public static InstantAction playSpineAnimationAt(SpineAnimationEntity entity, String slot, float alpha) { return setSlotAlpha(entity, slot, alpha); }

    /**
     * loop the entity's idle animation / take it off
     */
    public static InstantAction startIdle(Entity entity) { return setAnimation((SpineAnimationEntity) entity, "idle"); }
    public static InstantAction stopIdle(Entity entity) { return finishAnimation((SpineAnimationEntity) entity, "idle"); }

    /**
     * stop the spine entity's animations at once
     */
    public static InstantAction stopAnimation(SpineAnimationEntity entity) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).stopAnimation());
    }

    /**
     * let the world take touches again
     */
    public static InstantAction enableInput(final GameWorld world) {
        return new InstantAction() {
            @Override
            public void run() {
                world.enableInput();
            }
        };
    }

    /**
     * make the world ignore touches
     */
    public static InstantAction disableInput(final GameWorld world) {
        return new InstantAction() {
            @Override
            public void run() {
                world.disableInput();
            }
        };
    }

    // ---- pane reset (quiz and content panes)

    /**
     * show the pane's "create" entities again and enable it (undoes EntityUtil.hidePane)
     */
    public static InstantAction resetPane(final BaseContentPane pane) {
        return new InstantAction() {
            @Override
            public void run() {
                com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil.showPane(pane);
            }
        };
    }

    /**
     * take each touch entity's present state (scale, alpha, rotation, size, depth) as the one resetEntity returns it to
     */
    public static InstantAction resetEntities(Entity... entities) {
        return each(entities, e -> {
            if (e instanceof com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity) {
                ((com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity) e).recordOriginState();
            }
        });
    }

    /**
     * return a touch entity to its recorded state: depth, scale, alpha and rotation
     */
    public static InstantAction resetEntity(final com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity entity) {
        return each(new Entity[]{entity}, e -> {
            entity.setZOrder(entity.getOriginZOrder());
            entity.setScale(entity.getOriginScale());
            entity.setAlpha(entity.getOriginAlpha());
            entity.setRotation(entity.getOriginRotation());
        });
    }

    /**
     * give an attachment entity a new data value (as "select" / "unselect")
     */
    public static InstantAction changeAttachment(final com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity entity, final Object data) {
        return each(new Entity[]{entity}, e -> entity.setData(data));
    }

    // ---- more steps the content panes name

    /**
     * a quick bounce: the entity grows by a fifth and back (tween type 303 is the scale)
     */
    public static aurelienribon.tweenengine.Timeline bounce(Entity entity) {
        float scale = entity.getScale();
        return aurelienribon.tweenengine.Timeline.createSequence()
                .push(aurelienribon.tweenengine.Tween.to(entity, EntityAccessor.SCALE, 0.1f).target(scale * 1.2f))
                .push(aurelienribon.tweenengine.Tween.to(entity, EntityAccessor.SCALE, 0.1f).target(scale));
    }

    /**
     * play one animation of the skeleton once and wait for it
     */
    public static Action createSpinePlayAction(GameWorld world, SpineAnimationEntity entity, String animation) {
        return playAnimation(entity, animation, false);
    }

    public static InstantAction setTouchState(Entity entity, int state) {
        return changeState(entity, state);
    }

    /**
     * show another skeleton in a slot of this one
     */
    public static InstantAction attachEntity(SpineAnimationEntity entity, final String slot, final String attachment, final com.esotericsoftware.spine.Skeleton skeleton) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).setAttachment(slot, attachment, skeleton));
    }

    public static InstantAction setAttachmentVisible(SpineAnimationEntity entity, String slot, boolean visible) {
        return setSlotAlpha(entity, slot, visible ? 1f : 0f);
    }

    /**
     * put the named attachment in the slot
     */
    public static InstantAction createAttachmentAction(SpineAnimationEntity entity, final String slot, final String attachment) {
        return each(new Entity[]{entity}, e -> ((SpineAnimationEntity) e).setAttachment(slot, attachment));
    }
}
