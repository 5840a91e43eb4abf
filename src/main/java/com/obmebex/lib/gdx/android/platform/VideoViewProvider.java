/*
 * Finds the video view in the game activity's current layout by resource id and casts it; the
 * result is null if the layout has no such view.
 */
package com.obmebex.lib.gdx.android.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.gdx.video.VideoView;
import com.obmebex.lib.payment.R;

import app.engine.core.platform.VideoPlugin;

public class VideoViewProvider implements VideoPlugin {

	@Override
	public VideoView getVideoView() {
		return (VideoView) ((GdxAndroidApplication) Gdx.app).getActivity().findViewById(R.id.video_view);
	}
}
