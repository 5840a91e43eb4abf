package com.obmebex.gdx.entity.comparator;

/**
 * The order in which a DirectionComparator sorts entities by position.
 */
public enum DirectionOrder {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP,
    TOP_LEFT_TO_BOTTOM_RIGHT,
}
