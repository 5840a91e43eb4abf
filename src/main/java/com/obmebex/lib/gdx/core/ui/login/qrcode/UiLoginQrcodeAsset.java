/*
 * Gives the QR login screen a JadeAsset that resolves its files as libGDX Local files.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

public class UiLoginQrcodeAsset extends JadeAsset {

    public UiLoginQrcodeAsset(JadeGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }
}
