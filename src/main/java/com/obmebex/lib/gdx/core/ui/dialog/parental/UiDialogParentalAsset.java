package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * Assets of the parental gate: its table is AssetInfo ("ui.dialog.parental").
 */
public class UiDialogParentalAsset extends DialogAsset {

	public UiDialogParentalAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
