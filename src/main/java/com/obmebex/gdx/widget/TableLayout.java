package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

import java.util.List;

/**
 * Puts its children in a grid of the given number of columns, filled row by row: each column is as wide as
 * its widest child and each row as high as its highest, with the row spacing between rows and the column
 * spacing between columns. Each child sits in its cell where its gravity names.
 */
public class TableLayout extends FrameLayout {

	private final int columns;

	private final float rowSpacing;

	private final float columnSpacing;

	public TableLayout(List<? extends Entity> entities, int columns, float rowSpacing, float columnSpacing) {
		this.columns = columns;
		this.rowSpacing = rowSpacing;
		this.columnSpacing = columnSpacing;
		addAll(entities);
	}

	private float[] columnWidths() {
		float[] widths = new float[columns];
		for (int i = 0; i < children.size(); i++) {
			widths[i % columns] = Math.max(widths[i % columns], outerWidth(children.get(i)));
		}
		return widths;
	}

	private float[] rowHeights() {
		float[] heights = new float[(children.size() + columns - 1) / columns];
		for (int i = 0; i < children.size(); i++) {
			heights[i / columns] = Math.max(heights[i / columns], outerHeight(children.get(i)));
		}
		return heights;
	}

	@Override
	protected float[] measureContent() {
		float[] widths = columnWidths();
		float[] heights = rowHeights();
		float width = Math.max(0, columnSpacing * (widths.length - 1));
		float height = Math.max(0, rowSpacing * (heights.length - 1));
		for (float w : widths) {
			width += w;
		}
		for (float h : heights) {
			height += h;
		}
		return new float[] { width, height };
	}

	@Override
	protected void placeChildren(float left, float top, float width, float height) {
		float[] widths = columnWidths();
		float[] heights = rowHeights();
		float y = top;
		for (int row = 0; row < heights.length; row++) {
			float x = left;
			for (int column = 0; column < columns && row * columns + column < children.size(); column++) {
				placeInBox(children.get(row * columns + column), x, y, widths[column], heights[row]);
				x += widths[column] + columnSpacing;
			}
			y += heights[row] + rowSpacing;
		}
	}
}
