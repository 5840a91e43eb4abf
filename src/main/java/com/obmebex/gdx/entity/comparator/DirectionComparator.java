/*
 * Orders entities along one axis, or diagonally, by an aligned point on each, for use in sorting.
 * compare uses the direction and alignment properties fixed at construction. The static helpers
 * make the same comparisons with alignment 17, and the shared constants are built with that value
 * too. Every result is a float difference cast to int.
 */
package com.obmebex.gdx.entity.comparator;

import com.obmebex.gdx.entity.Entity;

import app.widget.Align;

import java.util.Comparator;

public class DirectionComparator implements Comparator<Entity> {
	public final static DirectionComparator LEFT_TO_RIGHT = new DirectionComparator(DirectionOrder.LEFT_TO_RIGHT);
	public final static DirectionComparator RIGHT_TO_LEFT = new DirectionComparator(DirectionOrder.RIGHT_TO_LEFT);
	public final static DirectionComparator TOP_TO_BOTTOM = new DirectionComparator(DirectionOrder.TOP_TO_BOTTOM);
	public final static DirectionComparator BOTTOM_TO_TOP = new DirectionComparator(DirectionOrder.BOTTOM_TO_TOP);
	public final static DirectionComparator TOP_LEFT_TO_BOTTOM_RIGHT = new DirectionComparator(
			DirectionOrder.TOP_LEFT_TO_BOTTOM_RIGHT);

	public static int compareYDescending(Entity a, Entity b) {
		// Casting truncates toward zero, so points less than 1 apart compare as equal: 10.4
		// against 10.9 gives (int) -0.5 = 0.
		return -1 * (int) (a.getAlignedY(17) - b.getAlignedY(17));
	}

	public static int compareX(Entity a, Entity b) {
		return (int) (a.getAlignedX(17) - b.getAlignedX(17));
	}

	public static int compareXDescending(Entity a, Entity b) {
		return -1 * (int) (a.getAlignedX(17) - b.getAlignedX(17));
	}

	public static int compareDiagonal(Entity a, Entity b) {
		// The y difference is weighted by 10 before the x difference is added, so a large x gap
		// can outweigh a y gap. For a at (x 200, y 0) and b at (x 0, y 10) the result is -100 +
		// 200 = 100, which puts b first.
		return (int) ((a.getAlignedY(17) - b.getAlignedY(17)) * 10 + a.getAlignedX(17) - b.getAlignedX(17));
	}

	public static int compareY(Entity a, Entity b) {
		return (int) (a.getAlignedY(17) - b.getAlignedY(17));
	}

	private DirectionOrder direction;
	private int xProperty;
	private int yProperty;

	public DirectionComparator(DirectionOrder direction) {
		// 默认对齐方式
		this(direction, 17);
	}

	public DirectionComparator(DirectionOrder direction, int align) {
		this(direction, Align.getHorizontal(align), Align.getVertical(align));
	}

	public DirectionComparator(DirectionOrder direction, int xProperty, int yProperty) {
		this.direction = direction;
		this.xProperty = xProperty;
		this.yProperty = yProperty;
	}

	@Override
	public int compare(Entity a, Entity b) {
		if (direction == DirectionOrder.LEFT_TO_RIGHT) {
			return (int) (a.getAlignedX(xProperty) - b.getAlignedX(xProperty));

		} else if (direction == DirectionOrder.RIGHT_TO_LEFT) {
			return -1 * (int) (a.getAlignedX(xProperty) - b.getAlignedX(xProperty));

		} else if (direction == DirectionOrder.TOP_TO_BOTTOM) {
			return (int) (a.getAlignedY(yProperty) - b.getAlignedY(yProperty));

		} else if (direction == DirectionOrder.BOTTOM_TO_TOP) {
			return -1 * (int) (a.getAlignedY(yProperty) - b.getAlignedY(yProperty));

		} else if (direction == DirectionOrder.TOP_LEFT_TO_BOTTOM_RIGHT) {
			return (int) ((a.getAlignedY(yProperty) - b.getAlignedY(yProperty)) * 10 + a.getAlignedX(xProperty)
					- b.getAlignedX(xProperty));
		}

		// Any other direction, null included, makes every pair compare as equal.
		return 0;
	}
}
