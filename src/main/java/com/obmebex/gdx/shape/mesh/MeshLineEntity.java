/*
 * Line entity that owns the mesh and shader a LineDrawable draws with. The mesh's two attributes,
 * a_pos and a_normal, take two floats each, which matches the 16 floats per quad that LineDrawable
 * produces. The camera is fetched from the world on each draw and given to the drawable first,
 * because its uniforms read the camera's matrices.
 */
package com.obmebex.gdx.shape.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.shape.LineShape;

public class MeshLineEntity extends LineEntity {

	static final String TAG = MeshLineEntity.class.getSimpleName();

	private Mesh lineMesh;
	private ShaderProgram lineShader;
	private LineDrawable lineDrawable;

	public MeshLineEntity(LineShape line) {
		super(line);

		lineMesh = new Mesh(true, 4, 6, new VertexAttribute(1, 2, "a_pos"),
				new VertexAttribute(1, 2, "a_normal"));

		// Triangles (0,1,2) and (1,2,3) join both sides at the start and the end into one quad.
		short[] indices = { 0, 1, 2, 1, 2, 3 };
		lineMesh.setIndices(indices);

		GameAsset asset = getWorld().getAsset();
		lineShader = new ShaderProgram(asset.loadString("shader/line.vert"), asset
				.loadString("shader/line.frag"));

		lineDrawable = new LineDrawable(line, lineMesh, lineShader);
	}

	public MeshLineEntity(float x1, float y1, float x2, float y2, float width) {
		this(new LineShape(new Vector2(x1, y1), new Vector2(x2, y2), width));
	}

	@Override
	public void draw(Batch spriteBatch) {
		spriteBatch.setColor(color);
		lineDrawable.setCamera(getWorld().getCamera2());
		lineDrawable.draw(spriteBatch);
	}

	@Override
	public void dispose() {
		super.dispose();
		lineMesh.dispose();
		lineShader.dispose();
	}
}
