/*
 * Wraps libGDX's ShaderProgram so that a failed compile throws instead of leaving an unusable
 * program, and supplies a default vertex and fragment pair that draws a texture tinted by the
 * batch color. The file-based and no-argument constructors both funnel into the protected string
 * constructor. That constructor compiles through super, checks the result, and in debug mode logs
 * any non-empty compiler output.
 */
package com.obmebex.gdx.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import app.config.GameConfig;
import com.obmebex.gdx.proguard.Keepable;

/**
 * 着色程序
 */
public class Shader extends ShaderProgram implements Keepable {

	/**
	 * Multiplies the sampled texel by the interpolated vertex color. Under GL ES it sets mediump
	 * precision and defines LOWP as lowp; elsewhere LOWP expands to nothing, so desktop GLSL never
	 * sees the qualifier.
	 */
	public final static String DEFAULT_UNIFIED_FRAGMENT = "#ifdef GL_ES\n" +
	        "#define LOWP lowp\n" +
	        "precision mediump float;\n" +
	        "precision mediump int;\n" +
	        "#else\n" +
	        "#define LOWP \n" +
	        "#endif\n" +
	        "\n" +
	        "// default uniforms\n" +
	        "uniform sampler2D u_texture; // texture sampler\n" +
	        "\n" +
	        "// variables passed in from vertex shader\n" +
	        "varying vec2 v_position;\n" +
	        "varying vec2 v_uv;\n" +
	        "varying LOWP vec4 v_color;\n" +
	        "\n" +
	        "void main() {\n" +
	        "    vec4 textureColor = v_color * texture2D(u_texture, v_uv);\n" +
	        "    gl_FragColor = textureColor;\n" +
	        "}";

	/**
	 * The source defines LIBGDX itself, so only the branch reading a_position, a_texCoord0,
	 * a_color and u_projTrans compiles, and the THREE branch stays inactive. Its varyings
	 * v_position, v_uv and v_color match the names that the default fragment and MaskShader's
	 * fragment read.
	 */
	public final static String DEFAULT_UNIFIED_VERTEX = "#define LIBGDX\n" +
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
	        "}";

	protected Shader(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);

		// Clearing the static pedantic flag makes setUniform calls for names that the compiled
		// GLSL lacks or optimised away be ignored instead of throwing. Because the flag is static,
		// it applies to every ShaderProgram, not just this one.
		ShaderProgram.pedantic = false;

		// 若编译错误，则抛出异常
		if (!isCompiled()) {
			// getLog holds the compiler and linker output, so the exception message explains why
			// compilation failed.
			throw new GdxRuntimeException(getLog());
		}

		// 调试模式下输出所有编译信息
		if (GameConfig.DEBUG) {
			String infoLog = getLog();
			// Only a non-empty log is printed, so warnings from a successful compile show up while
			// warning-free builds stay silent.
			if (infoLog != null && infoLog.length() != 0) {
				Gdx.app.log("SHADER", "shader is compiled, log: " + infoLog);
			}
		}
	}
	
	public Shader(FileHandle vertexShaderFile, FileHandle fragmentShaderFile) {
		// Both files are read whole into strings before compiling, so a read failure surfaces
		// before any GL work starts.
		this(vertexShaderFile.readString(), fragmentShaderFile.readString());
	}

	public Shader() {
		this(DEFAULT_UNIFIED_VERTEX, DEFAULT_UNIFIED_FRAGMENT);
	}
	
}
