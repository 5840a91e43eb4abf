/*
 * Lazily created singleton game for the payment promotion screen, named AssetInfo.TYPE in package
 * "core", whose preload list depends on its first argument.
 */
package com.obmebex.lib.gdx.core.ui.payment.promotion;

import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeGame;

public class UiPaymentPromotionGame extends JadeGame<UiPaymentPromotionWorld, UiPaymentPromotionAsset> {

    private static UiPaymentPromotionGame instance;

    public static UiPaymentPromotionGame getInstance() {
        if (instance == null) {
            instance = new UiPaymentPromotionGame();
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

    /**
     * With arguments ["x"] it preloads "core/ui/payment/promotion/assets_x.json"; with no
     * arguments it preloads nothing.
     */
    @Override
    public AssetEntry[] getPreloadItems() {
        if (getArguments().length > 0) {
            return new AssetEntry[]{
                    new AssetEntry("core/ui/payment/promotion/assets_" + getArguments()[0] + ".json"),
            };
        }

        return new AssetEntry[0];
    }
}
