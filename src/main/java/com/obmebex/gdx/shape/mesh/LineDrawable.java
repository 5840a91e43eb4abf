/*
 * Builds a line segment as a quad whose four vertices each hold a position and a unit normal, the
 * layout MeshLineEntity's mesh declares. The shader gets the camera's view and projection matrices
 * and half the line width, so setCamera must be called before draw.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.shape.LineShape;

public class LineDrawable extends MeshDrawable {
	private LineShape line;
	private com.badlogic.gdx.graphics.Camera camera;
	
	public LineDrawable(LineShape line, Mesh mesh, ShaderProgram shader) {
		super(mesh, shader);
		this.line = line;
	}
	
	public void setCamera(com.badlogic.gdx.graphics.Camera camera) {
		this.camera = camera;
	}
	
	@Override
	protected void applyUniforms(Batch spriteBatch) {
		shader.setUniformMatrix("u_mv_matrix", camera.view);
		shader.setUniformMatrix("u_p_matrix", camera.projection);
		shader.setUniformf("u_line_width", line.width / 2.0f);
	}
	
	@Override
	protected float[] computeVertices() {
		float[] vertices = new float[16];
		// A zero-length line leaves the direction at (0, 0), because Vector2.nor skips zero
		// length, so both normals come out zero.
		Vector2 dir = line.end.cpy().sub(line.start).nor();
		
		// apply reverse y
		dir.y *= -1;
		
		vertices[0] = line.start.x;
		vertices[1] = line.start.y;
		
		// Vertices alternate sides: 0 is start with normalA, 1 is start with normalB, 2 is end
		// with normalA, 3 is end with normalB. Example: start (0, 0) and end (10, 0) give dir (1,
		// 0), normalA (0, -1) and normalB (0, 1).
		Vector2 normalA = dir.cpy().rotate(-90f);
		vertices[2] = normalA.x;
		vertices[3] = normalA.y;
		
		vertices[4] = line.start.x;
		vertices[5] = line.start.y;
		
		Vector2 normalB = dir.cpy().rotate(90f);
		vertices[6] = normalB.x;
		vertices[7] = normalB.y;
		
		vertices[8] = line.end.x;
		vertices[9] = line.end.y;
		
		vertices[10] = vertices[2];
		vertices[11] = vertices[3];
		
		vertices[12] = vertices[8];
		vertices[13] = vertices[9];
		
		vertices[14] = vertices[6];
		vertices[15] = vertices[7];
		
		return vertices;
	}
}
