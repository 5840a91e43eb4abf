/*
 * Wires the keypad's touch handling once the dialog's entities exist. Each digit, confirm and
 * delete button gets a press effect and a tap handler that forwards to the game's input listener.
 * A touch released outside the frame calls the game's resetFlags. Input is switched on only when
 * the dialog is marked started.
 */
package com.obmebex.ai.chinese.x.game.ui.ime.number;

import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

/**
 * 数字输入对话框世界类
 */
public class UiImeNumberWorld extends DialogWorld<UiImeNumberGame, UiImeNumberAsset> {

	private EntityList<SpriteEntity> buttons;
	private SpriteEntity confirmButton;
	private SpriteEntity deleteButton;

	public UiImeNumberWorld(UiImeNumberAsset asset) {
		super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
	}

	@Override
	public void init() {
		// Must run first so the entities looked up below are already in place.
		super.init();

		// Number buttons
		buttons = findEntities("button", 0, 9);
		// i is the position in the list returned above, and it becomes the digit that button
		// sends.
		buttons.visit((button, i) -> {
			button.addTouchListener(new RotateHandler(0.9f, 0.2f));
			button.addTouchListener(new NumberButtonListener(this, i));
		});

		// Confirm button
		confirmButton = (SpriteEntity) getEntity("confirm");
		confirmButton.addTouchListener(new RotateHandler(0.9f, 0.2f));
		confirmButton.addTouchListener(new TapHandler<SpriteEntity>() {
			@Override
			public void onTap(SpriteEntity entity) {
				if (game.getInputListener() != null) {
					game.getInputListener().onConfirm();
				}
			}
		});

		// Delete button
		deleteButton = (SpriteEntity) getEntity("delete");
		deleteButton.addTouchListener(new RotateHandler(0.9f, 0.2f));
		deleteButton.addTouchListener(new TapHandler<SpriteEntity>() {
			@Override
			public void onTap(SpriteEntity entity) {
				if (game.getInputListener() != null) {
					game.getInputListener().onDelete();
				}
			}
		});

		// Frame bounds
		Rectangle frameBounds = new Rectangle(getEntity("frame").getBounds());
		getContent().addTouchListener(new BaseTouchHandler<Entity>() {
			@Override
			public void onDown(Entity entity, float touchX, float touchY) {
				super.onDown(entity, touchX, touchY);
			}

			@Override
			public void onUp(Entity entity, float touchX, float touchY) {
				super.onUp(entity, touchX, touchY);

				// Touch outside the frame
				if (!frameBounds.contains(touchX, touchY)) {
					game.resetFlags();
				}
			}
		});
	}

	@Override
	public void markStarted() {
		super.markStarted();

		// Keeps taps from reaching the keys until the dialog has started.
		enableInput();
	}
}
