/*
 * Draws a path as rectangle segments between consecutive points and keeps one MeshCircleEntity per
 * point, with a radius of half the line width. mCircles must stay index-aligned with the shape's
 * points, which the constructor and addPoint maintain, because drawRangeShaded looks circles up by
 * point index. Each circle allocates its own mesh and compiles its own shader, and dispose
 * releases them.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.PathEntity;
import com.obmebex.gdx.shape.PathShape;

import java.util.ArrayList;
import java.util.List;

public class MeshPathEntity extends PathEntity {

	private ShaderProgram mShader; 
	private List<MeshCircleEntity> mCircles;
	
	public MeshPathEntity(float width, ShaderProgram shader) {
		this(new PathShape(width), shader);
	}
	
	public MeshPathEntity(PathShape pathShape, ShaderProgram shader) {
		super(pathShape);
		mShader = shader;
		
		mCircles = new ArrayList<MeshCircleEntity>();
		for(Vector2 v : pathShape.getPoints()) {
			mCircles.add(new MeshCircleEntity(v.x, v.y, pathShape.getLineWidth() / 2.0f));
		}
	}
	
	@Override
	public void drawShape(ShapeRenderer shapeRenderer) {
		this.drawRange(shapeRenderer, 0, getShape().getPointCount());
	}
	
	@Override
	public void addPoint(Vector2 v) {
		getShape().addPoint(v);
		mCircles.add(new MeshCircleEntity(v.x, v.y, getShape().getLineWidth() / 2.0f));	
	}

	@Override
	public void dispose() {
		super.dispose();
		for (MeshCircleEntity circle : mCircles) {
			circle.dispose();
		}
	}

	@Override
	public void drawRange(ShapeRenderer shapeRenderer, int rangeStart,
			int rangeEnd) {
		drawRangeShaded(shapeRenderer, rangeStart, rangeEnd, mShader);
	}

	public void drawRangeShaded(ShapeRenderer shapeRenderer, int rangeStart,
			int rangeEnd, ShaderProgram shader) {

		Vector2 prevPoint = null;
		// The range is half-open [rangeStart, rangeEnd); the first point in it opens no segment,
		// and each later point connects back to the previous one.
		for (int i = rangeStart; i < rangeEnd; i++) {
			// Copied so that scaling and offset leave the stored point unchanged.
			Vector2 curPoint = getShape().getPoint(i).cpy();

			if (getScale() != 1f) {
				curPoint.sub(origin).scl(getScale()).add(origin);
			}
			// Example: points (0, 0) and (10, 0) with origin (0, 0), scale 2 and offset (1, 1)
			// become (1, 1) and (21, 1), and a line width of 4 becomes 8.
			curPoint.add(mOffset);

			if (prevPoint != null) {
				float lineWidth = getShape().getLineWidth();

				if (getScale() != 1f) 
					lineWidth *= getScale();

				shapeRenderer.rectLine(prevPoint, curPoint, lineWidth);
			}
			
			mCircles.get(i).setScale(getScale());
			// Each circle takes the path's scale, and its position is the origin plus the offset.
			mCircles.get(i).setPosition(origin.x + mOffset.x, origin.y + mOffset.y);
			
			if (shader != null) {
				mCircles.get(i).drawShape(shapeRenderer);
			} else {
				mCircles.get(i).drawShape(shapeRenderer);
			}
			
			prevPoint = curPoint;
		}
	}

}
