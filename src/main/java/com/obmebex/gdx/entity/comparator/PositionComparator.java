/*
 * Orders entities by the distance from a fixed origin to each one's aligned anchor point, nearest
 * first. The origin vector is kept as given, so changing it later changes the order. Distance
 * differences under 1 truncate to 0 and count as equal.
 */
package com.obmebex.gdx.entity.comparator;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

import app.widget.Align;

import java.util.Comparator;

public class PositionComparator implements Comparator<Entity> {
	private Vector2 origin;
	private int xProperty;
	private int yProperty;

	public PositionComparator(Vector2 origin) {
		// 默认对齐方式
		this(origin, 17);
	}

	public PositionComparator(Vector2 origin, int align) {
		this(origin, Align.getHorizontal(align), Align.getVertical(align));
	}

	public PositionComparator(Vector2 origin, int xProperty, int yProperty) {
		this.origin = origin;
		this.xProperty = xProperty;
		this.yProperty = yProperty;
	}

	@Override
	public int compare(Entity a, Entity b) {
		float distanceA = a.getAnchorPosition(xProperty, yProperty).dst(origin);
		float distanceB = b.getAnchorPosition(xProperty, yProperty).dst(origin);
		return (int) (distanceA - distanceB);
	}
}
