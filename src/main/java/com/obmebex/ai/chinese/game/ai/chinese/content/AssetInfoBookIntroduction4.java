package com.obmebex.ai.chinese.game.ai.chinese.content;

/**
 * The book introduction of books whose number mod 4 gives 4 (AssetInfoBookIntroduction1 with scene 4).
 */
public class AssetInfoBookIntroduction4 extends AssetInfoBookIntroduction1 {

    public AssetInfoBookIntroduction4() {
        super(4);
    }
}
