/*
 * Adds the pause dialog's extra assets to the base list: one image per button option, keyed by the
 * same option names that the world uses to fetch button textures, plus a hand skeleton only when
 * launched on TV.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause1;

import com.obmebex.gdx.jade.AssetInfoFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.util.List;

public class UiDialogPauseAsset extends DialogAsset {

	public UiDialogPauseAsset(DialogGame<?, ?> game) {
		super(game);
	}

	@Override
	public List<JadeAssetInfo> getExtraAssetInfos() {
		List<JadeAssetInfo> list = super.getExtraAssetInfos();

		list.add(new JadeAssetInfo(UiDialogPauseGame.HOME, "IMAGE", ""));
		list.add(new JadeAssetInfo(UiDialogPauseGame.RESUME, "IMAGE", ""));
		list.add(new JadeAssetInfo(UiDialogPauseGame.RESTART, "IMAGE", ""));
		if (GameSettings.launchType == LaunchType.TV) {
			// Loaded under the key tv_hand from the asset's base path.
			list.add(AssetInfoFactory.spineInfo("tv_hand", basePath + "/hand.skel"));
		}

		return list;
	}
}
