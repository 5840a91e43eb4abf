/*
 * Swaps the batch shader for one entity's drawing and resets it afterwards, first handing the
 * entity to shaders that are EntityShader.
 */
package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shader.archive.EntityShader;

/**
 * 着色器
 */
public class ShaderStep implements RenderStep {

	private transient ShaderProgram shader;

	public ShaderStep (ShaderProgram shader) {
		this.shader = shader;
	}

	/**
	 * Unchecked cast to the caller's type; a wrong type fails with ClassCastException where the
	 * result is assigned.
	 */
	public <T extends ShaderProgram> T getShader () {
		return (T) shader;
	}

	public void setShader (ShaderProgram shader) {
		this.shader = shader;
	}

	@Override
	public void before (Batch batch, Entity entity) {
		if (shader != null) {
			if (shader instanceof EntityShader) {
				((EntityShader) shader).setEntity(entity);
			}

			batch.setShader(shader);
		}
	}

	@Override
	public void after (Batch batch, Entity entity) {
		if (shader != null) {
			// Passing null returns the batch to its default shader, not to any shader set before
			// this step.
			batch.setShader(null);
		}
	}
}
