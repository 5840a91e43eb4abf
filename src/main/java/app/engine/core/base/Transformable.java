package app.engine.core.base;

/**
 * has a position, rotation and scale in the scene
 */
public interface Transformable {

    float getX();

    float getY();

    float getRotation();

    float getScaleX();

    float getScaleY();
}
