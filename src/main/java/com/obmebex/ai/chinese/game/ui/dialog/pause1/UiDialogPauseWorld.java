/*
 * Builds the pause dialog's buttons from the options that its game holds, places them in a
 * centered row and slides them in when started. Taps go through ButtonTouchListener and
 * DelayedCallback back to runCallback, which looks the action up in the game at that moment. The
 * buttons stay untouchable until the entry animation ends.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause1;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;

public class UiDialogPauseWorld extends DialogWorld {

	public static final float DURATION_DIM = 1;
	public static final float DURATION_BUTTON_TWEEN = 0.85f;
	public static final float ROTATION_BUTTON_TWEEN = 360f * 4;
	private UiDialogPauseGame game;
	public static final float MAX_DIM = 0.8f;


	public EntityList<ButtonEntity> buttons;

	public UiDialogPauseWorld(DialogGame game) {
		super(game);
	}

	@Override
	public void init() {
		super.init();

		game = (UiDialogPauseGame)getGame();
		float middle = getViewWidth() / 2;
		float[] buttonX;
		// Button centers are 200 px apart around the view middle; in a 1280 view, three options
		// sit at 440, 640 and 840, and any count other than one to three uses the four-slot row.
		if (game.getOptions().length == 1) {
			buttonX = new float[] { middle };
		} else if (game.getOptions().length == 2) {
			buttonX = new float[] { middle - 100, middle + 100 };
		} else if (game.getOptions().length == 3) {
			buttonX = new float[] { middle - 200, middle, middle + 200 };
		} else {
			buttonX = new float[] { middle - 300, middle - 100, middle + 100, middle + 300 };
		}

		buttons = new EntityList<ButtonEntity>();
		for (int i = 0; i < game.getOptions().length; i++) {
			String option = game.getOptions()[i];
			ButtonEntity button = new ButtonEntity(asset.getTextureRegion(option));
			button.setLocation(buttonX[i], getViewHeight() / 2f);


			addEntity(button);
			buttons.add(button);
			button.setPressEffect(0.8f, 0.2f);
			button.addTouchListener(new ButtonTouchListener(this, option).setDelay(1f));
		}

		// Touch is disabled here and only turned back on by the callback that runs when
		// animateButtonsIn finishes.
		buttons.each(Entity::disableTouch);
	}

	public void runCallback(String option) {
		if (game.getCallback(option) != null) {
			game.getCallback(option).run();
		}
	}

	@Override
	public void markStarted() {
		super.markStarted();

		enableInput();

		animateButtonsIn();
	}

	@Override
	public void resetAudio() {
		// An audio reset acts like pressing resume.
		runCallback(UiDialogPauseGame.RESUME);
	}

	public void animateButtonsIn() {
		// Resetting the fade makes the dim always tween up from 0 to 0.8, even if it was dimmed
		// before.
		fade.value = 0;
		tweenAlpha(MAX_DIM, DURATION_DIM);

		ButtonEntity rightButton = buttons.get(buttons.size() - 1);

		// This is the right edge of the last button, and each button starts shifted left by this
		// much, so that edge starts at 0; with the last button at 840 and 120 wide, mostX is 960
		// and a button at 440 starts at -520.
		float mostX = rightButton.getX() + rightButton.getWidth();
		Timeline t = Timeline.createParallel();
		for (ButtonEntity button : buttons) {
			t.push(Tween.from(button, EntityAccessor.X, DURATION_BUTTON_TWEEN).targetRelative(-mostX).ease(Quad.OUT));
			t.push(Tween.from(button, EntityAccessor.ROTATION, DURATION_BUTTON_TWEEN).target(-ROTATION_BUTTON_TWEEN).ease(Quad.OUT));
		}
		t.start(getTweenManager()).setCallback( (type, source) -> {
			EntityList<ButtonEntity> list = buttons.each((ActionCallback.Visitor<ButtonEntity>)Entity::enableTouch);
		});
	}

}
