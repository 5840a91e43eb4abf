/*
 * Base for shader-drawn meshes. Each draw binds the shader, rebuilds and uploads the vertices,
 * sets the uniforms and renders six indices as triangles, so a subclass's mesh needs at least six
 * indices and its uniforms may use values computed in computeVertices.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.widget.SpriteActor;

abstract public class MeshDrawable extends SpriteActor {
	protected ShaderProgram shader;
	
	protected Mesh mesh;
	
	public MeshDrawable(Mesh mesh, ShaderProgram shader) {
		this.mesh = mesh;
		this.shader = shader; 
	}
	
	@Override
	public void draw(Batch spriteBatch) {
		shader.begin();
		
		// update vertices
		float[] vertices = computeVertices();
		// Vertices are recomputed every frame, so the geometry follows its source shape without a
		// separate update call.
		mesh.setVertices(vertices);
		
		// apply uniforms 
		applyUniforms(spriteBatch);
		
		// render
		mesh.render(shader, GL20.GL_TRIANGLES, 0, 6);
		
		shader.end();
	}
	
	abstract protected void applyUniforms(Batch spriteBatch);
	
	abstract protected float[] computeVertices();
}
