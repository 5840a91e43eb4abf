/*
 * Builds a shader program that tints textures by blending each texel's rgb toward a filter color.
 * The mix amount is u_filter_alpha: 0 leaves the texture as is, and 1 replaces its rgb with the
 * filter color, while the output alpha is always the texel's own. The vertex stage defines LIBGDX,
 * so only the libGDX branch is compiled. bind uploads the color and the mix amount after the base
 * bind on every call.
 */
package com.obmebex.gdx.shader;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.tween.target.FloatObject;

/**
 * 颜色过滤
 */

public class ColorFilterShader extends Shader {

	/**
	 * Linear mix per channel: with u_filter_alpha 0.25, texel red 0.8 and filter red 0.0, red
	 * becomes 0.8 × 0.75 + 0.0 × 0.25 = 0.6.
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
			"uniform vec4 u_filter_color;\n" +
			"uniform float u_filter_alpha;\n" +
			"\n" +
			"// variables passed in from vertex shader\n" +
			"varying vec2 v_position;\n" +
			"varying vec2 v_uv;\n" +
			"varying vec4 v_color;\n" +
			"\n" +
			"void main() {\n" +
			"    // get texture color\n" +
			"    vec4 textureColor = texture2D(u_texture, v_uv);\n" +
			"\n" +
			"    // apply color filter\n" +
			"    float r = textureColor.r * (1.0 - u_filter_alpha) + u_filter_color.r * u_filter_alpha;\n" +
			"    float g = textureColor.g * (1.0 - u_filter_alpha) + u_filter_color.g * u_filter_alpha;\n" +
			"    float b = textureColor.b * (1.0 - u_filter_alpha) + u_filter_color.b * u_filter_alpha;\n" +
			"\n" +
			"    // calculate fragment color\n" +
			"    gl_FragColor = vec4(r, g, b, textureColor.a);\n" +
			"}";
	
	/**
	 * Kept by reference: later changes to the Color object passed in show up on the next
	 * bind.
	 */
	private Color filterColor;
	/**
	 * Wrapped in a mutable holder read on each bind, so changing getFilterAlpha().value changes
	 * the tint strength on the next draw.
	 */
	private FloatObject filterAlpha;

	@Deprecated
	public ColorFilterShader(Color color, float alpha) {
		// Pass-through vertex stage: position, texture coordinate and batch color go to the
		// fragment stage, with position transformed by u_projTrans.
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

		this.filterColor = color;
		this.filterAlpha = new FloatObject(alpha);
	}
	@Override
	public void bind() {
		// Runs before the uploads so that they land on this program.
		super.bind();

		// The Color overload sends its r, g, b and a as the vec4 u_filter_color; only rgb enters
		// the mix.
		setUniformf("u_filter_color", filterColor);
		setUniformf("u_filter_alpha", filterAlpha.value);
	}

	public FloatObject getFilterAlpha() {
		return filterAlpha;
	}

}
