/*
 * Resolves a label's font through the game's AssetManager and loads it synchronously on first use.
 * It returns null when there is no manager or the label has no font name.
 */
package app.download2;

import com.obmebex.gdx.text.BitmapFontFactory;
import com.obmebex.gdx.text.FontProvider;

/**
 * Loads a font by name
 * 
 */
public class FontLoader implements FontProvider {
	@Override
	public BitmapFontFactory loadFont(com.obmebex.gdx.text.TextLabel label) {
		String fontName = label.getFontName();
		com.badlogic.gdx.assets.AssetManager worldManager = GameContext.game.getFileResolver();

		if (worldManager == null || fontName == null) {
			return null;
		}

		if (!worldManager.isLoaded(fontName)) {
			worldManager.load(label.getFontName(), BitmapFontFactory.class);
			// finishLoading blocks until every queued asset has loaded, not only this font.
			worldManager.finishLoading();
		}

		return (BitmapFontFactory) worldManager.get(fontName);
	}
}
