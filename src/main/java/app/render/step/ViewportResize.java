package app.render.step;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;

/**
 * Sets the batch blend source and destination factors from srcFunc and dstFunc while one entity
 * draws; -1 keeps the current factor.
 */
public class ViewportResize implements RenderStep {

	public static final ViewportResize DEFAULT = new ViewportResize(GL20.GL_ONE, -1);

	private int srcFunc;

	private int dstFunc;

	private int savedSrcFunc;

	private int savedDstFunc;

	public ViewportResize (int srcFunc, int dstFunc) {
		this.srcFunc = srcFunc;
		this.dstFunc = dstFunc;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		// 保存当前混合函数
		savedSrcFunc = batch.getBlendSrcFunc();
		savedDstFunc = batch.getBlendDstFunc();

		// 设置混合函数, -1 表示沿用当前值
		batch.setBlendFunction(srcFunc == -1 ? savedSrcFunc : srcFunc,
			dstFunc == -1 ? savedDstFunc : dstFunc);
	}

	@Override
	public void after (Batch batch, Entity entity) {
		// Restores the factors saved in before, so before and after must stay paired.
		batch.setBlendFunction(savedSrcFunc, savedDstFunc);
	}
}
