/*
 * Asset holder for this screen that adds nothing to BaseAsset beyond binding it to a game.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

public class UiSupportMoreAsset extends BaseAsset {

	public UiSupportMoreAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
