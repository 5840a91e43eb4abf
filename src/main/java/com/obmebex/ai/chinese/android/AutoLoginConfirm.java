/*
 * Handles the Huawei edu dialog that opens when auto-login fails. Either answer unsuspends the
 * splash game; confirm retries auto-login with the callback-clearing runnable as its success
 * action and null as its failure runnable, so this retry does not pass the dialog-reopening
 * runnable.
 */
package com.obmebex.ai.chinese.android;

import com.obmebex.gdx.game.type.ConfirmGame;
import com.obmebex.gdx.jade.JadeGame;

class AutoLoginConfirm implements ConfirmGame.Listener {

    final AiChineseAndroidLauncher launcher;
    final JadeGame game;
    final Runnable callback;

    AutoLoginConfirm(AiChineseAndroidLauncher launcher, JadeGame splash, Runnable clearCallback) {
        this.launcher = launcher;
        game = splash;
        callback = clearCallback;
    }

    @Override
    public void onConfirm() {

        game.unsuspend();
        launcher.tryHuaweiAutoLogin(callback, null);
    }

    @Override
    public void onCancel() {

        game.unsuspend();
    }
}
