package com.obmebex.gdx.widget;

import static org.junit.Assert.assertEquals;

import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The app lists (more apps, book grids) are tables of cells stacked in a vertical layout. */
public class TableLayoutTest {

	@Test
	public void placesCellsInRowsAndColumnsUnderTheTitle() {
		List<Entity> cells = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			cells.add(new Entity(0, 0, 100, 50));
		}
		cells.get(0).setHeight(70); // the first row is as high as its highest cell
		cells.get(1).setGravity(Entity.CENTER); // centred in its 100 x 70 cell
		TableLayout table = new TableLayout(cells, 2, 18, 50);
		table.setMarginTop(40);

		Entity title = new Entity(0, 0, 400, 30);
		title.setGravity(Entity.CENTER_HORIZONTAL | Entity.TOP);
		VerticalLayout column = new VerticalLayout();
		column.addChild(title);
		column.addChild(table);
		column.setPosition(10, 20);
		column.layout();

		// 2 columns of 100 with 50 between; rows of 70 and 50 with 18 between.
		assertEquals(250, table.getWidth(), 0);
		assertEquals(138, table.getHeight(), 0);
		assertEquals(400, column.getWidth(), 0);
		assertEquals(30 + 40 + 138, column.getHeight(), 0);
		assertEquals(10, table.getX(), 0);
		assertEquals(20 + 30 + 40, table.getY(), 0);
		assertEquals(10, cells.get(0).getX(), 0);
		assertEquals(10 + 150, cells.get(1).getX(), 0);
		assertEquals(90 + 10, cells.get(1).getY(), 0);
		assertEquals(10, cells.get(2).getX(), 0);
		assertEquals(90 + 70 + 18, cells.get(2).getY(), 0);
	}
}
