package com.obmebex.ai.chinese.game.ui.dialog.pause1;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 暂停弹窗. Its images, one per option (home, resume, restart), are listed by
 * UiDialogPauseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.dialog.pause";
}
