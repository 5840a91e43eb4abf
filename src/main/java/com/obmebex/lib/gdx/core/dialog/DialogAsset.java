package com.obmebex.lib.gdx.core.dialog;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * Assets of a dialog game; files are read as local files unless a type is given.
 */
public class DialogAsset extends JadeAsset {

    /**
     * The dialog's asset folder, e.g. "core/ui/dialog/parental".
     */
    protected final String basePath;

    public DialogAsset(JadeGame<?, ?> game) {
        this(game, Files.FileType.Local);
    }

    public DialogAsset(JadeGame<?, ?> game, Files.FileType type) {
        super(game, type);
        this.basePath = getBasePath();
    }
}
