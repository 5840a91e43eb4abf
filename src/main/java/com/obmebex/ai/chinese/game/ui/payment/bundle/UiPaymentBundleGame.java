/*
 * Keeps one shared bundle-payment game that carries the purchase context: an IAPSession, a
 * productId and a productIds array. Callers set these before showing the game, and
 * UiPaymentBundleAsset reads them when choosing product files. restart is throttled: a call within
 * 2000 ms of the last accepted one is ignored, and when the world has a gameEntity the game stack
 * is cleared before the base restart.
 */
package com.obmebex.ai.chinese.game.ui.payment.bundle;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.game.ui.BaseAiChineseUiGame;
import com.obmebex.ai.chinese.game.ui.payment.bundle.data.IAPSession;
import com.obmebex.gdx.config.DisplayConfig;

import app.download2.GameContext;

public class UiPaymentBundleGame extends BaseAiChineseUiGame<UiPaymentBundleWorld, UiPaymentBundleAsset> {

    private static UiPaymentBundleGame instance;

    private IAPSession session;

    private String productId;

    private String[] productIds;

    /**
     * Starts at 0, so the first restart always passes the 2000 ms check.
     */
    private long lastRestartTime;

    public static UiPaymentBundleGame getInstance() {
        if (instance == null) {
            instance = new UiPaymentBundleGame();
        }
        return instance;
    }

    public UiPaymentBundleGame() {
        this.setIndex(0);
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "aichinese";
    }

    @Override
    public void restart() {
        long currentTime = System.currentTimeMillis();
        // E.g. after a restart accepted at 10000 ms, a call at 11500 ms (gap 1500) returns early,
        // and one at 12000 ms (gap 2000) goes through.
        if (currentTime - lastRestartTime < 2000) {
            return;
        }

        if (DisplayConfig.fullScreen) {
            // Logs the previous accepted time, since the field is updated only afterwards.
            Gdx.app.log("UiPaymentBundleGame", "restart at " + this.lastRestartTime);
        }

        lastRestartTime = currentTime;

        if (this.getWorld().gameEntity != null) {
            GameContext.game.getGameStack().clear();
            super.restart();
        } else {
            super.restart();
        }
    }

    public void setSession(IAPSession session) {
        this.session = session;
    }

    /**
     * Calling with no arguments stores an empty array, not null, so the asset then adds no product
     * files instead of falling back to the full list.
     */
    public void setProductIds(String... productIds) {
        this.productIds = productIds;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public IAPSession getSession() {
        return this.session;
    }

    public String getProductId() {
        return this.productId;
    }

    public String[] getProductIds() {
        return this.productIds;
    }

}
