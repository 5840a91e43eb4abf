/*
 * Dialog world base with chained constructors: a game yields its asset, an asset alone gets the
 * design width and height from DisplayConfig, and every path ends in JadeWorld.
 */
package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.jade.JadeWorld;

public abstract class DialogWorld<G extends DialogGame, A extends DialogAsset> extends JadeWorld<G, A> {

    public DialogWorld(G game) {
        this((A) game.getAsset());
    }

    public DialogWorld(A asset) {
        this(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    public DialogWorld(A asset, int designWidth, int designHeight) {
        super(asset, designWidth, designHeight);
    }
}
