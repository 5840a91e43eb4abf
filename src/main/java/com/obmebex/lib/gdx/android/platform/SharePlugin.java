/*
 * Opens a shared world URL by handing the current activity and the URL to the ShareManager
 * singleton, doing nothing when no libGDX application exists.
 */
package com.obmebex.lib.gdx.android.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;

import app.download2.WorldNames;
import engine.game.extension.share.ShareManager;

public class SharePlugin implements WorldNames {

    @Override
    public void openWorld(String url) {
        if (Gdx.app == null) {
            return;
        }
        ShareManager.getInstance().open(((GdxAndroidApplication)Gdx.app).getActivity(), url);
    }
}
