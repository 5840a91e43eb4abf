/*
 * Process-wide entry point for the confirm dialog. getInstance lazily creates one game held
 * through a WeakReference, and creates a new one after the old one has been collected. Each show
 * method puts a variant name, plus the message for the default variant, into the argument array,
 * stores the callback and shows the dialog. UiDialogConfirmWorld later reads the callback and the
 * cancelled flag, and dispose drops the callback.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.gdx.game.type.ConfirmGame;

import java.lang.ref.WeakReference;

public class UiDialogConfirmGame extends ConfirmGame<UiDialogConfirmWorld, UiDialogConfirmAsset> {

    public static final String DEFAULT = "default";
    public static final String HUAWEIEDU = "huaweiedu";
    public static final String DOWNLOAD_USING_DATA_STREAM = "download_using_data_stream";
    public static final String LOGOUT = "logout";

    private static WeakReference<UiDialogConfirmGame> instance = null;

    /**
     * Set only through setCancelled and never cleared in this class; when true,
     * UiDialogConfirmWorld.init hides the cancel button and centers the confirm button.
     */
    private boolean cancelled;
    private Callback callback;

    public static UiDialogConfirmGame getInstance() {
        UiDialogConfirmGame instance = UiDialogConfirmGame.instance == null ? null : UiDialogConfirmGame.instance
                .get();
        // Both a reference that was never set and one that was cleared lead to a new instance,
        // which replaces the stored reference.
        if (instance == null) {
            instance = new UiDialogConfirmGame();
            UiDialogConfirmGame.instance = new WeakReference<UiDialogConfirmGame>(instance);
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "core";
    }

    public void showDefault(String message, Callback callback) {
        // The message travels as the second argument, after the variant name.
        showDialog(new String[] {DEFAULT, message}, callback);
    }

    public void showHuaweiEdu(Callback callback) {
        showDialog(new String[] {HUAWEIEDU}, callback);
    }

    public void showDownloadDialog(Callback callback) {
        showDialog(new String[] {DOWNLOAD_USING_DATA_STREAM}, callback);
    }

    public void showLogout(Callback callback) {
        showDialog(new String[] {LOGOUT}, callback);
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        this.callback = null;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCancelled() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void showDialog(String[] argument, Callback callback) {
        this.setNames(argument);
        this.setCallback(callback);
        this.show();
    }

    @Override
    public UiDialogConfirmAsset createAsset() {
        return new UiDialogConfirmAsset(this);
    }

    @Override
    public UiDialogConfirmWorld createWorld() {
        return new UiDialogConfirmWorld(this.asset);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
