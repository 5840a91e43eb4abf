/*
 * Captures the screen into a local file and offers it to other apps through the Android share
 * chooser; shareScreenshot calls share only after the capture callback runs.
 */
package com.obmebex.lib.gdx.android.platform;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.lib.gdx.android.LocalizedMessages;

import app.engine.core.graphics.ScreenshotUtils;
import app.engine.core.platform.ScreenshotService;

public class ScreenshotSharer implements ScreenshotService {

	static final String SCREENSHOT_FILE_NAME = "screenshot.png";

	@Override
	public void share(FileHandle file) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		// The file must lie in a path that the app's FileProvider, registered as the package name
		// plus ".fileprovider", exposes; otherwise getUriForFile throws IllegalArgumentException.
		Uri imageUri = FileProvider.getUriForFile(((GdxAndroidApplication) Gdx.app).getActivity(),
				((GdxAndroidApplication) Gdx.app).getActivity().getPackageName() + ".fileprovider", file.file().getAbsoluteFile());
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

		((GdxAndroidApplication) Gdx.app).getActivity().startActivity(Intent.createChooser(shareIntent,
				LocalizedMessages.getInstance().getMessage(LocalizedMessages.SHARE_IMAGE)));
	}

	@Override
	public void shareScreenshot() {
		// Every capture uses the same local file name.
		final FileHandle file = Gdx.files.local(SCREENSHOT_FILE_NAME);
		ScreenshotUtils.takeScreenshot(file, () -> share(file));
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	@Override
	public void dispose() {

	}
}
