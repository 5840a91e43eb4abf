package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;

/**
 * Sets the batch blend source and destination factors from width and height while one entity
 * draws; -1 keeps the current factor.
 */
public class ViewportResize implements RenderStep {

	public static final ViewportResize DEFAULT = new ViewportResize(1, -1);

	private int width;

	private int height;

	private int savedWidth;

	private int savedHeight;

	public ViewportResize (int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		// 保存当前混合函数
		savedWidth = batch.getBlendSrcFunc();
		savedHeight = batch.getBlendDstFunc();

		// 设置混合函数, -1 表示沿用当前值
		batch.setBlendFunction(width == -1 ? savedWidth : width,
			height == -1 ? savedHeight : height);
	}

	@Override
	public void after (Batch batch, Entity entity) {
		// Restores the factors saved in before, so before and after must stay paired.
		batch.setBlendFunction(savedWidth, savedHeight);
	}
}
