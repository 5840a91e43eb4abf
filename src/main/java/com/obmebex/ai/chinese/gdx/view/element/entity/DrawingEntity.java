/*
 * Base for entities drawn with the shape renderer. draw gets a filled renderer from the world,
 * applies the color (white by default), lets subclasses draw through the drawShapes hook, then
 * dequeues the batch with the world. Subclasses override only drawShapes; the default draws
 * nothing.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

/**
 * ShapeRenderer基类
 */

public class DrawingEntity extends Entity {

    private Color color = Color.WHITE;

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {

        ShapeRenderer renderer = getWorld().getShapeRendererForType(batch, ShapeRenderer.ShapeType.Filled);

        renderer.setColor(color);

        drawShapes(renderer);

        getWorld().dequeue(batch);
    }

    protected void drawShapes(ShapeRenderer renderer) {
    }

}
