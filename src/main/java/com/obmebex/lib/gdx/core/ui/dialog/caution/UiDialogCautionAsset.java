/*
 * The caution dialog's assets, read as local files from its dialog folder, like any other
 * dialog's.
 */
package com.obmebex.lib.gdx.core.ui.dialog.caution;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogCautionAsset extends DialogAsset {

	public UiDialogCautionAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
