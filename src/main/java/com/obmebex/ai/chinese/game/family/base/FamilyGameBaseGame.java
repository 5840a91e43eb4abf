package com.obmebex.ai.chinese.game.family.base;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

/**
 * 亲子游戏基类. A family game is launched by config (GameLauncher): its arguments are the words
 * it plays with, its property "book" names the book it belongs to.
 */
public class FamilyGameBaseGame<W extends FamilyGameBaseWorld, A extends FamilyGameBaseAsset> extends BaseGame<W, A> {

    /**
     * Subclasses name their type through getAssetType, getName, getType or getGameType.
     */
    @Override
    public String getAssetType() {
        return getGameType();
    }

    public String getGameType() {
        return null;
    }

    /**
     * The guide voice is named after the game type, e.g. "family.find.match", and played from the
     * family voice folder (FamilyGameBaseWorld.playVoiceFiles).
     */
    public String getGuideVoice() {
        return getName();
    }

    /**
     * 游戏用到的字: the launch arguments.
     */
    public String[] getWords() {
        return getArguments();
    }

    // The games read the same words under these names as well.
    public String[] getTargetWords() {
        return getWords();
    }

    public String[] getItemNames() {
        return getWords();
    }
}
