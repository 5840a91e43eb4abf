package app.render.outline;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

/**
 * Calls come in pairs around drawing one entity: applyTransform before it, resetTransform after.
 */
public interface EntityRenderHook {
	/**
	 * 绘制完成后，恢复变换矩阵
	 *
	 * @param shapeRenderer 渲染器
	 * @param entity        实体
	 */
	void resetTransform(ShapeRenderer shapeRenderer, Entity entity);

	/**
	 * 开始绘制，设置变换矩阵
	 *
	 * @param shapeRenderer 渲染器
	 * @param entity        实体
	 */
	void applyTransform(ShapeRenderer shapeRenderer, Entity entity);
}
