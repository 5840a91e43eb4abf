/*
 * Creates game objects by reflection through a class loader that can be replaced. A game is built
 * from its class name, either through a public no-arg constructor or through a static newInstance
 * or getInstance method. Its world, item and asset classes are then found by convention in the
 * game class's package, named after the game's dotted name plus World, Item or Asset.
 * loadClassPath swaps the loader so later lookups resolve from a local path, while loadClassFrom
 * loads one class without changing the loader. Failures are caught and returned as null, and they
 * are logged only in debug mode.
 */
package app.download2;

import app.resources.ResourceClassLoader;
import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.jade.AssetInfoLoader;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.jade.JadeItemInfoLoader;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.util.FrameProfiler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class GameFactoryPlugin implements FactoryPlugin {
	final static String logTag = "DefaultFactoryPlugin";
	/**
	 * Every Class.forName call here resolves through this loader, so replacing it changes where
	 * all later lookups come from.
	 */
	private ClassLoader classLoader;

	public GameFactoryPlugin() {
		classLoader = GameFactoryPlugin.class.getClassLoader();
	}

	@Override
	public JadeGame createGame(String className) {
		try {
			// forName with initialize set to true also runs the class's static initializers.
			// newInstance needs an accessible no-arg constructor.
			Class<?> targetClass = Class.forName(className, true, classLoader);

			return (JadeGame) targetClass.newInstance();
		} catch (Exception e) {
			if (GameConfig.debug) {
				Gdx.app.log(logTag, "game doesn't exist, class name:" + className);
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public JadeGame getGameInstance(String className) {
		try {
			Class<?> targetClass = Class.forName(className, true, classLoader);
			Method method = null;

			// Takes the first public method named getInstance, whatever its parameters.
			// invoke(null) succeeds only for a static method with no parameters; any other case
			// lands in the catch and returns null.
			for (Method m : targetClass.getMethods()) {
				if (m.getName().equals("getInstance")) {
					method = m;
					break;
				}
			}

			if (method != null) {
				return (JadeGame) method.invoke(null);
			} else {
				if (GameConfig.debug) {
					String message = "Specified game class doesn't have method getInstance(), class name:"
							+ className;
					Gdx.app.log(logTag, message);
				}
				return null;
			}
		} catch (Exception e) {
			if (GameConfig.debug) {
				Gdx.app.log(logTag, "Specified game class doesn't exist, class name:" + className);
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public JadeGame newGame(String className) {
		try {
			Class<?> targetClass = Class.forName(className, true, classLoader);
			Method method = null;

			for (Method m : targetClass.getMethods()) {
				if (m.getName().equals("newInstance")) {
					method = m;
					break;
				}
			}

			// When there is no public newInstance, this falls back to getInstance, so the shared
			// instance is returned instead of a new one.
			if (method == null) {
				for (Method m : targetClass.getMethods()) {
					if (m.getName().equals("getInstance")) {
						method = m;
						break;
					}
				}
			}

			if (method != null) {
				return (JadeGame) method.invoke(null);
			} else {
				if (GameConfig.debug) {
					String message = "game doesn't have method newInstance or getInstance, class name:"
							+ className;
					Gdx.app.log(logTag, message);
				}
				return null;
			}
		} catch (Exception e) {
			if (GameConfig.debug) {
				Gdx.app.log(logTag, "game doesn't exist, class name:" + className);
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public JadeItemInfo[] createItemInfos(JadeGame game) {
		// Localized item infos take priority; the plain ones are loaded only when none are found.
		JadeItemInfo[] info = JadeItemInfoLoader.loadLocalizedItemInfos(game);
		if (info.length == 0) {
			info = JadeItemInfoLoader.loadItemInfos(game);
		}

		return info;
	}

	/**
	 * Replaces the loader for all later lookups. On error the previous loader stays in use.
	 */
	public void loadClassPath(String path) {
		URL url;
		try {
			url = Gdx.files.local(path).file().toURI().toURL();

			classLoader = new ResourceClassLoader(new URL[] { url });
		} catch (Exception error) {
			if (GameConfig.debug) {
				error.printStackTrace();
			}
		}
	}

	@Override
	public JadeWorld createWorld(JadeGame game) {
		JadeAsset asset = game.getAsset();
		String worldName;
		{
			// Example: the game name "math.addition" gives "MathAddition", so the class looked up
			// is "MathAdditionWorld" in the game class's package. Each dot-separated part must be
			// non-empty, because substring(0, 1) runs outside the try.
			String[] parts = game.getName().split("\\.");
			String name = "";
			for (int i = 0; i < parts.length; i++) {
				name += parts[i].substring(0, 1).toUpperCase();
				name += parts[i].substring(1, parts[i].length());
			}
			worldName = name + "World";
		}

		String packageName = game.getClass().getPackage().getName();
		Constructor[] constructors;
		try {
			Class<?> worldClass = Class.forName(packageName + "." + worldName, true, classLoader);
			constructors = worldClass.getDeclaredConstructors();
			if (GameConfig.launchLog) {
				Gdx.app.log("GAME_LAUNCH", "resolve game world class, game:" + game.getName() + ", interval:"
						+ FrameProfiler.getInterval("GAME_LAUNCH"));
			}

			for (Constructor constructor : constructors) {
				// Only single-argument constructors are used. The first one, in the order
				// getDeclaredConstructors returns them, that accepts either the game or the asset
				// is invoked with it.
				if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0].isInstance(game)) {
					return (JadeWorld) constructor.newInstance(game);
				} else if (constructor.getParameterTypes().length == 1
						&& constructor.getParameterTypes()[0].isInstance(asset)) {
					return (JadeWorld) constructor.newInstance(asset);
				}
			}
		} catch (Exception e) {
			if (GameConfig.debug) {
				e.printStackTrace();
			}
		}

		if (GameConfig.debug) {
			Gdx.app.log(logTag, "failed to create world, game:" + game.getName());
		}

		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public JadeItem createItem(JadeGame game) {
		String itemName;
		{
			String[] parts = game.getName().split("\\.");
			String name = "";
			for (int i = 0; i < parts.length; i++) {
				name += parts[i].substring(0, 1).toUpperCase();
				name += parts[i].substring(1, parts[i].length());
			}
			itemName = name + "Item";
		}

		String packageName = game.getClass().getPackage().getName();
		Constructor[] constructors;
		try {
			Class<?> itemClass = Class.forName(packageName + "." + itemName, true, classLoader);
			constructors = itemClass.getDeclaredConstructors();

			for (Constructor constructor : constructors) {
				if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0].isInstance(game)) {
					return (JadeItem) constructor.newInstance(game);
				}
			}
		} catch (Exception e) {
			// A missing item class is not logged; other failures are logged in debug mode.
			if (!(e instanceof ClassNotFoundException)) {
				if (GameConfig.debug) {
					// debug info, just inform developer
					Gdx.app.log(logTag, "failed to create item, type:" + game.getName());
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public JadeAsset createAsset(JadeGame game) {
		String assetName;
		{
			String[] parts = game.getName().split("\\.");
			String name = "";
			for (int i = 0; i < parts.length; i++) {
				name += parts[i].substring(0, 1).toUpperCase();
				name += parts[i].substring(1, parts[i].length());
			}
			assetName = name + "Asset";
		}

		String packageName = game.getClass().getPackage().getName();
		Constructor[] constructors;
		try {
			Class<?> assetClass = Class.forName(packageName + "." + assetName, true, classLoader);
			constructors = assetClass.getDeclaredConstructors();

			for (Constructor constructor : constructors) {
				// Unlike createWorld, only a constructor that takes the game is accepted.
				if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0].isInstance(game)) {
					return (JadeAsset) constructor.newInstance(game);
				}
			}
		} catch (Exception e) {
			if (GameConfig.debug) {
				e.printStackTrace();
			}
		}

		if (GameConfig.debug) {
			Gdx.app.log(logTag, "failed to create asset, type:" + game.getName());
		}

		return null;
	}

	@Override
	public JadeAssetInfo[] createAssetInfos(JadeGame game, String[] atlasFileNames) {
		// Falls back to loadAssetInfos when loadAllAssetInfos finds nothing.
		JadeAssetInfo[] info = AssetInfoLoader.loadAllAssetInfos(game, atlasFileNames);
		if (info.length == 0) {
			info = AssetInfoLoader.loadAssetInfos(game, atlasFileNames);
		}

		return info;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Accepts any URLClassLoader and replaces the loader used by all later lookups.
	 */
	public void setClassLoader(URLClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Loads one class from a local path, passing the current loader as parent, and leaves the
	 * field unchanged. It returns null on any failure.
	 */
	public Class<?> loadClassFrom(String className, String path) {
		Class<?> result = null;
		ResourceClassLoader resourceLoader;

		try {
			URL url = Gdx.files.local(path).file().toURI().toURL();
			resourceLoader = new ResourceClassLoader(new URL[] { url }, classLoader);

			// Load in the class
			result = resourceLoader.loadClass(className);
		} catch (Exception error) {
			if (GameConfig.debug) {
				error.printStackTrace();
			}
		}

		return result;
	}
}
