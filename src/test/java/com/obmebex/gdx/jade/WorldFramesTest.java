package com.obmebex.gdx.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameEntity;

import app.jade.engine.tween.accessor.Vector2Accessor;
import app.tween.accessors.EntityAccessor;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A world over frames as its screen drives it (world.update once a frame): a tween started on the world's tween
 * manager reaches its target, an action run with runDelayed fires once after its delay, and an entity added to the
 * world is updated every frame with the frame's time; a container tweened to 90 degrees turns its child once about it.
 */
public class WorldFramesTest {

    @Test
    public void tweensDelayedActionsAndEntitiesAdvanceWithFrames() {
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        JadeGame<JadeWorld, JadeAsset> game = new JadeGame<JadeWorld, JadeAsset>() {
            @Override
            public String getName() {
                return "frames";
            }

            @Override
            public String getPackageName() {
                return "";
            }
        };
        JadeWorld<?, ?> world = new JadeWorld<>(game, 1280, 720);

        Vector2 point = new Vector2();
        Tween.to(point, Vector2Accessor.XY, 0.3f).target(100, 50).start(world.getTweenManager());
        AtomicInteger fired = new AtomicInteger();
        world.runDelayed(fired::incrementAndGet, 0.5f);
        float[] lived = new float[1];
        world.addEntity(new Entity() {
            @Override
            public void update(float delta) {
                super.update(delta);
                lived[0] += delta;
            }
        });
        GameEntity container = new GameEntity();
        container.setPosition(100, 100);
        Entity child = new Entity();
        child.setPosition(200, 100);
        container.addChild(child);
        world.addEntity(container);
        container.rotateTo(90, 0.3f);

        for (int frame = 0; frame < 6; frame++) {
            world.update(1 / 60f);
        }
        assertTrue(point.x > 0 && point.x < 100);
        assertEquals(0, fired.get());
        assertEquals(0.1f, lived[0], 0.001f);

        for (int frame = 0; frame < 60; frame++) {
            world.update(1 / 60f);
        }
        assertEquals(100, point.x, 0.001f);
        assertEquals(50, point.y, 0.001f);
        assertEquals(1, fired.get());
        assertEquals(1.1f, lived[0], 0.001f);
        assertEquals(100, child.getX(), 0.01f);
        assertEquals(200, child.getY(), 0.01f);
    }
}
