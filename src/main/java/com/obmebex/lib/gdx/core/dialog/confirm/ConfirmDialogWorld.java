/*
 * Same constructor chain as DialogWorld, typed for confirm dialogs: the game gives its asset, the
 * asset gets DisplayConfig's design size, then JadeWorld is called.
 */
package com.obmebex.lib.gdx.core.dialog.confirm;

import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.jade.JadeWorld;

public abstract class ConfirmDialogWorld<G extends ConfirmDialogGame, A extends ConfirmDialogAsset> extends JadeWorld<G, A> {

    public ConfirmDialogWorld(G game) {
        // game must not be null, since its asset is read before the other constructors run.
        this((A) game.getAsset());
    }

    public ConfirmDialogWorld(A asset) {
        this(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    public ConfirmDialogWorld(A asset, int designWidth, int designHeight) {
        super(asset, designWidth, designHeight);
    }

}
