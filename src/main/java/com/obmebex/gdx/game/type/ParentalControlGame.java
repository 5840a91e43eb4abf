/*
 * A dialog base for a guarded check whose subclasses supply the module and asset type, the
 * callback, and both forms of requireAccess; every run helper sends its runnable through the
 * one-argument form.
 */
package com.obmebex.gdx.game.type;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * The parents' gate: a guarded action runs only once the dialog reports that an adult passed.
 */
public abstract class ParentalControlGame<W extends DialogWorld, A extends DialogAsset> extends DialogGame<W, A> {

    public interface Callback {

        void onSuccess();

        void onFailure();
    }

    public abstract String getModuleName();

    public abstract String getAssetType();

    /**
     * Package name and name come from getModuleName and getAssetType, so a subclass sets both
     * through those two getters.
     */
    @Override
    public String getPackageName() {
        return getModuleName();
    }

    @Override
    public String getName() {
        return getAssetType();
    }

    public abstract void requireAccess(Runnable onGranted);

    public abstract void requireAccess(Runnable onGranted, Runnable onDenied);

    public abstract Callback getCallback();

    public abstract void setCallback(Callback callback);

    /**
     * Each run helper passes only an on-granted runnable, so none of them has a denied branch.
     */
    public void runVerified(Runnable runnable) {
        requireAccess(runnable);
    }

    public void runAfterVerification(Runnable runnable) {
        requireAccess(runnable);
    }

    public void runGuarded(Runnable runnable) {
        requireAccess(runnable);
    }

    public void showDialog() {
        show();
    }

    /**
     * Makes the gate start afresh the next time it is shown.
     */
    public synchronized void reset() {
        // resetWorld is called only while a world exists.
        if (world != null) {
            resetWorld();
        }
    }
}
