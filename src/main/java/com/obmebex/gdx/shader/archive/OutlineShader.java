/*
 * Deprecated entity shader that draws an outline. For each fragment it samples texture alpha over
 * a square of offsets from -offset up to offset in step increments, scaled into texture space by
 * u_viewportInverse. A fragment whose samples all exceed 0.5 alpha gets alpha 0; otherwise it gets
 * the largest alpha above 0.5 that it found, or 0 if there is none, colored u_color. Setters only
 * store values, and bind pushes them as uniforms.
 */
package com.obmebex.gdx.shader.archive;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

@Deprecated
public class OutlineShader extends EntityShader {

	public final static String VERTEX = "uniform mat4 u_projTrans;\n" //
			+ "\n" //
			+ "attribute vec4 a_position;\n" //
			+ "attribute vec2 a_texCoord0;\n" //
			+ "attribute vec4 a_color;\n" //
			+ "\n" //
			+ "varying vec4 v_color;\n" //
			+ "varying vec2 v_texCoord;\n" //
			+ "\n" //
			+ "uniform vec2 u_viewportInverse;\n" //
			+ "\n"
			+ "void main() {\n"//
			+ "    v_color = a_color;\n"//
			+ "    v_texCoord = a_texCoord0;\n"//
			+ "    gl_Position = u_projTrans * a_position;\n"//
			+ "}";

	/**
	 * The loops stop before reaching u_offset. With offset 1 and step 1, ix and iy each take only
	 * -1 and 0, giving four samples. The step must be positive for the loops to end.
	 */
	public final static String FRAGMENT = "#ifdef GL_ES\n"//
			+ "precision mediump float;\n"//
			+ "precision mediump int;\n"//
			+ "#endif\n"//
			+ "\n"//
			+ "uniform sampler2D u_texture;\n"//
			+ "\n"//
			+ "// The inverse of the viewport dimensions along X and Y\n"//
			+ "uniform vec2 u_viewportInverse;\n"//
			+ "\n"//
			+ "// Color of the outline\n"//
			+ "uniform vec3 u_color;\n"//
			+ "\n"//
			+ "// Thickness of the outline\n"//
			+ "uniform float u_offset;\n"//
			+ "\n"//
			+ "// Step to check for neighbors\n"//
			+ "uniform float u_step;\n"//
			+ "\n"//
			+ "varying vec4 v_color;\n"//
			+ "varying vec2 v_texCoord;\n"//
			+ "\n"//
			+ "#define ALPHA_VALUE_BORDER 0.5\n"//
			+ "\n"//
			+ "void main() {\n" //
			+ "   vec2 T = v_texCoord.xy;\n" //
			+ "\n" //
			+ "   float alpha = 0.0;\n" //
			+ "   bool allin = true;\n" //
			+ "   for( float ix = -u_offset; ix < u_offset; ix += u_step )\n" //
			+ "   {\n" //
			+ "      for( float iy = -u_offset; iy < u_offset; iy += u_step )\n" //
			+ "       {\n" //
			+ "          float newAlpha = texture2D(u_texture, T + vec2(ix, iy) * u_viewportInverse).a;\n" //
			+ "          allin = allin && newAlpha > ALPHA_VALUE_BORDER;\n" //
			+ "          if (newAlpha > ALPHA_VALUE_BORDER && newAlpha >= alpha)\n" //
			+ "          {\n" //
			+ "             alpha = newAlpha;\n" //
			+ "          }\n" //
			+ "      }\n" //
			+ "   }\n" //
			+ "   if (allin)\n" //
			+ "   {\n" //
			+ "      alpha = 0.0;\n" //
			+ "   }\n" //
			+ "\n" //
			+ "   gl_FragColor = vec4(u_color,alpha);\n" //
			+ "}";

	public final static String UNIFORM_VIEWPORT_INVERSE = "u_viewportInverse";
	public final static String UNIFORM_OFFSET = "u_offset";
	public final static String UNIFORM_STEP = "u_step";

	private Vector2 viewport;
	private Color color;
	private float offset;
	private float step;

	public OutlineShader() {
		super(VERTEX, FRAGMENT);

		// Color.WHITE is kept by reference, as setColor also does. An offset and step of 1 give
		// the four-sample neighbourhood.
		this.color = Color.WHITE;
		this.offset = 1.0f;
		this.step = 1.0f;
	}

	@Override
	public void bind() {
		super.bind();

		if (viewport != null) {
			// The inverse converts texel offsets to texture coordinates; for example, a width of
			// 800 gives 0.00125 per unit of ix.
			this.setUniformf(UNIFORM_VIEWPORT_INVERSE, new Vector2(1.0f / viewport.x, 1.0f / viewport.y));
		} else {
			// without an explicit viewport, the size of the entity's world is used
			this.setUniformf(UNIFORM_VIEWPORT_INVERSE, new Vector2(1.0f / getEntity().getWorld().getWidth(), 1.0f / getEntity().getWorld().getHeight()));
		}

		this.setUniformf(UNIFORM_OFFSET, offset);
		this.setUniformf(UNIFORM_STEP, step);
		// Only RGB is sent, because the fragment declares u_color as vec3; output alpha comes from
		// the neighbourhood test.
		this.setUniformf(UNIFORM_COLOR, new Vector3(color.r, color.g, color.b));
	}

	/**
	 * Creates a new vector on each call, whereas the Vector2 overload keeps the caller's object,
	 * so later edits to it apply at the next bind.
	 */
	public void setViewport(float viewportWidth, float viewportHeight) {
		viewport = new Vector2(viewportWidth, viewportHeight);
	}

	public void setStep(float step) {
		this.step = step;
	}

	public void setViewport(Vector2 value) {
		viewport = value;
	}

	public void setColor(Color value) {
		color = value;
	}

	public void setOffset(float value) {
		offset = value;
	}
}
