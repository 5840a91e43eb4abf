package com.obmebex.lib.gdx.core.ui.payment.promotion;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The promotion screen's asset type; its entities come from core/ui/payment/promotion/assets_&lt;arg&gt;.json.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.payment.promotion";
}
