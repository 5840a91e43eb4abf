package com.obmebex.ai.chinese.game.ui.home;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/** The home screen's assets: its AssetInfo table, VoiceInfo and the shared ones. */
public class UiHomeAsset extends BaseAsset {
    public UiHomeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
