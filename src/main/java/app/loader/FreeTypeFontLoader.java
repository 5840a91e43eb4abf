/*
 * Loads a font source file as a BitmapFontFactory. loadAsync creates the TextFontGenerator off the
 * render thread and keeps it in a field. loadSync wraps that generator together with the file into
 * the factory. When GameConfig.debugLoading is on, both phases log their duration.
 */
package app.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import app.config.GameConfig;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.TextFontGenerator;

/**
 * 字体资源加载
 * 
 *
 */

public class FreeTypeFontLoader extends AsynchronousAssetLoader<BitmapFontFactory, FreeTypeFontLoader.FreeTypeFontParameter> {

	static class FreeTypeFontParameter extends AssetLoaderParameters<BitmapFontFactory> {
	}

	private static final String TAG = "FreeTypeFontLoader";
	
	/**
	 * Created in loadAsync and consumed in loadSync. It always holds the generator from the last
	 * loadAsync call.
	 */
	private TextFontGenerator generator;

	public FreeTypeFontLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName, FileHandle file, FreeTypeFontParameter parameter) {
		// Starts as the current time and is then replaced by the elapsed milliseconds. It is only
		// meaningful while debugLoading is set.
		long time = 0;
		if (GameConfig.debugLoading) {
			time = System.currentTimeMillis();
			Gdx.app.log(TAG, "load font generator async start, fileName:" + fileName);
		}
		// fall back to the internal file when the resolved one is missing
		if (!file.exists() && Gdx.files.internal(file.path()).exists()) {
			file = Gdx.files.internal(file.path());
		}
		generator = new TextFontGenerator(file);
		if (GameConfig.debugLoading) {
			time = System.currentTimeMillis() - time;
			Gdx.app.log(TAG, "load font generator async end, fileName:" + fileName + ", duration:" + time);
		}
	}

	@Override
	public BitmapFontFactory loadSync(AssetManager manager, String fileName, FileHandle file, FreeTypeFontParameter parameter) {
		long time = 0;
		if (GameConfig.debugLoading) {
			time = System.currentTimeMillis();
		}
		// Uses the original file parameter, not the fallback chosen in loadAsync.
		BitmapFontFactory font = new BitmapFontFactory(file, generator);
		if (GameConfig.debugLoading) {
			time = System.currentTimeMillis() - time;
			Gdx.app.log(TAG, "load font sync, fileName:" + fileName + ", duration:" + time);
		}
		return font;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FreeTypeFontParameter parameter) {
		return null;
	}
}
