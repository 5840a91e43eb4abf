/*
 * Convenience constructors for a game launch description. All of them end in JadeLaunchConfig's
 * five-argument form. Omitted values are filled in: the default package from GameContext.packages,
 * a launch id from RandomUtil.randomLong bounded by Integer.MAX_VALUE, null properties and an
 * empty argument array.
 */
package com.obmebex.gdx.jade;

import app.download2.GameContext;
import com.obmebex.gdx.util.RandomUtil;

import java.util.HashMap;

public class JadeGameInfo extends JadeLaunchConfig {

	public JadeGameInfo(String packageName, String name, String[] arguments, HashMap<String, String> properties,
                        long launchId) {
		super(packageName, name, arguments, properties, launchId);
	}

	public JadeGameInfo(String packageName, String name, String[] arguments, long launchId) {
		this(packageName, name, arguments, null, launchId);
	}

	public JadeGameInfo(String packageName, String name, String[] arguments, HashMap<String, String> properties) {
		this(packageName, name, arguments, properties, RandomUtil.randomLong(Integer.MAX_VALUE));
	}

	public JadeGameInfo(String packageName, String name, String[] arguments) {
		this(packageName, name, arguments, RandomUtil.randomLong(Integer.MAX_VALUE));
	}

	public JadeGameInfo(String name, String[] arguments, HashMap<String, String> properties) {
		this(GameContext.packages.getDefault().getPackageName(), name, arguments, properties);
	}

	public JadeGameInfo(String name, String[] arguments) {
		this(GameContext.packages.getDefault().getPackageName(), name, arguments);
	}

	public JadeGameInfo(String name) {
		this(GameContext.packages.getDefault().getPackageName(), name, new String[0]);
	}

	/**
	 * Takes the package, name and argument array reference of an existing game, with a fresh
	 * random launch id and null properties.
	 */
	public JadeGameInfo(JadeGame game) {
		this(game.getPackageName(), game.getName(), game.getArguments());
	}

	/**
	 * Leaves package and name null.
	 */
	public JadeGameInfo() {
		this(null, null, new String[0]);
	}
}
