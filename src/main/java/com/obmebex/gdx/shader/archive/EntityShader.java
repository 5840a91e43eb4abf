/*
 * Deprecated Shader subclass that carries an Entity reference plus shared uniform names for its
 * subclasses. OutlineShader sets u_color from here and, when it has no viewport, reads the
 * entity's world size through getEntity, so an entity must be set before binding in that case.
 */
package com.obmebex.gdx.shader.archive;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.shader.Shader;

@Deprecated
public class EntityShader extends Shader {

	public final static String UNIFORM_TIME = "u_time";
	public final static String UNIFORM_COLOR = "u_color";
	public final static String UNIFORM_ENTITY_SIZE = "u_entity_size";
	public final static String UNIFORM_ENTITY_POSITION = "u_entity_position";
	public final static String UNIFORM_WORLD_SIZE = "u_world_size";

	private Entity entity;

	public EntityShader(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	public void setEntity(Entity value) {
		this.entity = value;
	}

	public Entity getEntity() {
		return entity;
	}
}
