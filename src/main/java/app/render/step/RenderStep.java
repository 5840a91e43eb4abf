/*
 * Two calls a step receives around one entity's drawing: before first, then after.
 */
package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;

/**
 * 实体绘制前后执行的渲染步骤
 */
public interface RenderStep {

	public void before (Batch batch, Entity entity);

	public void after (Batch batch, Entity entity);
}
