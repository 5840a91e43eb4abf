/*
 * Circle entity that owns the mesh and shader a CircleDrawable draws with; the mesh holds four
 * two-float vertices and six indices. Each draw pushes the entity's display position, scale and
 * offset into the drawable as its origin, scale and offset. The shader sources load through the
 * world's asset loader, so getWorld() must return a world while the constructor runs.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.shape.CircleEntity;

public class MeshCircleEntity extends CircleEntity {

	static final String TAG = MeshCircleEntity.class.getSimpleName();
	
	private Vector2 offset = new Vector2(0, 0); 
	
	private Mesh circleMesh; 
	private ShaderProgram circleShader;
	private CircleDrawable circleDrawable;
	
	public MeshCircleEntity(Circle circle) {
		super(circle);

		circleMesh = new Mesh(true, 4, 6, new VertexAttribute(1, 2, "a_position"));
		
		// Two triangles share vertices 1 and 2, matching the corner order CircleDrawable writes.
		short[] indices = {
				0, 1, 2,
				1, 2, 3
		};
		circleMesh.setIndices(indices);
		
		GameAsset asset = getWorld().getAsset();
		circleShader = new ShaderProgram(asset.loadString("shader/circle.vert"), asset.loadString("shader/circle.frag"));
		
		circleDrawable = new CircleDrawable(circle, circleMesh, circleShader);
	}
	
	public MeshCircleEntity(float x, float ShaderProgram, float radius) {
		this(new Circle(x, ShaderProgram, radius));
	}
	
	/**
	 * Returns the live vector; changing it moves the circle on the next draw, since draw passes it
	 * on every frame.
	 */
	public Vector2 getOffset() {
		return offset;
	}
	
	@Override
	public void draw(Batch spriteBatch) {
		spriteBatch.setColor(color);
		circleDrawable.setParams(getDisplayPosition(), getScale(), offset);
		circleDrawable.draw(spriteBatch);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		circleMesh.dispose();
		circleShader.dispose();
	}
	
	public void setOffset(Vector2 offset) {
		this.offset = offset;
	}
}
