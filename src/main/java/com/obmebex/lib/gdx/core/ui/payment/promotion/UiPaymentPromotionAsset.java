package com.obmebex.lib.gdx.core.ui.payment.promotion;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The promotion screen's assets, as its assets json lists them.
 */
public class UiPaymentPromotionAsset extends JadeAsset {

    public UiPaymentPromotionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
