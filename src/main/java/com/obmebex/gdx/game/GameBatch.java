/*
 * Extends SpriteBatch so that begin and end can be called again without error, and owns a
 * ShapeRenderer used between sprite passes. beginShape ends the sprite pass, turns on alpha
 * blending, copies the batch's matrices and opens a shape pass. getShapeRenderer closes that pass,
 * turns blending off and reopens the sprite batch. Disposing the batch also disposes the shape
 * renderer.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * 游戏批渲染器
 * 
 *
 */
public class GameBatch extends SpriteBatch {

    protected ShapeRenderer shapeRenderer;

    public GameBatch() {
        shapeRenderer = new ShapeRenderer();
    }

    /** 结束渲染，未在绘制时不做处理 */
    @Override
    public void end() {
        // A plain SpriteBatch throws when end is called while not drawing; this guard makes an
        // extra end a no-op.
        if (isDrawing()) {
            super.end();
        }
    }

    /** 结束形状绘制并重新开始批渲染，返回形状渲染器 */
    public ShapeRenderer getShapeRenderer() {
        // The shape pass is closed first so the batch does not begin while shapes are still being
        // drawn.
        if (shapeRenderer.isDrawing()) {
            shapeRenderer.end();
        }
        Gdx.gl.glDisable(GL20.GL_BLEND);
        begin();
        return shapeRenderer;
    }

    /** 开始渲染 */
    @Override
    public void begin() {
        if (!isDrawing()) {
            super.begin();
        }
    }

    @Override public void dispose() {
        super.dispose();
        shapeRenderer.dispose();
    }

    /** 绘制形状之前启用alpha混合的便捷方法 */
    public ShapeRenderer beginShape(ShapeType type) {
        // end() runs first so sprite and shape drawing never overlap. If a shape pass is already
        // open, begin is skipped and type is ignored.
        end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The batch's current transform and projection are copied on each call, so shapes line up
        // with sprites drawn in the same frame.
        shapeRenderer.setTransformMatrix(getTransformMatrix());
        shapeRenderer.setProjectionMatrix(getProjectionMatrix());
        if (!shapeRenderer.isDrawing()) {
            shapeRenderer.begin(type);
        }
        return shapeRenderer;
    }

}
