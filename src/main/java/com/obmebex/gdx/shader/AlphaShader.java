/*
 * Builds a shader program that draws textures with an adjustable opacity. The fragment stage
 * multiplies the batch color by the texture sample and then scales all four channels by u_alpha.
 * The vertex stage defines LIBGDX at its top, so only the libGDX branch is compiled and the THREE
 * branch drops out. bind uploads the current alpha after the base bind on each call.
 */
package com.obmebex.gdx.shader;

import com.obmebex.gdx.tween.target.FloatObject;

/**
 * 半透明滤镜
 */

public class AlphaShader extends Shader {

	/**
	 * Because rgb is scaled as well as a, u_alpha 0.5 turns a texel of (1, 0.8, 0.6, 1) under a
	 * white batch color into (0.5, 0.4, 0.3, 0.5).
	 */
	private final static String FRAGMENT_SOURCE = "#ifdef GL_ES\n" +
			"precision mediump float;\n" +
			"precision mediump int;\n" +
			"#endif\n" +
			"\n" +
			"// default uniforms\n" +
			"uniform sampler2D u_texture;\n" +
			"\n" +
			"// custom uniforms\n" +
			"uniform float u_alpha;\n" +
			"\n" +
			"// variables passed in from vertex shader\n" +
			"varying vec2 v_position;\n" +
			"varying vec2 v_uv;\n" +
			"varying vec4 v_color;\n" +
			"\n" +
			"void main() {\n" +
			"   // get texture color\n" +
			"   gl_FragColor = v_color * texture2D(u_texture, v_uv);\n" +
			"\n" +
			"   // apply alpha\n" +
			"   gl_FragColor.rgba *= u_alpha;\n" +
			"}";

	/**
	 * Mutable holder whose value is read on every bind, so changing getAlpha().value
	 * takes effect on the next draw.
	 */
	private FloatObject alpha;

	@Deprecated
	public AlphaShader(float alpha) {
		// The vertex stage passes position, texture coordinate and batch color through to the
		// fragment stage, and transforms position by u_projTrans.
		super("#define LIBGDX\n" +
				"\n" +
				"#ifdef LIBGDX\n" +
				"// default libgdx attributes\n" +
				"attribute vec4 a_position; // pixel position\n" +
				"attribute vec2 a_texCoord0; // region position\n" +
				"attribute vec4 a_color; // batch color\n" +
				"\n" +
				"// default libgdx uniforms\n" +
				"uniform mat4 u_projTrans;\n" +
				"#endif\n" +
				"\n" +
				"#ifdef THREE\n" +
				"// default three.js attributes\n" +
				"attribute vec3 position; // pixel position\n" +
				"attribute vec2 uv; // region position\n" +
				"\n" +
				"// default three.js attributes for normal map\n" +
				"// attribute vec3 normal;\n" +
				"// attribute vec2 uv2;\n" +
				"\n" +
				"// default three.js uniforms available to both fragment and vertex shader\n" +
				"uniform mat4 modelMatrix;\n" +
				"uniform mat4 modelViewMatrix;\n" +
				"uniform mat4 projectionMatrix;\n" +
				"uniform mat4 viewMatrix;\n" +
				"uniform mat3 normalMatrix;\n" +
				"uniform vec2 uvScale;\n" +
				"\n" +
				"// default shaderforg uniforms\n" +
				"uniform vec3 cameraPosition;\n" +
				"uniform float time;\n" +
				"#endif\n" +
				"\n" +
				"// variables passed to fragment shader\n" +
				"varying vec2 v_position;\n" +
				"varying vec2 v_uv;\n" +
				"varying vec4 v_color;\n" +
				"\n" +
				"void main() {\n" +
				"    // pass attributes to vertex fragment\n" +
				"    #ifdef LIBGDX\n" +
				"        v_position = a_position.xy;\n" +
				"        v_uv = a_texCoord0;\n" +
				"        v_color = a_color;        \n" +
				"        gl_Position =  u_projTrans * a_position;\n" +
				"    #endif\n" +
				"    #ifdef THREE\n" +
				"        v_position = position.xy;\n" +
				"        v_uv = uv;\n" +
				"        v_color = vec4(1,1,1,1); // color is conditional on three.js        \n" +
				"        gl_Position = projectionMatrix * modelViewMatrix * vec4(position, 1.0);\n" +
				"    #endif\n" +
				"}", FRAGMENT_SOURCE);

		// The float argument only seeds the holder; later changes go through getAlpha().value.
		this.alpha = new FloatObject(alpha);
	}
	@Override
	public void bind() {
		// The base bind runs first because GL uniform uploads apply to the program currently in
		// use.
		super.bind();

		setUniformf("u_alpha", alpha.value);
	}

	public FloatObject getAlpha() {
		return alpha;
	}

}
