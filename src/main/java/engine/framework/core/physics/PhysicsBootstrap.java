package engine.framework.core.physics;

import com.badlogic.gdx.physics.box2d.Box2D;

/**
 * loads the physics engine's native code once, before the first physics world
 */
public final class PhysicsBootstrap {

    private static boolean prepared;

    private PhysicsBootstrap() {
    }

    public static synchronized void prepare() {
        if (!prepared) {
            Box2D.init();
            prepared = true;
        }
    }
}
