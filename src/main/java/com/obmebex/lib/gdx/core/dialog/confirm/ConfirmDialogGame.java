/*
 * Popup base like DialogGame, but with a two-callback listener. dismiss removes the popup and
 * calls onDismiss, while resetFlags removes it and calls onConfirm. finish goes through dismiss,
 * so ending the game counts as a dismissal, not a confirmation.
 */
package com.obmebex.lib.gdx.core.dialog.confirm;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

public abstract class ConfirmDialogGame<W extends ConfirmDialogWorld, A extends ConfirmDialogAsset> extends JadeGame<W, A> {

    private ConfirmListener dismissListener;
    private boolean dismissable = true;

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    @Override
    public void finish() {
        // 弹出框默认有finish触发的时候也自动dismiss
        dismiss();
    }

    /**
     * This is the confirm path. Like dismiss, it removes the popup before notifying, and a null
     * listener just skips the callback.
     */
    public void resetFlags() {
        GameLauncher.getInstance().removePopup(this);
        if (dismissListener != null) {
            dismissListener.onConfirm();
        }
    }

    public void dismiss() {
        GameLauncher.getInstance().removePopup(this);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public ConfirmListener getDismissListener() {
        return dismissListener;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void show() {
        GameLauncher.getInstance().addPopupGame(this);
    }

    public void setDismissListener(ConfirmListener listener) {
        this.dismissListener = listener;
    }

    public interface ConfirmListener {

        void onDismiss();

        void onConfirm();
    }
}
