/*
 * Base for entities drawn with a shape renderer taken from the game batch in filled mode:
 * subclasses supply drawShape, and this class sets the colour just before calling it. The colour
 * starts black, and on every update its alpha is set to the entity's alpha.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameBatch;

/**
 * Basic shape element
 *
 */
public abstract class BaseShapeRendererEntity extends Entity {
    /**
     * setCurveColor copies into this instance, so later changes to the passed Color have no
     * effect, while getCurveColor returns this live instance.
     */
    private Color curveColor = new Color();
    private ShapeRenderer shapeRenderer;
    private static final Color DEFAULT_COLOR = Color.BLACK;

    public BaseShapeRendererEntity() {
        curveColor.set(DEFAULT_COLOR);
    }

    private void updateColorAlpha() {
        if (curveColor.a != getAlpha()) {
            curveColor.a = getAlpha();
        }
    }

    private void renderShape(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The batch must be a GameBatch; any other Batch throws a ClassCastException here.
        ShapeRenderer sr = ((GameBatch) batch).beginShape(ShapeRenderer.ShapeType.Filled);
        sr.setColor(curveColor);
        drawShape(sr);
        ((GameBatch) batch).getShapeRenderer();
    }

    protected abstract void drawShape(ShapeRenderer shapeRenderer);

    public Color getCurveColor() {
        return curveColor;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The shape is drawn only while the inherited visibility field is 0.
        if (visibility == 0) {
            renderShape(batch);
        }
    }

    public void setCurveColor(Color color) {
        curveColor.set(color);
    }

    @Override
    public void update(float delta) {
        updateColorAlpha();
    }


}
