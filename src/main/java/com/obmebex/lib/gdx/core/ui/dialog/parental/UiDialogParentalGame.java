/*
 * Provides the parental gate as a lazily created, weakly held singleton game whose world asks a
 * question before letting the caller continue. When sound is disabled and LogConfig.skipParental
 * is set, requireAccess runs the granted action at once. Otherwise it stores a callback that maps
 * the world's success and failure to the given runnables and then shows the dialog; reset drops
 * that callback.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.game.type.ParentalControlGame;

import java.lang.ref.WeakReference;

public class UiDialogParentalGame extends ParentalControlGame<UiDialogParentalWorld, UiDialogParentalAsset> {

	private static WeakReference<UiDialogParentalGame> instance;

	public static UiDialogParentalGame getInstance() {
		// The weak reference lets the instance be collected when unused; a later call then builds
		// a fresh one.
		UiDialogParentalGame inst = (instance == null ? null : instance.get());
		if (inst == null) {
			inst = new UiDialogParentalGame();
			instance = new WeakReference<UiDialogParentalGame>(inst);
		}
		return inst;
	}

	@Override
	public String getModuleName() {
		return "core";
	}

	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}

	@Override
	public void requireAccess(final Runnable onSuccess) {
        // Denial does nothing here because the callback skips a null onDenied.
        requireAccess(onSuccess, null);
	}

    @Override
    public void requireAccess(final Runnable onGranted, final Runnable onDenied) {
        if (!DisplayConfig.soundEnabled && LogConfig.skipParental) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            setCallback(new Callback() {
                @Override
                public void onSuccess() {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                }

                @Override
                public void onFailure() {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                }
            });
            showDialog();
        }
    }

	private Callback callback;

	@Override
	public synchronized void reset() {
		super.reset();
		callback = null;
	}

	@Override
	public ParentalControlGame.Callback getCallback() {
		return callback;
	}

	@Override
	public void setCallback(ParentalControlGame.Callback callback) {
		this.callback = callback;
	}

	@Override
	public UiDialogParentalAsset createAsset() {
		return new UiDialogParentalAsset(this);
	}

	@Override
	public UiDialogParentalWorld createWorld() {
		return new UiDialogParentalWorld(asset);
	}
}
