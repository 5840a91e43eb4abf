package com.obmebex.lib.gdx.core.rad;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

import ext.framework.gdx.asset.AssetLoadListener;

import java.util.List;

/**
 * Assets of a RadGame. The shared navigation images of RadWorld (locale.txt, hint.skel,
 * loading.skel) sit in baseDir, the core UI folder; common ones in the shared UI folder.
 */
public class RadAsset extends JadeAsset {

    public final String baseDir;

    public RadAsset(JadeGame<?, ?> game) {
        this(game, Files.FileType.Local);
    }

    public RadAsset(JadeGame<?, ?> game, Files.FileType type) {
        super(game, type);
        this.baseDir = coreUiBasePath;
    }

    public String getCommonDir() {
        return sharedUiBasePath;
    }

    /**
     * RadWorld.markEntitiesReady adds the hint skeleton to every game, and its buttons (more apps, complaint, restore,
     * user center) take their images from locale.txt: they load with the game's own assets.
     */
    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> list = super.getExtraAssetInfos();
        list.add(new JadeAssetInfo("rad_hint", "SPINE", "//" + baseDir + "/hint.skel"));
        list.add(new JadeAssetInfo("rad_locale", "ATLAS", "//" + baseDir + "/locale.txt"));
        return list;
    }

    /**
     * Loads every asset of the game, then tells the listener.
     */
    public void load(final AssetLoadListener listener) {
        loadAll(listener::onSuccess);
    }
}
