/*
 * Builds a sized bitmap font from a font definition file. getDependencies parses the definition
 * and keeps it in a field, then asks the manager to load the BitmapFontFactory named by its
 * fontPath. loadSync then takes that factory and generates the font with the definition's
 * characters, size, style and effect. The shared field means getDependencies must run for a file
 * before its loadSync.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.FontDefinition;
import com.obmebex.gdx.text.SizedBitmapFont;

/**
 * 字体资源加载
 * 
 *
 */

public class FontLoader extends AsynchronousAssetLoader<SizedBitmapFont, FontLoader.FontParameter> {

	static class FontParameter extends AssetLoaderParameters<SizedBitmapFont> {
	}

	/**
	 * Set by getDependencies and read by loadSync. It holds only the most recently parsed
	 * definition.
	 */
	private FontDefinition fontParameters;

	public FontLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * No work here; all generation happens in loadSync.
	 */
	@Override
	public synchronized void loadAsync(AssetManager manager, String fileName,
			FileHandle file, FontParameter parameter) {
	}

	@Override
	public SizedBitmapFont loadSync(AssetManager manager, String fileName,
			FileHandle file, FontParameter parameter) {
		// The factory was declared as a dependency, so it is already loaded when this runs.
		BitmapFontFactory font = manager.get(fontParameters.fontPath);

		FreeTypeFontGenerator.FreeTypeFontParameter data = font.buildConfig(
				fontParameters.characters, fontParameters.size,
				fontParameters.style, fontParameters.effect);

		// The size is passed again so the returned font records the size it was generated at.
		return new SizedBitmapFont(font.generate(data), fontParameters.size);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			FontParameter parameter) {
		
		fontParameters = new FontDefinition(file);

		Array<AssetDescriptor> providerLoader = new Array<AssetDescriptor>();
		providerLoader.add(new AssetDescriptor(fontParameters.fontPath,
				BitmapFontFactory.class));

		return providerLoader;
	}
}
