package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeGame;

/**
 * 更多应用: the list of the maker's other apps, read from the content host.
 */
public class UiMoreappsGame extends JadeGame<UiMoreappsWorld, UiMoreappsAsset> {

    private static UiMoreappsGame instance;

    /** Run before the list goes back, when its opener sets one. */
    public Runnable backAction;

    public static UiMoreappsGame getInstance() {
        if (instance == null) {
            instance = new UiMoreappsGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
