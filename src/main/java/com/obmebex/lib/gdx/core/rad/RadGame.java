package com.obmebex.lib.gdx.core.rad;

import com.obmebex.gdx.jade.JadeGame;

/**
 * A game whose world is a RadWorld. Subclasses name their asset type through getName, getType,
 * getAssetType or getGameType; each falls back to the next, so overriding any one of them names the game.
 */
public abstract class RadGame<W extends RadWorld, A extends RadAsset> extends JadeGame<W, A> {

    /**
     * 0 is the normal mode, in which the world shows the shared navigation buttons; any other mode
     * is a custom game that draws its own.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCustom() {
        return mode != 0;
    }

    @Override
    public String getName() {
        return getType();
    }

    public String getType() {
        return getAssetType();
    }

    public String getAssetType() {
        return getGameType();
    }

    public String getGameType() {
        return null;
    }
}
