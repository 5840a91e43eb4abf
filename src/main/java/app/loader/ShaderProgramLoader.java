/*
 * Loads a ShaderProgram from shader source files. loadAsync reads the sources into two fields. If
 * the name ends with the vertex suffix, it also reads a sibling fragment file. Otherwise the file
 * is treated as fragment-only and paired with a built-in vertex shader. loadSync compiles the
 * program on the render thread.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.ExceptionHandler;

/**
 * 着色器加载
 * 
 *
 */

/** Loads and stores {@link ShaderProgram} instances. **/
public class ShaderProgramLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderProgramLoader.ShaderProgramParameter> {

	public static class ShaderProgramParameter extends AssetLoaderParameters<ShaderProgram> {
	}

	/**
	 * This field and fragmentSource are filled by loadAsync and read by the following loadSync.
	 */
	private String vertexSource;

	private String fragmentSource;

	public ShaderProgramLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName,
			FileHandle file, ShaderProgramParameter parameter) {
		// The suffix test uses the requested fileName, not the resolved file.
		if (fileName.endsWith(AssetPaths.VERT_SUFFIX)) {
			vertexSource = file.readString();
			// The fragment file is taken as a sibling of the resolved vertex file, so it keeps
			// the same file type.
			fragmentSource = file.sibling(file.nameWithoutExtension() + AssetPaths.FRAG_SUFFIX).readString();
		} else {
			// default vertex shader; the file holds only the fragment shader
			vertexSource = "#define LIBGDX\n\n#ifdef LIBGDX\n// default libgdx attributes\nattribute vec4 a_position; // pixel position\nattribute vec2 a_texCoord0; // region position\nattribute vec4 a_color; // batch color\n\n// default libgdx uniforms\nuniform mat4 u_projTrans;\n#endif\n\n#ifdef THREE\n// default three.js attributes\nattribute vec3 position; // pixel position\nattribute vec2 uv; // region position\n\n// default three.js attributes for normal map\n// attribute vec3 normal;\n// attribute vec2 uv2;\n\n// default three.js uniforms available to both fragment and vertex shader\nuniform mat4 modelMatrix;\nuniform mat4 modelViewMatrix;\nuniform mat4 projectionMatrix;\nuniform mat4 viewMatrix;\nuniform mat3 normalMatrix;\nuniform vec2 uvScale;\n\n// default shaderforg uniforms\nuniform vec3 cameraPosition;\nuniform float time;\n#endif\n\n// variables passed to fragment shader\nvarying vec2 v_position;\nvarying vec2 v_uv;\nvarying vec4 v_color;\n\nvoid main() {\n    // pass attributes to vertex fragment\n    #ifdef LIBGDX\n        v_position = a_position.xy;\n        v_uv = a_texCoord0;\n        v_color = a_color;        \n        gl_Position =  u_projTrans * a_position;\n    #endif\n    #ifdef THREE\n        v_position = position.xy;\n        v_uv = uv;\n        v_color = vec4(1,1,1,1); // color is conditional on three.js        \n        gl_Position = projectionMatrix * modelViewMatrix * vec4(position, 1.0);\n    #endif\n}";
			fragmentSource = file.readString();
		}
	}

	@Override
	public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file,
			ShaderProgramParameter parameter) {
		// pedantic is static, so this setting also applies to every ShaderProgram created
		// afterwards anywhere in the program.
		ShaderProgram.pedantic = false; // 缺少 uniform 时不报错
		ShaderProgram shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
		// A compile failure is reported with the shader log, but the uncompiled program is still
		// returned to the caller.
		if (!shaderProgram.isCompiled()) {
			ExceptionHandler.reportError(new GdxRuntimeException(shaderProgram.getLog()));
		}
		return shaderProgram;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ShaderProgramParameter parameter) {
		return null;
	}
}
