/*
 * Turns textured, batch-tinted pixels toward gray by blending each channel with the plain average
 * of red, green and blue, weighted by u_grayscale_alpha, while alpha passes through unchanged. The
 * constructor compiles the shared pass-through vertex program with this fragment source and wraps
 * the starting weight in a FloatObject. Each bind binds the program and uploads that object's
 * current value, so the weight can change between draws through getAlpha.
 */
package com.obmebex.gdx.shader;

import com.obmebex.gdx.tween.target.FloatObject;

/**
 * 灰度shader
 * 
 */
public class GrayscaleShader extends Shader {

	/**
	 * Weight 0 leaves colors unchanged and weight 1 gives full gray. For a tinted texel (0.9, 0.3,
	 * 0.0) the average is 0.4, so weight 0.5 yields (0.65, 0.35, 0.2). Weights outside 0 to 1 push
	 * past gray or past the original color.
	 */
	private static final String FRAGMENT_SHADER = ""
		+ "#ifdef GL_ES\n"
		+ "precision mediump float;\n"
		+ "precision mediump int;\n"
		+ "#endif\n"
		+ "\n"
		+ "// default uniforms\n"
		+ "uniform sampler2D u_texture;\n"
		+ "\n"
		+ "// custom uniforms\n"
		+ "uniform float u_grayscale_alpha;\n"
		+ "\n"
		+ "// variables passed in from vertex shader\n"
		+ "varying vec2 v_position;\n"
		+ "varying vec2 v_uv;\n"
		+ "varying vec4 v_color;\n"
		+ "\n"
		+ "void main() {\n"
		+ "    // get texture color\n"
		+ "    vec4 textureColor = v_color * texture2D(u_texture, v_uv);\n"
		+ "\n"
		+ "    // convert color to gray scale\n"
		+ "    float grey = (textureColor.r + textureColor.g + textureColor.b) / 3.0;\n"
		+ "\n"
		+ "    // apply grayscale\n"
		+ "    float r = textureColor.r * (1.0 - u_grayscale_alpha) + grey * u_grayscale_alpha;\n"
		+ "    float g = textureColor.g * (1.0 - u_grayscale_alpha) + grey * u_grayscale_alpha;\n"
		+ "    float b = textureColor.b * (1.0 - u_grayscale_alpha) + grey * u_grayscale_alpha;\n"
		+ "\n"
		+ "    // calculate fragment color\n"
		+ "    gl_FragColor = vec4(r, g, b, textureColor.a);\n"
		+ "}";

	/**
	 * Held as a shared FloatObject, so changing alpha.value takes effect the next time
	 * bind runs.
	 */
	public FloatObject alpha;

	/**
	 * The float is only the starting weight; later changes go through the FloatObject.
	 */
	@Deprecated
	public GrayscaleShader(float alpha) {
		super(""
			+ "#define LIBGDX\n"
			+ "\n"
			+ "#ifdef LIBGDX\n"
			+ "// default libgdx attributes\n"
			+ "attribute vec4 a_position; // pixel position\n"
			+ "attribute vec2 a_texCoord0; // region position\n"
			+ "attribute vec4 a_color; // batch color\n"
			+ "\n"
			+ "// default libgdx uniforms\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "#endif\n"
			+ "\n"
			+ "#ifdef THREE\n"
			+ "// default three.js attributes\n"
			+ "attribute vec3 position; // pixel position\n"
			+ "attribute vec2 uv; // region position\n"
			+ "\n"
			+ "// default three.js attributes for normal map\n"
			+ "// attribute vec3 normal;\n"
			+ "// attribute vec2 uv2;\n"
			+ "\n"
			+ "// default three.js uniforms available to both fragment and vertex shader\n"
			+ "uniform mat4 modelMatrix;\n"
			+ "uniform mat4 modelViewMatrix;\n"
			+ "uniform mat4 projectionMatrix;\n"
			+ "uniform mat4 viewMatrix;\n"
			+ "uniform mat3 normalMatrix;\n"
			+ "uniform vec2 uvScale;\n"
			+ "\n"
			+ "// default shaderforg uniforms\n"
			+ "uniform vec3 cameraPosition;\n"
			+ "uniform float time;\n"
			+ "#endif\n"
			+ "\n"
			+ "// variables passed to fragment shader\n"
			+ "varying vec2 v_position;\n"
			+ "varying vec2 v_uv;\n"
			+ "varying vec4 v_color;\n"
			+ "\n"
			+ "void main() {\n"
			+ "    // pass attributes to vertex fragment\n"
			+ "    #ifdef LIBGDX\n"
			+ "        v_position = a_position.xy;\n"
			+ "        v_uv = a_texCoord0;\n"
			+ "        v_color = a_color;        \n"
			+ "        gl_Position =  u_projTrans * a_position;\n"
			+ "    #endif\n"
			+ "    #ifdef THREE\n"
			+ "        v_position = position.xy;\n"
			+ "        v_uv = uv;\n"
			+ "        v_color = vec4(1,1,1,1); // color is conditional on three.js        \n"
			+ "        gl_Position = projectionMatrix * modelViewMatrix * vec4(position, 1.0);\n"
			+ "    #endif\n"
			+ "}", FRAGMENT_SHADER);

		this.alpha = new FloatObject(alpha);
	}

	@Override
	public void bind() {
		super.bind();

		// Read on each bind, so the uniform follows the latest alpha.value; because the field is
		// read here each time, assigning a different FloatObject to alpha also takes effect.
		setUniformf("u_grayscale_alpha", alpha.value);
	}

	/**
	 * Returns the same object that bind reads, not a copy, so setting its value changes the
	 * grayscale at the next bind.
	 */
	public FloatObject getAlpha() {
		return alpha;
	}

}
