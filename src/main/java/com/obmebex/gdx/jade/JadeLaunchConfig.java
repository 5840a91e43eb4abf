/*
 * Holds what is needed to launch a game module: package, launch type, argument list, optional
 * string parameters and a random seed. Every constructor funnels into the five-argument one, which
 * copies the array and the map, so later changes by the caller do not reach this object.
 * Constructors that omit a seed draw one from RandomUtil.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Keepable;

import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.util.StringUtils;

import app.download2.GameContext;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 游戏启动时的配置信息
 */
public class JadeLaunchConfig implements Keepable {

    /**
     * 游戏包名
     */
    public String module;

    /**
     * 启动游戏类型
     */
    public String type;

    /**
     * 启动参数
     */
    public String[] arguments;

    /**
     * Optional named launch parameters; null unless a map was passed to the constructor.
     */
    public HashMap<String, String> parameters;

    /**
     * 随机种子
     */
    public long seed;

    public JadeLaunchConfig(String module, String type, String[] arguments, HashMap<String, String> parameters, long seed) {
        this.module = module;
        this.type = type;
        this.arguments = arguments == null ? null : Arrays.copyOf(arguments, arguments.length);
        this.parameters = parameters == null ? null : new HashMap<String, String>(parameters);
        this.seed = seed;
    }

    public JadeLaunchConfig(String module, String type, String[] arguments, long seed) {
        this(module, type, arguments, null, seed);
    }

    public JadeLaunchConfig(String module, String type, String[] args, HashMap<String, String> parameters) {
        // The seed comes from RandomUtil.nextSeed with Integer.MAX_VALUE as its argument.
        this(module, type, args, parameters, RandomUtil.nextSeed(Integer.MAX_VALUE));
    }

    public JadeLaunchConfig(String module, String type, String[] args) {
        this(module, type, args, RandomUtil.nextSeed(Integer.MAX_VALUE));
    }

    /**
     * The module comes from the game GameContext.game is currently running, so a current game
     * must already exist.
     */
    public JadeLaunchConfig(String type, String[] args, HashMap<String, String> parameters) {
        this(GameContext.game.getCurrentGame().getPackageName(), type, args, parameters);
    }

    public JadeLaunchConfig(String type, String[] args) {
        this(GameContext.game.getCurrentGame().getPackageName(), type, args);
    }

    public JadeLaunchConfig(String type) {
        // Uses the current game's package and an empty argument array.
        this(GameContext.game.getCurrentGame().getPackageName(), type, new String[0]);
    }

    /**
     * Relaunch settings for an existing game: its package name becomes the module and its name the
     * type.
     */
    public JadeLaunchConfig(JadeGame game) {
        this(game.getPackageName(), game.getName(), game.getArguments());
    }

    public JadeLaunchConfig() {
        // Module and type stay null, which toString prints as "null".
        this(null, null, new String[0]);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        builder.append("module:" + this.module);
        builder.append(", type:" + this.type);
        builder.append(", arguments:[" + StringUtils.join(this.arguments, ",") + "]");
        // Parameters are left out entirely when null, giving for example {module:m, type:t,
        // arguments:[a,b]}.
        if (this.parameters != null) {
            builder.append(", parameters:" + this.parameters);
        }
        builder.append("}");

        return builder.toString();
    }
}
