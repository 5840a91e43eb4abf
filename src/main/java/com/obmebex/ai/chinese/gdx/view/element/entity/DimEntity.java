/*
 * Draws a filled black rectangle over its own bounds, using its alpha as the opacity; update does
 * nothing. The batch passed to draw must be a GameBatch, because it is cast to one.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameBatch;

public class DimEntity extends Entity {

    @Override
    public void update(float delta) {

    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        GameBatch gb = (GameBatch) batch;
        ShapeRenderer renderer = gb.beginShape(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(new Color(0, 0, 0, mAlpha));
        renderer.rect(mX, mY, mWidth, mHeight);
        gb.getShapeRenderer();
    }
}
