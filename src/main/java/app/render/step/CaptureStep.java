/*
 * Redirects an entity's drawing into a temporary framebuffer the size of the world view. When
 * disabled, it also copies the entity's bounds region from that framebuffer back into the entity's
 * pixmap and texture. After that it draws a mesh textured with the entity's texture. before ends
 * the batch, creates, binds and clears the framebuffer, then restarts the batch; after reads back,
 * unbinds and disposes the framebuffer, restarts the batch and draws the mesh. Calls must pair,
 * because captureArea and captureBuffer are set only in before.
 */
package app.render.step;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obmebex.gdx.entity.Entity;

import app.mesh.MeshRenderer;

/**
 * 捕获自身
 */
public class CaptureStep implements RenderStep {

	/**
	 * 为false时把捕获区域的像素写回实体贴图
	 */
	private boolean enabled = true;

	/**
	 * Created in beginCapture and disposed in endCapture, so it exists only between one before and
	 * its after.
	 */
	private FrameBuffer captureBuffer;

	/**
	 * Entity bounds taken in before and used as the read-back rectangle in after.
	 */
	private Rectangle captureArea;

	private MeshRenderer renderer;

	/**
	 * Built from the renderer at construction and disposed only by release.
	 */
	private Mesh mesh;

	public CaptureStep (MeshRenderer renderer) {
		this.renderer = renderer;
		this.mesh = renderer.createMesh();
	}

	public void setEnabled (boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled () {
		return enabled;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		beginCapture(batch, entity);
	}

	@Override
	public void after (Batch batch, Entity entity) {
		endCapture(batch, entity);
		drawCaptured(batch, entity);
	}

	public void release () {
		mesh.dispose();
	}

	/**
	 * 开始捕获
	 */
	private void beginCapture (Batch batch, Entity entity) {
		// 结束批处理, 切换到新建的FBO
		batch.end();

		captureArea = entity.getBounds();
		captureBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, entity.getWorld()
			.getViewWidthPx(), entity.getWorld().getViewHeightPx(), false);

		// The framebuffer is bound before the batch restarts so the entity's draws go into it.
		captureBuffer.begin();
		batch.begin();

		// Cleared to transparent so only the entity's own pixels are captured.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * 结束捕获
	 */
	private void endCapture (Batch batch, Entity entity) {
		batch.end();

		// Pixels are read while the framebuffer is still bound; e.g. buffer height 600 with area y
		// 100 and height 50 reads from y offset 450.
		if (!enabled) {
			// FBO的y轴与实体坐标相反, 需要翻转读取位置
			byte[] data = ScreenUtils.getFrameBufferPixels((int) captureArea.x, (int) (captureBuffer.getHeight() - (captureArea.y + captureArea
				.getHeight())), (int) captureArea.getWidth(), (int) captureArea.getHeight(), true);
			// Copied only when the pixmap buffer holds exactly as many bytes as were read, so a
			// pixmap sized differently from the bounds is left untouched.
			if (entity.getPixmap()
				.getPixels().capacity() == data.length) {
				BufferUtils.copy(data, 0, entity.getPixmap().getPixels(), data.length);
				entity.getTexture().draw(entity.getPixmap(), 0, 0);
			}
		}

		captureBuffer.end();
		captureBuffer.dispose();
		batch.begin();
	}

	/**
	 * 绘制捕获
	 */
	private void drawCaptured (Batch batch, Entity entity) {
		// Flushes batched sprites first, since the mesh is drawn with direct GL calls outside the
		// batch.
		batch.flush();

		renderer.update(mesh);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		entity.getTexture()
			.bind();
		// Uses whatever shader the batch currently holds.
		mesh.render(batch.getShader(), 4);
	}
}
