/*
 * Builds one sprite per count, each with its own updater that derives its place from elapsed time
 * alone. The start position plus the path form a polyline; a sprite's travelled distance wraps
 * modulo the polyline's total length, and a walk along its segments finds the point. start() first
 * removes earlier sprites, so setPosition, setPath and setDuration take effect only on the next
 * start; stop() removes every sprite from the parent.
 */
package base.kit.app.core.game.content.effect.flow;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ValueApplier;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream of sprites that flows from the start position along a path at a steady speed, showing
 * where to trace. The sprites leave one after another, spread over the duration, each a little off
 * the line (up to spread), and start again from the start position when they reach the path's
 * end, until stop().
 */
public class FlowEffect {

    private final EntitySet parent;
    private final TextureRegion region;
    private final int count;
    private final float spread;
    private final float speed;
    private final Vector2 position = new Vector2();
    private Vector2[] path = new Vector2[0];
    private float duration = 1f;
    private final List<SpriteEntity> sprites = new ArrayList<>();

    public FlowEffect(EntitySet parent, TextureRegion region, int count, float spread, float speed) {
        this.parent = parent;
        this.region = region;
        this.count = count;
        this.spread = spread;
        this.speed = speed;
    }

    public void setPosition(Vector2 position) {
        this.position.set(position);
    }

    public void setPath(Vector2[] path) {
        this.path = path;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void start() {
        stop();
        final Vector2[] line = new Vector2[path.length + 1];
        // The line begins at a copy of position, so a later setPosition does not move running
        // sprites; the path points after it are the same objects as in the given array.
        line[0] = position.cpy();
        System.arraycopy(path, 0, line, 1, path.length);
        float length = 0;
        for (int i = 1; i < line.length; i++) {
            length += line[i - 1].dst(line[i]);
        }
        final float total = length;
        for (int i = 0; i < count; i++) {
            final SpriteEntity sprite = new SpriteEntity(region);
            // Departures are evenly staggered: with duration 2 and count 4, sprites leave at 0,
            // 0.5, 1 and 1.5 seconds.
            final float delay = duration * i / count;
            final Vector2 offset = new Vector2(MathUtils.random(-spread, spread), MathUtils.random(-spread, spread));
            sprite.setVisible(false);
            sprite.addUpdater(new ValueApplier<Entity>() {
                float time;

                @Override
                public void applyValue(Entity entity, float delta) {
                    time += delta;
                    // Sprites stay hidden until their delay passes; a zero-length line keeps them
                    // hidden for ever and avoids a modulo by zero.
                    if (time < delay || total == 0) {
                        return;
                    }
                    // Distance wraps back to the start: with speed 100 and total 300, four seconds
                    // after departure a sprite is 400 % 300 = 100 along.
                    float distance = ((time - delay) * speed) % total;
                    int k = 1;
                    // Subtracts whole segments until the remainder falls inside one; the last
                    // segment takes any leftover, which the clamp below caps at its end.
                    while (k < line.length - 1 && distance > line[k - 1].dst(line[k])) {
                        distance -= line[k - 1].dst(line[k]);
                        k++;
                    }
                    float part = line[k - 1].dst(line[k]);
                    // A zero-length segment jumps to its end point instead of dividing by zero.
                    Vector2 at = new Vector2(line[k - 1]).lerp(line[k], part == 0 ? 1 : Math.min(1, distance / part));
                    entity.setCenterPosition(at.add(offset));
                    entity.setVisible(true);
                }
            });
            sprites.add(sprite);
            parent.addEntity(sprite);
        }
    }

    public void stop() {
        for (SpriteEntity sprite : sprites) {
            parent.removeEntity(sprite);
        }
        sprites.clear();
    }
}
