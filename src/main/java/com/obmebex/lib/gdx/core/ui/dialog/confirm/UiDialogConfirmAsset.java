/*
 * Supplies the confirm dialog's asset list, loaded as local files. It combines the base
 * DialogAsset extras with the atlases listed in static.txt.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.AssetResolver;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.util.List;

public class UiDialogConfirmAsset extends DialogAsset {

    private static String[] messageImages = new String[] {
        "message1.png",
        "message2.png"
    };

    public UiDialogConfirmAsset(DialogGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }

    @Override
    public List<AssetEntry> getExtraAssets() {
        List<AssetEntry> assets = super.getExtraAssets();
        assets.addAll(AssetResolver.atlasFiles("static.txt"));

        // The two message images are resolved only when DisplayConfig.channelName equals this one
        // channel name; every other channel skips them.
        if(DisplayConfig.channelName.equals("aienglish")) {
            for (String imagePath : messageImages) {
                assets.addAll(AssetResolver.imageFiles(imagePath));
            }
        }

        return assets;
    }
}
