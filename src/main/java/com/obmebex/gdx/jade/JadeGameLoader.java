/*
 * Turns a module name and a dotted game type into a game class name and asks
 * GameContext.factoryPlugin for the game. getGameInstance, createGame and newGame are each reached
 * through different entry points. The config-based entry points look up the package by
 * config.module in GameContext.packages, then apply the config's seed, arguments and properties to
 * the returned game.
 */
package com.obmebex.gdx.jade;

import app.download2.GameContext;
import com.obmebex.gdx.util.RandomUtil;
import app.engine.core.model.PackageInfo2;

import java.util.HashMap;

/**
 * Jade游戏加载工具类
 */
public class JadeGameLoader {

    public static JadeGame loadGame(PackageInfo2 packageInfo, String type) {
        return loadGameByClassName(packageInfo.getModuleName(), type);
    }

    /**
     * Looks the game up by class name and then applies the launch config to it.
     */
    public static JadeGame findGameFromConfig(JadeLaunchConfig config) {
        JadeGame game = loadGame(GameContext.packages.get(config.module), config.type);
        applyLaunchConfig(game, config);
        return game;
    }

    public static JadeGame createGameFromConfig(JadeLaunchConfig config) {
        JadeGame game = createGameFromAsset(GameContext.packages.get(config.module), config.type);
        applyLaunchConfig(game, config);
        return game;
    }

    public static JadeGame loadGameByClassName(String module, String type) {
        String name = buildGameClassName(module, type);
        return findGame(name);
    }

    public static JadeGame findGame(String name) {
        return GameContext.factoryPlugin.getGameInstance(name);
    }

    public static JadeGame createGameFromAsset(PackageInfo2 packageInfo, String type) {
        return createGameByClassName(packageInfo.getModuleName(), type);
    }

    public static JadeGame createGameByClassName(String module, String type) {
        String name = buildGameClassName(module, type);
        return createGame(name);
    }

    /**
     * Unlike the other config entry points, this one obtains the game through
     * factoryPlugin.newGame.
     */
    public static JadeGame<?, ?> loadGameFromConfig(JadeLaunchConfig config) {
        PackageInfo2 packageInfo = GameContext.packages.get(config.module);
        String name = buildGameClassName(packageInfo.getModuleName(), config.type);
        JadeGame<?, ?> game = GameContext.factoryPlugin.newGame(name);
        applyLaunchConfig(game, config);
        return game;
    }

    public static JadeGame createGame(String name){
        return GameContext.factoryPlugin.createGame(name);
    }

    // 由 type 生成完整类名，例如 module + "a.b" -> module.a.b.ABGame
    private static String buildGameClassName(String module, String type) {
        // Each segment has its first letter uppercased. An empty segment, as in "a..b", makes
        // substring(0, 1) throw StringIndexOutOfBoundsException.
        String[] typeSegments = type.split("\\.");
        String path = "";
        for (int i = 0; i < typeSegments.length; i++) {
            String intermediatePath = typeSegments[i];
            String pathSegment = intermediatePath.substring(0, 1).toUpperCase()
                    + intermediatePath.substring(1);
            path += pathSegment;
        }
        String className = path + "Game";
        return module + "." + type + "." + className;
    }

    /**
     * 将启动配置应用到 JadeGame 中
     */
    private static void applyLaunchConfig(JadeGame game, JadeLaunchConfig config) {

        // 设置随机种子
        synchronized (RandomUtil.getRandom()) {
            // This runs while holding the lock of the shared Random from RandomUtil, so code
            // synchronising on that object sees the reseed and the setup as one step. A seed of 0
            // keeps the current random state, yet it is still stored as the start time. Null
            // arguments become an empty array and null parameters an empty map.
            if (config.seed != 0) {
                RandomUtil.setSeed(config.seed);
            }

            game.setArguments(config.arguments != null ? config.arguments : new String[0]);
            game.setProperties(config.parameters != null ? config.parameters : new HashMap<>());
            game.setStartTime(config.seed);
        }
    }
}
