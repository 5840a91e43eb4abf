package app.download2;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.jade.JadeWorld;

/** Makes games, and a game's world, item, asset and asset tables, from class names. */
public interface FactoryPlugin {
	/** A new instance of the named game class, or null. */
	JadeGame createGame(String className);

	/** The game's shared instance (its static getInstance()), or null. */
	JadeGame getGameInstance(String className);

	/** newInstance(), else getInstance(), of the named game class, or null. */
	JadeGame newGame(String className);

	JadeItemInfo[] createItemInfos(JadeGame game);

	JadeWorld createWorld(JadeGame game);

	JadeItem createItem(JadeGame game);

	JadeAsset createAsset(JadeGame game);

	JadeAssetInfo[] createAssetInfos(JadeGame game, String[] atlasFileNames);
}
