/*
 * Asset holder for the number keypad dialog; it only passes the game on to DialogAsset.
 */
package com.obmebex.ai.chinese.x.game.ui.ime.number;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiImeNumberAsset extends DialogAsset {

	public UiImeNumberAsset(JadeGame<?, ?> game) {
		super(game);

	}
}
