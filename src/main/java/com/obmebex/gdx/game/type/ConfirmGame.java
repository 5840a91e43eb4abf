package com.obmebex.gdx.game.type;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

/**
 * A dialog that asks the user to confirm or cancel; its names pick the variant shown.
 */
public abstract class ConfirmGame<W extends DialogWorld, A extends DialogAsset> extends DialogGame<W, A> {

    public interface Callback {

        void onConfirm();

        void onCancel();
    }

    public interface Listener extends Callback {
    }

    public abstract void showDialog(String[] names, Callback callback);

    public abstract void setCallback(Callback callback);

    public void setNames(String... names) {
        setArguments(names);
    }
}
