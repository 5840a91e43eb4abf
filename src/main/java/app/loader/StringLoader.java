/*
 * Loads a text file as a String. loadAsync reads the file and strips marker characters, and
 * loadSync returns the cleaned text.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * 文本资源加载
 * 
 *
 */

public class StringLoader extends AsynchronousAssetLoader<String, StringLoader.StringParameter> {

	public static class StringParameter extends AssetLoaderParameters<String> {
	}

	/**
	 * Shared between the two phases, so each loader instance handles one load at a time.
	 */
	private String text;

	public StringLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
			StringParameter parameter) {
		text = file.readString();
		// Removes U+FEFF, the byte-order mark, wherever it appears, not only at the start.
		text = text.replace("\uFEFF", "");
		// Also removes every U+FFFD replacement character, which appears where the bytes could not
		// be decoded.
		text = text.replace("\uFFFD", "");
	}

	@Override
	public String loadSync(AssetManager manager, String fileName, FileHandle file,
			StringParameter parameter) {
		return text;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			StringParameter parameter) {
		return null;
	}
}
