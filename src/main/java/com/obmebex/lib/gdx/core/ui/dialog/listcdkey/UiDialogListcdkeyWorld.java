/*
 * Shows the player's CD keys as a scrolling table inside a framed dialog. init clears the purchase
 * plugin callback, adds the frame, and fills a ScrollView with one UiDialogListcdkeyEntity per key
 * from the cdkey manager. It then adds the close button, collecting all of these into one
 * EntitySet. markStarted enables input and bounces that set from minus its own height up to its
 * laid-out place.
 */
package com.obmebex.lib.gdx.core.ui.dialog.listcdkey;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.listcdkey.entity.UiDialogListcdkeyEntity;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import app.animation.effect.BounceEffect;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import touch.tap.TapHandler;
import app.effect.motion.RotateHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * CDKey列表对话世界. 提供背景和按钮
 * 
 */
public class UiDialogListcdkeyWorld extends DialogWorld<UiDialogListcdkeyGame, UiDialogListcdkeyAsset> {

	private static final float ANIMATION_DURATION = 0.75f;

	private ScrollView scrollView;
	private EntitySet entitySet;

	public UiDialogListcdkeyWorld(UiDialogListcdkeyAsset asset) {
		super(asset);
	}

	/**
	 * 关闭按钮
	 */
	private void scheduleReset() {
		// Close button shows frame 0 normally and frame 1 while pressed, and a tap resets the
		// game's flags at once rather than after a delay.
		LevelListEntity cancel = (LevelListEntity) getEntity("cancel");
		cancel.setFrame(0);
		cancel.setPressedFrame(1);
		cancel.addTouchHandler(new RotateHandler(0.8f, 0.2f).setDelay(0.2f));
		cancel.addTouchHandler(new TapHandler() {

			@Override
			public void onTap(Entity entity) {
				game.resetFlags();
			}

		});

		entitySet.addEntity(cancel);
	}

	private void addFrame() {
		LevelListEntity frame = (LevelListEntity) getEntity("frame");
		frame.setFrame(0);
		entitySet.addEntity(frame);
	}

	private void addCdkeyList() {
		scrollView = new ScrollView(this);
		// The scroll area is the frame inset by 35 on each side horizontally and 20 vertically;
		// for example, a 700 by 500 frame gives a 630 by 460 view placed at frame x + 35, y + 20.
		scrollView.setWidth((int) getEntity("frame").getWidth() - 70);
		scrollView.setHeight((int) getEntity("frame").getHeight() - 40);
		scrollView.setPosition(getEntity("frame").getX() + 35, getEntity("frame").getY() + 20);
		scrollView.setGravity(17);
		addEntity(scrollView);

		// 获取cdkey列表
		List<UiDialogListcdkeyEntity> entityList = new ArrayList<UiDialogListcdkeyEntity>();

		List<CdkeyInfo> cdkeyList = GameContext.cdkeyManager.getCdkeys();
		// Each row gets the same frame, title and status regions plus its own CdkeyInfo; an empty
		// key list yields an empty table.
		for (int i = 0; i < cdkeyList.size(); i++) {
			TextureRegion frame = asset.getRegion("cdkey_frame");
			TextureRegion title = asset.getRegion("cdkey_title");
			TextureRegion[] cdkeyStatus = asset.getAnimation("cdkey_stats").getFrames();
			UiDialogListcdkeyEntity cdkeyEntity = new UiDialogListcdkeyEntity(frame, title, cdkeyStatus, cdkeyList.get(i));
			entityList.add(cdkeyEntity);
		}

		TableLayout listLayout = new TableLayout(entityList, 1, 5, 0);
		scrollView.layout();
		scrollView.setContent(listLayout);
		stepWorld();

		entitySet.addEntity(scrollView);
	}

	@Override
	public void init() {
		super.init();
		this.entitySet = new EntitySet();

		((LevelListEntity) getEntity("frame")).setFrame(1);
		((LevelListEntity) getEntity("cancel")).setFrame(1);

		PaymentRegistry.purchasePlugin.setCallback(null);
		// addFrame and scheduleReset set frame and cancel back to frame 0 after the frame-1
		// setting above.
		addFrame();
		addCdkeyList();
		scheduleReset();
	}

	@Override
	public void markStarted() {
		// Input is enabled right away, before the bounce ends, unlike the FAQ dialog, which waits
		// for its tween.
		enableInput();

		BounceEffect bounce = new BounceEffect(entitySet);
		// Only y changes: the set starts at minus its height and settles at its current y over
		// 0.75 seconds.
		bounce.setStart(entitySet.getX(), -entitySet.getHeight()).setTarget(entitySet.getX(), entitySet.getY()).setDuration(
				ANIMATION_DURATION);
		bounce.start();
	}
}
