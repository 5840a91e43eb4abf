package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** 
 * Asynchronous loader for BitmapFonts. Fonts are loaded either from a bitmap font file together with its page textures,
 * or from a region of a texture atlas.
 * 
 * @see AssetManager
 * @see TextureAtlas */
public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
	/**
	 * Parsed or taken in getDependencies and read again in loadSync, so one font is in flight per
	 * loader.
	 */
	BitmapFontData bfd;

	public BitmapFontLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	static public class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
		/** flips the Y-axis if true (see {@link Texture}) **/
		public boolean flipped = false;
		/** generate mipmaps? **/
		public boolean genMipMaps = false;
		/** The texture minification filter **/
		public TextureFilter minFilter = TextureFilter.Nearest;
		/** the texture magnification filter **/
		public TextureFilter magFilter = TextureFilter.Nearest;
		/** the already loaded font data, or null to read it from the font file **/
		public BitmapFontData data = null;
		/** the atlas name of the BitmapFont to use. Can be null if the BitmapFont does not belong to an atlas. **/
		public String atlasName = null;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			BitmapFontParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		// Preloaded data declares no dependencies. loadSync then expects the page textures to be
		// in the manager already under the data's image paths.
		if (parameter != null && parameter.data != null) {
			bfd = parameter.data;
		} else {
			// Without a parameter the font is read flipped, unlike BitmapFontParameter, whose
			// default is false.
			bfd = new BitmapFontData(file, parameter == null ? true : parameter.flipped);
			// With an atlas, only the atlas is a dependency, and pages come from its regions
			// instead of separate textures.
			if (parameter != null && parameter.atlasName != null) {
				deps.add(new AssetDescriptor(parameter.atlasName, TextureAtlas.class));
			} else {
				for (int i = 0; i < bfd.getImagePaths().length; i++) {
					FileHandle path = resolve(bfd.getImagePath(i));
					TextureLoader.TextureParameter loadedParams = new TextureLoader.TextureParameter();
					if (parameter != null) {
						loadedParams.genMipMaps = parameter.genMipMaps;
						loadedParams.minFilter = parameter.minFilter;
						loadedParams.magFilter = parameter.magFilter;
					} else {
						// Without a parameter, pages use Linear filtering, whereas
						// BitmapFontParameter defaults to Nearest.
						loadedParams.genMipMaps = false;
						loadedParams.minFilter = TextureFilter.Linear;
						loadedParams.magFilter = TextureFilter.Linear;
					}
					deps.add(new AssetDescriptor<Texture>(path, Texture.class, loadedParams));
				}
			}
		}
		return deps;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
			BitmapFontParameter parameter) {
	}

	@Override
	public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file,
			BitmapFontParameter parameter) {
		BitmapFont font = null;

		if (parameter != null && parameter.atlasName != null) {
			TextureAtlas atlas = manager.get(parameter.atlasName, TextureAtlas.class);
			// Only the first page is looked up. Its file name without extension is the region
			// name; for example, page "font.png" gives region "font".
			String regionName = file.sibling(bfd.imagePaths[0]).nameWithoutExtension();
			AtlasRegion region = atlas.findRegion(regionName);
			// A missing region fails the load here instead of producing a font with no glyph
			// texture.
			if (region == null) throw new GdxRuntimeException("Could not find font region " + regionName + " in atlas "
				+ parameter.atlasName);
			// This constructor reads the font file again instead of reusing bfd.
			font = new BitmapFont(file, region);
		} else {
			Array<TextureRegion> regs = new Array<TextureRegion>(bfd.getImagePaths().length);
			for (int i = 0, n = bfd.getImagePaths().length; i < n; i++)
				regs.add(new TextureRegion(manager.get(bfd.getImagePath(i), Texture.class)));
			// true makes BitmapFont round glyph positions to whole pixels.
			font = new BitmapFont(bfd, regs, true);
		}
		return font;
	}
}
