/*
 * Holds the pause dialog's setup: the ordered option names that its world turns into buttons, and
 * a map from each option to the action run when it is tapped. By default the options are home,
 * restart and resume, which go home, restart the current game and unfreeze games. Callers can
 * replace actions with registerCallback and change the order with setOptions. The shared instance
 * sits behind a weak reference. dispose releases it fully under an App launch and otherwise hands
 * it to loadGame.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause1;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import app.download2.GameContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UiDialogPauseGame extends DialogGame<UiDialogPauseWorld, UiDialogPauseAsset> {

	public static final String HOME = "home";
	public static final String RESUME = "resume";
	public static final String RESTART = "restart";
	public static final String SKIP = "skip";

	
	private static WeakReference<UiDialogPauseGame> instanceRef;
	private Map<String, Runnable> callbacks = new HashMap<String, Runnable>();
	/**
	 * 按钮的顺序，位置由world决定
	 */
	private String[] options;

	public UiDialogPauseGame() {
		this.setDismissable(false);
		options = new String[] {
				HOME,
				RESTART,
				RESUME,
		};
		callbacks.put(HOME, new Runnable() {
				@Override
				public void run() {
					GameContext.game.goHome();
				}
		});
		callbacks.put(RESTART, new Runnable() {
				@Override
				public void run() {
					GameContext.game.getCurrentGame().restart();
				}
		});
		callbacks.put(RESUME, new Runnable() {
				@Override
				public void run() {
					GameLauncher.getInstance().unfreezeGames();
				}
		});
	}

	public static UiDialogPauseGame getInstance() {
		// If the referent was collected, a fresh instance is made, so options and callbacks
		// registered on the old one are gone.
		UiDialogPauseGame instance = instanceRef == null ? null : instanceRef.get();
		if (instance == null) {
			instance = new UiDialogPauseGame();
			instanceRef = new WeakReference<UiDialogPauseGame>(instance);
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

	public void registerCallback(String option, Runnable callback) {
		// Replaces any action already mapped to the option; the world skips any option whose
		// action is null.
		callbacks.put(option, callback);
	}

	public void setOptions(String[] options) {
		// Only read when the world initialises, so a change after that does not move existing
		// buttons.
		this.options = options;
	}

	public Runnable getCallback(String option) {
		return callbacks.get(option);
	}

	@Override
	public void dispose() {
		if (GameSettings.launchType == LaunchType.App) {
			super.dispose();
		} else {
			// Outside an App launch the game is passed to loadGame with a null second argument
			// instead of being disposed.
			GameContext.game.loadGame(this, null);
		}
	}

	public String[] getOptions() {
		return this.options;
	}

	@Override
	public void revive() {
		// The world is restarted before the base revive runs.
		this.world.restart();
		super.revive();
	}

	@Override
	public UiDialogPauseAsset createAsset() {
		return new UiDialogPauseAsset(this);
	}

	@Override
	public UiDialogPauseWorld createWorld() {
		return new UiDialogPauseWorld(this);
	}

	@Override
	public String getPackageName() {
		return "core";
	}


}
