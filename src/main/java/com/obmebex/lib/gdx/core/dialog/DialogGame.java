/*
 * Base for popup games. show adds the instance to the launcher's popup list, and finish goes
 * through resetFlags, which removes it from that list and then calls the dismiss listener if one
 * is set. The dismissable flag starts true and is only stored and returned here; nothing in this
 * class reads it.
 */
package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

public abstract class DialogGame<W extends DialogWorld, A extends DialogAsset> extends JadeGame<W, A> {

    private OnDismissListener dismissListener;
    private boolean dismissable = true;

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    @Override
    public void finish() {
        // 弹出框默认有finish触发的时候也自动dismiss
        resetFlags();
    }

    public void resetFlags() {
        GameLauncher.getInstance().removePopup(this);
        // A null listener is allowed, and the popup is still removed from the launcher.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void show() {
        GameLauncher.getInstance().addPopupGame(this);
    }

    /** Whether the launcher holds this dialog as a popup now. */
    public boolean isShowing() {
        return GameLauncher.getInstance().getPopupGames().contains(this);
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnDismissListener {

        void onDismiss();
    }
}
