/*
 * Renders a circle through a shader on a four-vertex quad. computeVertices moves the circle's
 * center by scaling it about an origin and adding an offset, caches that center and the scaled
 * radius, and emits a square reaching 1.5 radii from the center. applyUniforms then sends the
 * cached values to the shader, so it depends on MeshDrawable.draw calling computeVertices first.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class CircleDrawable extends MeshDrawable {

	private Circle circle;
	
	private Vector2 center;
	private float radius;
	
	private Vector2 origin;
	private float scale;
	private Vector2 offset;
	
	public CircleDrawable(Circle circle, Mesh mesh, ShaderProgram shader) {
		super(mesh, shader);
		this.origin = new Vector2(0, 0);
		this.scale = 1.0f;
		this.offset = new Vector2(0, 0);
		this.circle = circle;
	}
	
	/**
	 * Stores the vectors by reference, so later changes the caller makes to them show on the next
	 * draw.
	 */
	public void setParams(Vector2 origin, float scale, Vector2 offset) {
		this.origin = origin;
		this.scale = scale;
		this.offset = offset;
	}
	
	@Override
	protected void applyUniforms(Batch spriteBatch) {
		// Height over width, e.g. 720 / 1280 = 0.5625; the radius sent as u_radius is divided by
		// the same value.
		float screenScale = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
		shader.setUniformf("u_scale", screenScale);
		shader.setUniformf("u_pos_center", center);
		shader.setUniformf("u_radius", radius/screenScale);
		shader.setUniformMatrix("u_combine_matrix", spriteBatch.getProjectionMatrix());
	}

	@Override
	protected float[] computeVertices() {
		Vector2 displayCenter = new Vector2(circle.x, circle.y);
		// Example: center (10, 0), origin (0, 0), scale 2 and offset (5, 5) give (25, 5), and the
		// radius is doubled.
		displayCenter.sub(origin).scl(scale).add(origin).add(offset);
		this.center = displayCenter;
		this.radius = circle.radius * this.scale;
		
		float[] vertices = new float[8];
		
		// Corners come in the order (-,-), (-,+), (+,-), (+,+); with indices 0,1,2 and 1,2,3 the
		// two triangles cover the whole square.
		vertices[0] = displayCenter.x - 1.5f * radius;
		vertices[1] = displayCenter.y - 1.5f * radius;
		
		vertices[2] = displayCenter.x - 1.5f * radius;
		vertices[3] = displayCenter.y + 1.5f * radius;
		
		vertices[4] = displayCenter.x + 1.5f * radius;
		vertices[5] = displayCenter.y - 1.5f * radius;
		
		vertices[6] = displayCenter.x + 1.5f * radius;
		vertices[7] = displayCenter.y + 1.5f * radius;
		
		return vertices;
	}
}
