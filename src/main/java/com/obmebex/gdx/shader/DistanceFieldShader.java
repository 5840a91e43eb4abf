/*
 * Renders distance-field glyphs by thresholding the texture's alpha channel around 0.5 with a
 * smoothstep whose half-width is 0.25 divided by the spread, using one of three fragment programs:
 * plain, with a drop shadow, or with an outline. A DistanceFieldShaderParameter built through one
 * of its three constructors records the mode and pre-scaled uniform values. The
 * DistanceFieldShader constructor compiles a shared vertex program with the fragment source chosen
 * from that parameter and keeps the parameter. Each bind then binds the program and uploads the
 * uniforms for the parameter's mode.
 */
package com.obmebex.gdx.shader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Distance Field Text Rendering
 * With only a spread the shader is a basic implementation for text display.
 * If a shadow color is set, the text is rendered with a shadow;
 * otherwise, if an outline color is set, the text is rendered with an outline.
 *
 */
public class DistanceFieldShader extends Shader {

	// the simplest shader that can display text

	private static final String SIMPLE_FRAGMENT_SHADER = "" +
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
		"// custom uniforms\n" +
		"uniform float u_spread;\n" +
		"\n" +
		"// variables passed from vertex shader\n" +
		"varying vec2 v_position;\n" +
		"varying vec2 v_uv;\n" +
		"varying vec4 v_color;\n" +
		"\n" +
		"void main() {\n" +
		"    float smoothing = 0.25/u_spread;\n" +
		"    vec4 rgba = texture2D(u_texture, v_uv);\n" +
		"    float distance = rgba.a;\n" +
		"    float alpha = smoothstep(0.5 - smoothing, 0.5 + smoothing, distance);\n" +
		"    gl_FragColor = vec4(rgba.rgb * v_color.rgb, v_color.a * alpha);\n" +
		"}";

	// the shader that can render shadows

	private static final String SHADOW_FRAGMENT_SHADER = "" +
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
		"// custom uniforms\n" +
		"uniform float u_spread;\n" +
		"uniform vec4 u_shadow_color;\n" +
		"uniform float u_shadow_smoothing;\n" +
		"uniform vec2 u_shadow_offset;\n" +
		"\n" +
		"// variables passed from vertex shader\n" +
		"varying vec2 v_position;\n" +
		"varying vec2 v_uv;\n" +
		"varying vec4 v_color; \n" +
		"\n" +
		"void main() {\n" +
		"    float smoothing = 0.25/u_spread;\n" +
		"    vec4 rgba = texture2D(u_texture, v_uv);\n" +
		"    float distance = rgba.a;\n" +
		"    float alpha = smoothstep(0.5 - smoothing, 0.5 + smoothing, distance);\n" +
		"    vec4 text = vec4(rgba.rbg * v_color.rgb, v_color.a * alpha);\n" +
		"    float shadowDistance = texture2D(u_texture, v_uv - u_shadow_offset).a;\n" +
		"    float shadowAlpha = smoothstep(0.5 - u_shadow_smoothing, 0.5 + u_shadow_smoothing, shadowDistance);\n" +
		"    vec4 shadow = vec4(u_shadow_color.rgb, u_shadow_color.a * shadowAlpha);\n" +
		"    gl_FragColor = mix(shadow, text, text.a);\n" +
		"}";

	// the shader that can render outlines

	private static final String OUTLINE_FRAGMENT_SHADER = "" +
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
		"// custom uniforms\n" +
		"uniform float u_spread;\n" +
		"uniform vec4 u_outline_color;\n" +
		"uniform float u_outline_distance;\n" +
		"\n" +
		"// variables passed from vertex shader\n" +
		"varying vec2 v_position;\n" +
		"varying vec2 v_uv;\n" +
		"varying vec4 v_color; \n" +
		"\n" +
		"void main() {\n" +
		"    float smoothing = 0.25/u_spread;\n" +
		"    vec4 rgba = texture2D(u_texture, v_uv);\n" +
		"    float distance = rgba.a;\n" +
		"    float outlineFactor = smoothstep(0.5 - smoothing, 0.5 + smoothing, distance);\n" +
		"    vec4 color = mix(u_outline_color, rgba * v_color, outlineFactor);\n" +
		"    float alpha = smoothstep(u_outline_distance - smoothing, u_outline_distance + smoothing, distance);\n" +
		"    gl_FragColor = vec4(color.rgb, color.a * alpha);\n" +
		"}";

	/**
	 * Holds the settings for one shader instance. The fields are public and read on every bind, so
	 * changes after construction reach the GPU at the next bind, but the fragment source stays
	 * fixed once the shader is built.
	 */
	public static class DistanceFieldShaderParameter implements ShaderHolder<DistanceFieldShader> {

		public enum Mode {

			/**
			 * Normal needs only u_spread. Shadow adds color, smoothing and offset. Outline adds
			 * color and distance.
			 */
			Normal, Shadow, Outline;

		}

		public Mode mode;

		/**
		 * Must be non-zero, since every fragment program computes 0.25/u_spread. For spread 4 the
		 * edge ramp runs from distance 0.4375 to 0.5625, and a larger spread gives a sharper edge.
		 */
		public float spread;

		/**
		 * Set only by the shadow constructor; a non-null value here makes selectFragmentShader
		 * choose the shadow program.
		 */
		public Color shadowColor;

		/**
		 * Already halved by the shadow constructor and used directly as the half-width of the
		 * shadow's smoothstep around 0.5.
		 */
		public float shadowSmoothing;

		/**
		 * In texture-coordinate units. The fragment program samples at v_uv minus this offset, so
		 * the shadow appears displaced by plus the offset.
		 */
		public Vector2 shadowOffset;

		public Color outlineColor;

		/**
		 * Alpha threshold for the outer edge of the outline, in the same 0 to 1 range as the
		 * distance stored in the texture's alpha.
		 */
		public float outlineDistance;

		/**
		 * Leaves both colors null, so selectFragmentShader picks the simple program.
		 */
		public DistanceFieldShaderParameter(float spread) {
			this.mode = Mode.Normal;
			this.spread = spread;
		}

		public DistanceFieldShaderParameter(float spread, Color shadowColor, float shadowSmoothing, Vector2 shadowOffset) {
			this.mode = Mode.Shadow;
			this.spread = spread;
			this.shadowColor = shadowColor;
			// The caller's smoothing is halved to become the ramp's half-width: 0.2 gives a ramp
			// from 0.4 to 0.6.
			this.shadowSmoothing = shadowSmoothing * .5f;
			// Scales the offset by 0.005 into UV units, so (2, -1) becomes (0.01, -0.005). A new
			// Vector2 is stored, so later changes to the caller's vector have no effect, and a
			// null offset throws NullPointerException here.
			this.shadowOffset = new Vector2(shadowOffset.x * 0.005f, shadowOffset.y * 0.005f);
		}

		public DistanceFieldShaderParameter(float spread, Color outlineColor, float outlineWidth) {
			this.mode = Mode.Outline;
			this.spread = spread;
			// Stored by reference, so later changes to this Color object show at the next bind.
			this.outlineColor = outlineColor;
			// Maps width to the alpha threshold where the outline fades out. Width 0 gives 0.5,
			// the glyph edge itself, so no outline shows; width 0.4 gives 0.3; width 1 gives 0.
			// The fragment program blends from outline color to text color around 0.5 and cuts
			// coverage off around this value.
			this.outlineDistance = (1.0f - outlineWidth) * .5f;
		}

	}

	/**
	 * Kept so bind can upload the values; it is never replaced after construction.
	 */
	private DistanceFieldShaderParameter parameter;

	/**
	 * The parameter must be non-null, because selectFragmentShader reads its fields while the
	 * super call's arguments are built.
	 */
	@Deprecated
	public DistanceFieldShader(DistanceFieldShaderParameter parameter) {
		// The source defines LIBGDX itself, so the libGDX branch compiles: it transforms
		// a_position by u_projTrans and forwards texture coordinates and batch color as varyings.
		// The THREE branch compiles only if THREE is also defined.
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
			"}", DistanceFieldShader.selectFragmentShader(parameter));
		// Assigned after super returns; bind reads it for every uniform upload.
		this.parameter = parameter;
	}

	/**
	 * Picks the source by which color is non-null, and shadow wins over outline. bind
	 * chooses by mode instead, so the two agree when the constructor that set the mode was given a
	 * non-null color.
	 */
	private static String selectFragmentShader(DistanceFieldShaderParameter parameter) {
		if (parameter.shadowColor != null) {
			return SHADOW_FRAGMENT_SHADER;
		} else if (parameter.outlineColor != null) {
			return OUTLINE_FRAGMENT_SHADER;
		} else {
			return SIMPLE_FRAGMENT_SHADER;
		}
	}

	/**
	 * Uniforms are set after super.bind() so they are applied once the base shader is bound. Every
	 * branch sets u_spread because all three fragment programs declare it.
	 */
	@Override
	public void bind() {
		super.bind();

		// The mode, not the colors, decides which uniforms are uploaded here.
		if (parameter.mode == DistanceFieldShaderParameter.Mode.Shadow) {

			// shadow
			setUniformf("u_spread", parameter.spread);
			setUniformf("u_shadow_color", parameter.shadowColor);
			setUniformf("u_shadow_smoothing", parameter.shadowSmoothing);
			// Uploaded already scaled into UV units by the constructor.
			setUniformf("u_shadow_offset", parameter.shadowOffset);

		} else if (parameter.mode == DistanceFieldShaderParameter.Mode.Outline) {

			// outline
			setUniformf("u_spread", parameter.spread);
			setUniformf("u_outline_color", parameter.outlineColor);
			// Uploaded as computed by the outline constructor, not as the original width.
			setUniformf("u_outline_distance", parameter.outlineDistance);

		} else {

			// normal
			setUniformf("u_spread", parameter.spread);

		}
	}
}
