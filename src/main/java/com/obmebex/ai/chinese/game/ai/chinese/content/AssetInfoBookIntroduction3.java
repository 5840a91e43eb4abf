package com.obmebex.ai.chinese.game.ai.chinese.content;

/**
 * The book introduction of books whose number mod 4 gives 3 (AssetInfoBookIntroduction1 with scene 3).
 */
public class AssetInfoBookIntroduction3 extends AssetInfoBookIntroduction1 {

    public AssetInfoBookIntroduction3() {
        super(3);
    }
}
