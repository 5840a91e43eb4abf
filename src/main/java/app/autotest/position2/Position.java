/*
 * Base for test positions; getEntity is null unless a subclass overrides it.
 */
package app.autotest.position2;

import com.badlogic.gdx.math.Vector2;

public abstract class Position {

    public abstract Vector2 getPosition();

    public Object getEntity() {
        return null;
    }
}
