/*
 * Routes an entity's drawing into a given framebuffer. before flushes pending batch work, binds
 * and clears the framebuffer to clearColor, and swaps the batch projection for a screen-sized
 * camera; after flushes into the framebuffer, unbinds it and restores the saved projection, so
 * calls must pair.
 */
package app.render.step;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.Entity;

/**
 * 清空FBO
 */
public class FrameBufferClear implements RenderStep {

	private FrameBuffer fbo;

	private Color clearColor;

	/**
	 * Sized to the screen once at construction and set y-up by setToOrtho(false).
	 */
	private OrthographicCamera offscreenBuffer;

	private Matrix4 savedProjection;

	public FrameBufferClear (FrameBuffer fbo) {
		// Default clear colour is fully transparent black.
		this(fbo, new Color(0f, 0f, 0f, 0f));
	}

	public FrameBufferClear (FrameBuffer fbo, Color clearColor) {
		this.fbo = fbo;
		this.clearColor = clearColor;

		// 与屏幕同尺寸的正交相机, 用于FBO内的投影
		offscreenBuffer = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		offscreenBuffer.setToOrtho(false);
	}

	@Override
	public void before (Batch batch, Entity entity) {
		// 进行背景像素清空
		if (batch.isDrawing()) batch.flush();
		// The earlier flush sends prior draws to the old target before this framebuffer is bound.
		fbo.begin();
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 更改projection matrix为相机矩阵
		if (!batch.isDrawing()) batch.begin();
		// A copy is kept so the saved value is independent of the projection being replaced next.
		savedProjection = batch.getProjectionMatrix().cpy();
		batch.setProjectionMatrix(offscreenBuffer.combined);
	}

	@Override
	public void after (Batch batch, Entity entity) {
		// Flushes so the entity's draws reach the framebuffer before it is unbound.
		batch.flush();
		fbo.end();

		// 恢复projection matrix
		batch.setProjectionMatrix(savedProjection);
	}
}
