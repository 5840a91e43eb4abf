/*
 * Holds a single, lazily created game object for the word card popup; its name comes from
 * AssetInfo.TYPE, and the world and asset types are fixed by BaseGame's type arguments.
 */
package com.obmebex.ai.chinese.game.ui.wordcardclick;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class UiWordcardclickGame extends BaseGame<UiWordcardclickWorld, UiWordcardclickAsset> {
    private static UiWordcardclickGame instance;
    public static UiWordcardclickGame getInstance() {
        if (instance == null) {
            instance = new UiWordcardclickGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
