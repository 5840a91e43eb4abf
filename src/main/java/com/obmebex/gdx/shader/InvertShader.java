/*
 * Draws textures with their color channels inverted. The fragment program replaces each texel's
 * RGB with one minus itself, keeps its alpha, and then multiplies by the batch color. The
 * constructor compiles the shared vertex program, which transforms positions by u_projTrans and
 * forwards texture coordinates and color. The class adds no custom uniforms and no bind override.
 */
package com.obmebex.gdx.shader;

/**
 * 反色shader
 * 
 */
public class InvertShader extends Shader {

	/**
	 * Inversion happens before tinting, so the batch color tints the inverted image: texel (0.2,
	 * 0.5, 1.0) becomes (0.8, 0.5, 0.0), and a batch color of (1, 1, 1, 0.5) then only halves the
	 * alpha. Transparent texels are inverted too, but their alpha stays as sampled, so they remain
	 * invisible.
	 */
	private static final String FRAGMENT_SHADER = "" +
		"#ifdef GL_ES\n" +
		"#define LOWP lowp\n" +
		"precision mediump float;\n" +
		"precision mediump int;\n" +
		"#else\n" +
		"#define lowp\n" +
		"#endif\n" +
		"\n" +
		"// default uniforms\n" +
		"uniform sampler2D u_texture; // texture sampler\n" +
		"\n" +
		"// variables passed from vertex shader\n" +
		"varying vec2 v_position;\n" +
		"varying vec2 v_uv;\n" +
		"varying vec4 v_color;\n" +
		"\n" +
		"void main() {  \n" +
		"\tvec4 textureColor = texture2D(u_texture, v_uv);\n" +
		"\ttextureColor.rgb = 1.0 - textureColor.rgb; \n" +
		"\tgl_FragColor = textureColor * v_color;\n" +
		"}";

	/**
	 * Takes no arguments because the program has no custom uniforms. The vertex source defines
	 * LIBGDX, so its libGDX attribute branch is the one that compiles.
	 */
	@Deprecated
	public InvertShader() {
		super("" +
			"#define LIBGDX\n" +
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
			"}", FRAGMENT_SHADER);
	}
}
