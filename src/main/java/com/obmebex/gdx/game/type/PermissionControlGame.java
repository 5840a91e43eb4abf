package com.obmebex.gdx.game.type;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * A dialog that asks for a device permission before a game goes on.
 */
public abstract class PermissionControlGame<W extends DialogWorld, A extends DialogAsset> extends DialogGame<W, A> {
}
