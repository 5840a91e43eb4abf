package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

/**
 * Tap area of one house layer on the word board: a WIDTH x HEIGHT box whose lower left corner is
 * the given position, turned by the board's angle (degrees) around that corner.
 */
public class BoardShape extends Polygon {

    /** Wide enough for a house layer. */
    public static final float WIDTH = 300;

    /** Tall enough for the highest layer (223). */
    public static final float HEIGHT = 230;

    public BoardShape(Vector2 position, float angle) {
        super(new float[]{0, 0, WIDTH, 0, WIDTH, HEIGHT, 0, HEIGHT});
        setPosition(position.x, position.y);
        setRotation(angle);
    }
}
