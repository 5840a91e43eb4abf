package com.obmebex.lib.gdx.core.ui.dialog.caution;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 提示对话框. Its entries ("frame", "cancel") come from the preloaded
 * core/ui/dialog/caution/assets_&lt;argument&gt;.json, one file per promotion.
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.dialog.caution";
}
