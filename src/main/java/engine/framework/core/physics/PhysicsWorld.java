package engine.framework.core.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.obmebex.gdx.game.GameWorld;

/**
 * the physics of a game world: a Box2D world stepped with the game world's updates while started.
 * Positions are in scene pixels; the bodies live in meters of PIXELS_PER_METER pixels.
 */
public class PhysicsWorld {

    public static final float PIXELS_PER_METER = 100f;

    private static final int VELOCITY_ITERATIONS = 6;

    private static final int POSITION_ITERATIONS = 2;

    private final GameWorld owner;

    private final World world;

    private boolean stopped;

    private Box2DDebugRenderer debugRenderer;

    public PhysicsWorld(GameWorld owner, Vector2 gravity) {
        this.owner = owner;
        this.world = new World(gravity, true);
    }

    public World getWorld() {
        return world;
    }

    public void step(float deltaTime) {
        world.step(deltaTime, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    public void start() {
        stopped = false;
    }

    public void setContactListener(ContactListener listener) {
        world.setContactListener(listener);
    }

    /**
     * draw the body outlines over the scene (debugging)
     */
    public void debugDraw() {
        if (debugRenderer == null) {
            debugRenderer = new Box2DDebugRenderer();
        }
        debugRenderer.render(world, owner.getCamera2().combined.cpy().scl(PIXELS_PER_METER));
    }

    public void dispose() {
        if (debugRenderer != null) {
            debugRenderer.dispose();
        }
        world.dispose();
    }
}
