/*
 * Gives the more-apps screen a JadeAsset that resolves its files as libGDX Local files.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

public class UiMoreappsAsset extends JadeAsset {

    public UiMoreappsAsset(JadeGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }
}
