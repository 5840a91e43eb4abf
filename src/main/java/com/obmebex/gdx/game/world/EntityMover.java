package com.obmebex.gdx.game.world;

import aurelienribon.tweenengine.Tween;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ValueApplier;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeWorld;
import engine.framework.core.coordinate.CoordinateHelper;
import engine.framework.core.function.Predicate;

/**
 * A pointer that code moves instead of a finger (TV remote, auto play): it presses, drags and lifts at world points, and
 * the touches go through the app's input (GameContext.inputController) like a finger's. An entity given to
 * addEntityMover (a cursor) follows the pointer. Built with a point and a duration instead, it makes tweens that move
 * an entity there.
 */
public class EntityMover {

    /** Duration of a move given no time, in seconds. */
    public static final float DEFAULT_DURATION = 0.5f;

    private static final int POINTER = 0;

    private final JadeWorld world;
    private final Vector2 target;
    private final float duration;

    /** The entity that follows the pointer, or null. */
    private Entity cursor;
    private final Vector2 position = new Vector2();
    private final Vector2 offset = new Vector2();
    private final Vector2 velocity = new Vector2();
    private boolean pressed;

    /** The entity carried by the path move under way, and that move's frame step. */
    private Entity moving;
    private ValueApplier<GameWorld> step;
    private Runnable finish;
    private ValueApplier<GameWorld> drift;

    public EntityMover(JadeWorld world) {
        this.world = world;
        this.target = null;
        this.duration = 0;
    }

    public EntityMover(Vector2 target, float duration) {
        this.world = null;
        this.target = new Vector2(target);
        this.duration = duration;
    }

    /** A tween moving the entity to this mover's point over its duration (not started). */
    public Tween tweenTo(Entity entity) {
        return Tween.to(entity, EntityAccessor.POSITION, duration).target(target.x, target.y);
    }

    public void addEntityMover(Entity entity) {
        cursor = entity;
        follow();
    }

    public void detachEntity(Entity entity) {
        if (cursor == entity) {
            cursor = null;
        }
    }

    /** Makes the second entity the cursor, at the first one's centre. */
    public void attachEntity(Entity entity1, Entity entity2) {
        position.set(getEntityPosition(entity1));
        addEntityMover(entity2);
    }

    public boolean isEntityMoving(Entity entity) {
        return step != null && moving == entity;
    }

    public Vector2 getEntityPosition(Entity entity) {
        return new Vector2(entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
    }

    public void setMoverOffset(float x, float y) {
        offset.set(x, y);
    }

    /** From the next frame on, the pressed pointer is dragged at this speed (world units a second). */
    public void setEntityVelocity(Vector2 velocity) {
        this.velocity.set(velocity);
        if (drift == null) {
            drift = (GameWorld w, float delta) -> {
                if (pressed && !this.velocity.isZero() && step == null) {
                    moveEntity(position.x + this.velocity.x * delta, position.y + this.velocity.y * delta);
                }
            };
            world.addValueApplier(drift);
        }
    }

    /** Presses the pointer at x, y. */
    public void setMoverPosition(float x, float y) {
        position.set(x, y);
        follow();
        Vector2 screen = toScreen();
        pressed = true;
        GameContext.inputController.touchDown(screen.x, screen.y, POINTER, 0);
    }

    public void setMoverVector(Vector2 vector) {
        setMoverPosition(vector.x, vector.y);
    }

    /** Drags the pressed pointer to x, y. */
    public void moveEntity(float x, float y) {
        position.set(x, y);
        follow();
        if (pressed) {
            Vector2 screen = toScreen();
            GameContext.inputController.touchDragged(screen.x, screen.y, POINTER);
        }
    }

    public void moveEntityVector(Vector2 offset) {
        moveEntity(offset.x, offset.y);
    }

    /** Lifts the pointer at x, y. */
    public void moveEntityTo(float x, float y) {
        position.set(x, y);
        follow();
        if (pressed) {
            pressed = false;
            Vector2 screen = toScreen();
            GameContext.inputController.touchUp(screen.x, screen.y, POINTER, 0);
        }
    }

    public void setEntityPosition(Vector2 position) {
        moveEntityTo(position.x, position.y);
    }

    /** A tap at the entity's centre. */
    public void addEntityAction(Entity entity) {
        Vector2 center = getEntityPosition(entity);
        setMoverPosition(center.x, center.y);
        moveEntityTo(center.x, center.y);
    }

    public void moveEntityThen(Entity entity, Runnable action) {
        addEntityAction(entity);
        action.run();
    }

    /** Taps the entity when the condition holds for it, then runs the action. */
    public void moveEntityWhile(Entity entity, Predicate<Entity> condition, Runnable action) {
        if (condition.test(entity)) {
            addEntityAction(entity);
        }
        action.run();
    }

    public void moveEntityAlongPath(Vector2 start, Vector2 end, float duration) {
        moveEntityAlongPathThen(start, end, duration, null);
    }

    /**
     * Presses at start, drags along the straight line to end over the duration (one drag a frame), lifts at end, then
     * runs onEnd. A new path move ends the one under way first.
     */
    public void moveEntityAlongPathThen(Vector2 start, Vector2 end, float duration, Runnable onEnd) {
        if (step != null) {
            finish.run();
        }
        final Vector2 from = new Vector2(start);
        final Vector2 to = new Vector2(end);
        setMoverPosition(from.x, from.y);
        final float[] elapsed = {0};
        finish = () -> {
            world.removeValueApplier(step);
            step = null;
            finish = null;
            moving = null;
            moveEntity(to.x, to.y);
            moveEntityTo(to.x, to.y);
            if (onEnd != null) {
                onEnd.run();
            }
        };
        step = (GameWorld w, float delta) -> {
            elapsed[0] += delta;
            if (elapsed[0] < duration) {
                Vector2 p = new Vector2(from).lerp(to, elapsed[0] / duration);
                moveEntity(p.x, p.y);
            } else {
                finish.run();
            }
        };
        world.addValueApplier(step);
    }

    public void moveEntityBetween(Vector2 start, Vector2 end) {
        moveEntityAlongPath(start, end, DEFAULT_DURATION);
    }

    public void moveEntityBetweenTimed(Vector2 start, Vector2 end, float time) {
        moveEntityAlongPath(start, end, time);
    }

    public void moveEntityBetweenThen(Vector2 start, Vector2 end, float time, Runnable action) {
        moveEntityAlongPathThen(start, end, time, action);
    }

    /** Drags the first entity from its centre to the second's centre. */
    public void moveEntityToEntity(Entity entity1, Entity entity2, float time) {
        moveEntityToEntity(entity1, entity2, time, null);
    }

    public void moveEntityToEntity(Entity entity1, Entity entity2, float time, Runnable action) {
        moveEntityAlongPathThen(getEntityPosition(entity1), getEntityPosition(entity2), time, action);
        moving = entity1;
    }

    private Vector2 toScreen() {
        return CoordinateHelper.toLayerScreen(world, new Vector2(position).add(offset));
    }

    /** The cursor is centred on the pointer. */
    private void follow() {
        if (cursor != null) {
            cursor.setX(position.x - cursor.getWidth() / 2);
            cursor.setY(position.y - cursor.getHeight() / 2);
        }
    }
}
