package com.obmebex.ai.chinese.gdx.context.base;

import com.obmebex.gdx.util.StringUtils;
import com.obmebex.lib.gdx.core.rad.RadGame;

import engine.framework.util.text.format.StringFormatter;

public class BaseGame<U extends BaseWorld, V extends BaseAsset>
        extends RadGame<U, V> {

    /**
     * Every game built on this base starts in mode 0.
     */
    public BaseGame() {
        setMode(0);
    }

    /**
     * @return Bean 对应的 String 格式
     */
    @Override
    public String toString() {
        // Arguments are joined with commas, e.g. "Arguments: [a,b]".
        return StringFormatter.format("Game name: %s, Arguments: [%s]", getName(), StringUtils.join(getArguments(), ","));
    }

    @Override
    public String getName() {
        // Subclasses name the game through getName, getType or getAssetType (RadGame).
        return super.getName();
    }

    @Override
    public String getPackageName() {
        // The same name is used as the prefix of the asset paths loaded by the worlds.
        return "aichinese";
    }
}
