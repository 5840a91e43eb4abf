/*
 * Fixed position: getPosition returns the very Vector2 given to the constructor, so later changes
 * to it show through.
 */
package app.autotest.position2;

import com.badlogic.gdx.math.Vector2;

public class VectorPosition extends Position {

    private final Vector2 vector;

    public VectorPosition(Vector2 position) {
        this.vector = position;
    }

    @Override
    public Vector2 getPosition() {
        return vector;
    }

}
