/*
 * Builds one row of the CD key list as an absolute layout the size of the frame region, holding a
 * background, the key text, a product title image and a status badge. The product type is the part
 * of productId before the first underscore, and it chooses an optional per-product title image. A
 * key whose consumerId is 0 gets the first status frame with a tap that opens the CD key dialog
 * for that key. Any other key gets the second frame with no handler.
 */
package com.obmebex.lib.gdx.core.ui.dialog.listcdkey.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.AbsoluteLayout;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lib.gdx.core.ui.dialog.listcdkey.UiDialogListcdkeyGame;
import com.obmebex.lib.gdx.core.ui.dialog.listcdkey.UiDialogListcdkeyWorld;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import touch.tap.TapHandler;
import app.effect.motion.RotateHandler;

/**
 * CDKey在列表界面的显示实体
 * 
 */
public class UiDialogListcdkeyEntity extends AbsoluteLayout {
	/**
	 * Resolved from the list game singleton when the row is created; rows use it for the font and
	 * for asset file lookups.
	 */
	private UiDialogListcdkeyWorld world = UiDialogListcdkeyGame.getInstance().getWorld();

	private SpriteEntity frame;
	private TextEntity cdkey;
	private SpriteEntity title;
	private SpriteEntity cdkeyStatus;

	/**
	 * 构造函数
	 * 
	 * @param frame
	 * @param titleRegion
	 * @param cdkeyStatusArray
	 * @param cdkeyInfo
	 */
	public UiDialogListcdkeyEntity(TextureRegion frame, TextureRegion titleRegion, TextureRegion[] cdkeyStatusArray,
			final CdkeyInfo cdkeyInfo) {

		// 布局
		super(frame.getRegionWidth(), frame.getRegionHeight());

		// For example, productId "gold_100" gives productType "gold"; an id without an underscore
		// gives the whole id.
		String productType = cdkeyInfo.productId.split("_")[0];

		// 背景
		this.frame = new SpriteEntity(frame);
		addChild(this.frame);
		this.frame.setLayoutParam("layout_x", 0f);
		this.frame.setLayoutParam("layout_y", 0f);

		// cdkey码
		int x = 178;

		// Key text and title are centered on x = 178 and shifted 5 toward x 0; the text is
		// centered on the frame's midline and then shifted 22 toward y 0, so a 100-high frame with
		// 40-high text gives layout_y 50 - 20 - 22 = 8.
		this.cdkey = new TextEntity(cdkeyInfo.cdkey, 40, Color.BLACK, world.getAsset().getFont(Fonts.defaultFont));
		this.addChild(this.cdkey);
		this.cdkey.setLayoutParam("layout_x", x - this.cdkey.getWidth() / 2 - 5);
		this.cdkey.setLayoutParam("layout_y", frame.getRegionHeight() / 2f - this.cdkey.getHeight() / 2 - 22);

		// title
		this.title = new SpriteEntity(titleRegion);
		this.addChild(this.title);
		this.title.setLayoutParam("layout_x", x - this.title.getWidth() / 2 - 5);
		// The title's edge sits 2 past the frame's midline, on the opposite side from the key
		// text.
		this.title.setLayoutParam("layout_y", frame.getRegionHeight() / 2f + 2);
		// A per-product title image from the asset directory is used if the file exists; otherwise
		// the title keeps the shared title region.
		if (world.getAsset().fileExists(world.getAsset().getBasePath() + "/cdkey_title_" + productType + ".png")) {
			this.title.setRegion(world.getAsset().loadTextureRegion(world.getAsset().getBasePath() + "/cdkey_title_" + productType + ".png"));
		} else {
			this.title.setRegion(titleRegion);
		}

		// 状态
		if (cdkeyInfo.consumerId == 0) {
			this.cdkeyStatus = new SpriteEntity(cdkeyStatusArray[0]);

			this.cdkeyStatus.addTouchHandler(new RotateHandler(0.9f, 0.2f).setDelay(0.5f));
			this.cdkeyStatus.addTouchHandler(new TapHandler() {

				@Override
				public void onTap(Entity entity) {
					UiDialogCdkeyGame.getInstance().setArguments(new String[] { cdkeyInfo.promotionId, cdkeyInfo.cdkey });
					UiDialogCdkeyGame.getInstance().show();
				}

			});

		} else {
			this.cdkeyStatus = new SpriteEntity(cdkeyStatusArray[1]);
		}

		addChild(this.cdkeyStatus);
		// The badge is centered on x = 471 and on the frame's vertical midline; for example, a
		// 60-wide badge gets layout_x 441.
		this.cdkeyStatus.setLayoutParam("layout_x", 471 - this.cdkeyStatus.getWidth() / 2);
		this.cdkeyStatus.setLayoutParam("layout_y", frame.getRegionHeight() / 2f - this.cdkeyStatus.getHeight() / 2);
	}
}
