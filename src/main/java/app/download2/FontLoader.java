package app.download2;

import com.obmebex.gdx.text.BitmapFontFactory;

/**
 * Loads a font by name
 * 
 */
public class FontLoader implements FontProvider {
	@Override
	public BitmapFontFactory loadFont(com.obmebex.gdx.text.TextLabel label) {
		String fontName = label.getFontName();
		com.badlogic.gdx.assets.AssetManager worldManager = GameContext.app.getWorldScale();

		if (worldManager == null || fontName == null) {
			return null;
		}

		if (!worldManager.f(fontName)) {
			worldManager.a(label.getFontName(), BitmapFontFactory.class);
			worldManager.d();
		}

		return (BitmapFontFactory) worldManager.b(fontName);
	}
}
