/*
 * Limits where later drawing appears, using either shapes written to the depth buffer or a texture
 * written to the alpha channel. Shape masks clear depth, draw the shapes with colour writes off,
 * then leave depth testing on with EQUAL, or NOTEQUAL when inverted; after turns depth testing
 * off. A texture mask draws over the entity's bounds into alpha only, then blends later draws by
 * destination alpha; after restores the saved blend function.
 */
package app.render.step;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameBatch;
import com.obmebex.gdx.shape.ShapeEntity;
import com.obmebex.gdx.shape.ShapeUtils;

import app.download2.GameContext;

/**
 * 用遮罩限制之后的渲染区域
 */
public class StencilMask implements RenderStep {

	private TextureRegion texture;

	private Rectangle[] polygons;

	private ShapeEntity[] shapes;

	/**
	 * Saved only by the texture path and restored in after's non-shape branch.
	 */
	private int savedSrcFunc;

	private int savedDstFunc;

	private boolean invertDepth = false;

	public StencilMask (TextureRegion texture) {
		this.texture = texture;
	}

	public StencilMask (Rectangle... polygons) {
		this.polygons = polygons;
	}

	public StencilMask (ShapeEntity... shapes) {
		this.shapes = shapes;
	}

	/**
	 * Returns this so it can be chained after a constructor.
	 */
	public StencilMask setInvertDepth (boolean invertDepth) {
		this.invertDepth = invertDepth;
		return this;
	}

	public StencilMask enableInvertDepth () {
		return setInvertDepth(true);
	}

	public void setPolygons (Rectangle... polygons) {
		this.polygons = polygons;
	}

	public Rectangle[] getPolygons () {
		return polygons;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		// Polygons win over shapes and shapes over texture; setPolygons can switch a texture mask
		// to the polygon path, and after follows the same choice.
		if (polygons != null) {
			drawStencilShapes(polygons, null, batch);
		} else if (shapes != null) {
			drawStencilShapes(null, shapes, batch);
		} else if (texture != null) {
			drawStencilTexture(texture, batch, entity);
		}
	}

	@Override
	public void after (Batch batch, Entity entity) {
		// 形状遮罩关闭深度测试, 贴图遮罩恢复混合函数
		if (polygons != null || shapes != null) {
			batch.flush();
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		} else {
			batch.setBlendFunction(savedSrcFunc, savedDstFunc);
		}
	}

	private void drawStencilShapes (Rectangle[] polygons, ShapeEntity[] shapes, Batch batch) {
		// 型号为K1/K2的Android设备不主动启用混合
		if ((Gdx.app.getType() != Application.ApplicationType.Android || GameContext.contextPlugin.getDeviceModel() == null
			|| !GameContext.contextPlugin.getDeviceModel().equals("K1") && !GameContext.contextPlugin.getDeviceModel().equals("K2"))
			&& !Gdx.gl.glIsEnabled(GL20.GL_BLEND)) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
		}

		// Depth writes are switched on here only when blending is on.
		if (Gdx.gl.glIsEnabled(GL20.GL_BLEND)) {
			Gdx.gl.glDepthMask(true);
		}
		// Depth is cleared to the far value 1 so shape fragments pass GL_LESS and store their own
		// depth.
		Gdx.gl.glClearDepthf(1f);
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
		// The batch must be a GameBatch, otherwise the cast throws ClassCastException.
		GameBatch gameBatch = (GameBatch) batch;
		ShapeRenderer sr = ((GameBatch) batch).beginShape(ShapeRenderer.ShapeType.Filled);

		// 把遮罩形状写入深度缓冲
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);

		// 只写深度, 不写颜色
		Gdx.gl.glColorMask(false, false, false, false);
		// The colour has no visible effect while colour writes are off.
		sr.setColor(1f, 0f, 0f, 0.5f);

		if (polygons != null) {
			for (Rectangle polygon : polygons) {
				ShapeUtils.draw(sr, polygon);
			}
		}

		if (shapes != null) {
			for (ShapeEntity shape : shapes) {
				shape.drawShape(sr);
			}
		}

		gameBatch.getShapeRenderer();
		Gdx.gl.glColorMask(true, true, true, true);
		// Depth writes are turned off so later draws are tested against the mask without changing
		// it.
		Gdx.gl.glDepthMask(false);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		// 之后只在形状区域内绘制, 反转时只在形状区域外绘制
		Gdx.gl.glDepthFunc(invertDepth ? GL20.GL_NOTEQUAL : GL20.GL_EQUAL);
	}

	private void drawStencilTexture (TextureRegion texture, Batch batch, Entity entity) {
		// 绘制前先提交已有的绘制
		batch.flush();

		// 保存混合函数
		savedSrcFunc = batch.getBlendSrcFunc();
		savedDstFunc = batch.getBlendDstFunc();

		// 仅写入alpha通道
		Gdx.gl.glColorMask(false, false, false, true);

		// 渲染mask的贴图数值
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		// GL_ONE, GL_ZERO replaces destination alpha with the mask's alpha instead of blending,
		// with the mask stretched over the entity's bounds.
		Rectangle bounding = entity.getBounds();
		batch.draw(texture, bounding.x, bounding.y, bounding.width, bounding.height);
		// Flushes while only alpha is writable; afterwards a pixel with mask alpha 1 takes the new
		// colour fully, alpha 0 keeps the old colour, and 0.25 mixes 25% new with 75% old.
		batch.flush();

		// 恢复颜色写入
		Gdx.gl.glColorMask(true, true, true, true);

		// 后续绘图按目标alpha混合
		batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
	}
}
