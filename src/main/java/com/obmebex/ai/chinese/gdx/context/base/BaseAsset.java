package com.obmebex.ai.chinese.gdx.context.base;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

import ext.framework.gdx.asset.AssetLoadListener;

/**
 * Assets resolve against local files (FileType.Local).
 */
public class BaseAsset extends RadAsset {

    public BaseAsset(JadeGame<?, ?> context) {
        super(context, Files.FileType.Local);
    }

    @Override
    public void load(final AssetLoadListener listener) {
        if (listener == null) {
            return;
        }
        listener.onSuccess();
    }

    /**
     * Linear scan by exact name. Returns the first match, or null when the list is null, empty or
     * has no match.
     */
    public JadeAssetInfo findAssetInfo(String name) {
        if (this.getAssetInfos() == null || this.getAssetInfos().size() == 0) {
            return null;
        }
        for (JadeAssetInfo info : this.getAssetInfos()) {
            if (info.Name.equals(name)) {
                return info;
            }
        }
        return null;
    }
}
