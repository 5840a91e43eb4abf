package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.glutils.y;

import app.widget.SpriteActor;

abstract public class MeshDrawable extends SpriteActor {
	protected y shader;
	
	protected Mesh mesh;
	
	public MeshDrawable(Mesh mesh, y shader) {
		this.mesh = mesh;
		this.shader = shader; 
	}
	
	@Override
	public void draw(a spriteBatch) {
		shader.begin();
		
		// update vertices
		float[] vertices = computeVertices();
		mesh.c(vertices);
		
		// apply uniforms 
		applyUniforms(spriteBatch);
		
		// render
		mesh.a(shader, GL20.GL_TRIANGLES, 0, 6);
		
		shader.a();
	}
	
	abstract protected void applyUniforms(a spriteBatch);
	
	abstract protected float[] computeVertices();
}
