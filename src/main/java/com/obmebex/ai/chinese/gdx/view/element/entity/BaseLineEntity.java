/*
 * Draws one line from a source point to a destination point with a set width, 10 by default; both
 * points stay at (0, 0) until their setters are called.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Basic line element
 *
 */
public class BaseLineEntity extends BaseShapeRendererEntity {
    private float lineWidth = DEFAULT_LINE_WIDTH;
    private float srcX;
    private float srcY;
    private float destX;
    private float destY;

    private static final int DEFAULT_LINE_WIDTH = 10;

    public void setDestination(float x, float y) {
        destX = x;
        destY = y;
    }

    public void setSource(float x, float y) {
        srcX = x;
        srcY = y;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    protected void drawShape(ShapeRenderer shapeRenderer) {
        // rectLine draws the segment as a rectangle, so lineWidth is measured across the line.
        shapeRenderer.rectLine(srcX, srcY, destX, destY, lineWidth);
    }

}
