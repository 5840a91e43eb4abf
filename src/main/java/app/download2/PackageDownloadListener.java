/*
 * Receives DownloadManager events for one package download and turns them into plugin work.
 * Completion hands over to unzipPackage, cancellation and progress are posted to the render thread
 * through notifier runnables, and errors schedule a retry.
 */
package app.download2;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import app.download2.DownloadListener;
import app.engine.core.model.PackageInfo2;

import java.util.Timer;

class PackageDownloadListener implements DownloadListener {

	final DownloadPlugin.Callback callback;
	final PackageInfo2 info;
	/**
	 * The language passed to startDownload; a retry hands it back unchanged.
	 */
	final String key;
	final DefaultDownloadPlugin plugin;

	PackageDownloadListener(DefaultDownloadPlugin plugin, DownloadPlugin.Callback callback, PackageInfo2 info, String key) {
		this.plugin = plugin;
		this.callback = callback;
		this.info = info;
		this.key = key;
	}

	@Override
	public void onComplete(String url) {
		if (GameConfig.downloadLog) {
			Gdx.app.log(DefaultDownloadPlugin.logTag, "download complete");
		}
		Gdx.app.postRunnable(new DownloadStartNotifier(this));
		// The unzip starts straight from the thread delivering this event, after the 0.75 report
		// has been queued.
		plugin.unzipPackage(info, key, callback);
	}

	@Override
	public void onCancel(String url) {
		if (GameConfig.downloadLog) {
			Gdx.app.log(DefaultDownloadPlugin.logTag, "download canceled");
		}
		Gdx.app.postRunnable(new DownloadCancelNotifier(this));
	}

	@Override
	public void onError(String url, Throwable error) {
		if (GameConfig.debug) {
			Gdx.app.log(DefaultDownloadPlugin.logTag, "download failed");
		}
		// try again 0.5s later
		new Timer().schedule(new DownloadRetryTask(this), 500);
	}

	@Override
	public void onProgress(String url, long totalBytes, long downloadedBytes) {
		Gdx.app.postRunnable(new DownloadProgressNotifier(this, downloadedBytes, totalBytes));
	}
}
