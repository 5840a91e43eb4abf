/*
 * Extends the shared AI-Chinese UI asset with per-product files for the bundle payment screen.
 * getExtraAssets reads the product ids from UiPaymentBundleGame, so setProductIds and setProductId
 * must be called before assets are gathered. With no ids it loads every entry in
 * UiPaymentBundleWorld.PRODUCT_BUNDLES; otherwise it loads only the ids the purchase plugin
 * reports as existing, unpurchased bundles. It also registers an image.notice image, and small
 * helpers expose the base path, atlas regions and shared fonts to the world.
 */
package com.obmebex.ai.chinese.game.ui.payment.bundle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ui.BaseAiChineseUiAsset;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.text.FontConfig;

import app.download2.PaymentRegistry;

import java.util.List;

public class UiPaymentBundleAsset extends BaseAiChineseUiAsset {

    private static final String BASE_PATH = "aichinese/ui/payment/bundle";

    public UiPaymentBundleAsset(JadeGame<?, ?> jadeGame) {
        super(jadeGame);
    }

    @Override
    public List<AssetEntry> getExtraAssets() {
        List<AssetEntry> list = super.getExtraAssets();

        String[] productIds = ((UiPaymentBundleGame) getGame()).getProductIds();
        // A null id array falls back to the full PRODUCT_BUNDLES list and skips the purchase
        // check; an empty array loads no product files.
        for (String productId : productIds != null ? productIds : UiPaymentBundleWorld.PRODUCT_BUNDLES) {

            // 指定了商品时，只加载可用且未购买的商品资源
            boolean valid = true;
            if (productIds != null) {
                // The lookup passes the game's single productId first and each listed id second;
                // the cast assumes the plugin returns ProductInfo.V1_1.
                ProductInfo.V1_1 product = (ProductInfo.V1_1) PaymentRegistry.purchasePlugin.getProductInfo(((UiPaymentBundleGame) getGame()).getProductId(), productId);
                valid = product != null && !product.isPurchased() && product.isBundle();
            }

            if (valid) {
                // Each valid product adds six files, e.g. the id abc gives
                // aichinese/ui/payment/bundle/image.abc.png through voice.abc.mp3.
                list.add(new AssetEntry(BASE_PATH + "/image." + productId + ".png"));
                list.add(new AssetEntry(BASE_PATH + "/image." + productId + ".txt"));
                list.add(new AssetEntry(BASE_PATH + "/spine." + productId + ".atlas"));
                list.add(new AssetEntry(BASE_PATH + "/spine." + productId + ".png"));
                list.add(new AssetEntry(BASE_PATH + "/spine." + productId + ".skel"));
                list.add(new AssetEntry(BASE_PATH + "/voice." + productId + ".mp3"));
            }
        }

        return list;
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> list = super.getExtraAssetInfos();

        list.add(new JadeAssetInfo("image.notice", "IMAGE", "image.notice.png", "", ""));

        return list;
    }

    /** The folder of this screen's assets (aichinese/ui/payment/bundle). */
    public String getRootPath() {
        return getBasePath();
    }

    /** The named region of the atlas at the given path (getNamedRegion). */
    public TextureRegion getAtlasRegion(String path, String name) {
        return getNamedRegion(path, name);
    }

    /** The shared font file of the given name, as the world's price texts load it. */
    public FontConfig getFontFile(String name) {
        return new FontConfig(name, "shared/font/" + name + ".ttf");
    }

}
