/*
 * Installs a package's downloadable content for one language. install unzips a zip that is already
 * stored locally, or downloads it first through DownloadManager; PackageDownloadListener then
 * passes completion on to unzipPackage. Progress is reported as one figure from 0 to 1, with the
 * download mapped onto the first 75% and the unzip onto the rest. A successful unzip writes the
 * marker file that isInstalled checks, then deletes the zip. The resumed flag marks an install in
 * progress; cancel and pause clear it, which also stops pending reconnect and retry timers from
 * restarting the download.
 */
package app.download2;

import app.download2.DownloadListener;
import app.download.DownloadManager;
import app.file2.FileHelper;
import app.engine.core.model.PackageInfo2;
import app.unzip.UnzipListener;
import app.unzip.Unzipper;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.gdx.event.object.DeltaEvent;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载其它包文件.
 * 
 */
public class DefaultDownloadPlugin implements DownloadPlugin {

	public static final String logTag = "DefaultDownloadableContentPlugin";
	private PackageInfo2[] manifests;
	/**
	 * True while an install is active. install checks it to cancel a running install, and the
	 * retry timers check it before restarting a download. It is package-private so
	 * DownloadRetryTask can read it.
	 */
	boolean resumed = false;
	/**
	 * Allows one unzip retry per install. It is reset on success and after the second failure.
	 */
	private boolean unzipRetried = false;

	// 下载占总进度的前 75%, 解压占后 25%
	private static final float downloadWeight = 0.75f;
	private static final float unzipWeight = (1 - downloadWeight);
	/**
	 * Raw download fraction below which progress is stretched by progressSlope, so the first part
	 * of a download moves the bar faster.
	 */
	private static final float progressKnee = 0.05f; // 5% progress begins scaling
	private static final float progressSlope = 2f;

	/**
	 * Example: package "math", version 2 and content zip "en-5.zip" give ossUrl +
	 * "/math/2/package/en-5.zip".
	 */
	private String buildDownloadUrl(PackageInfo2 info, String language) {
		String zipName = buildZipName(info, language);
		return EnvironmentConfig.ossUrl + "/" + info.getPackageName() + "/" + info.getVersion() + "/package/" + zipName;
	}

	/**
	 * Example: content name "en" at content version 5 gives "en-5.zip". Callers pass the content
	 * name, so the download target, the local check in install, the unzip path and deletePackage
	 * all name the same file.
	 */
	private String buildZipName(PackageInfo2 info, String language) {
		return language + "-" + info.getContentVersion(language) + ".zip";
	}

	@Override
	public void cancel() {
		resumed = false;
		if (DownloadManager.getInstance().isDownloading()) {
			if (GameConfig.downloadLog) {
				Gdx.app.log(logTag, "canceling download");
			}
			DownloadManager.getInstance().cancel();
		}
		if (Unzipper.getInstance().isRunning()) {
			if (GameConfig.downloadLog) {
				Gdx.app.log(logTag, "cancelling unzip");
			}
			Unzipper.getInstance().cancel();
		}
	}

	@Override
	public void pause() {
		resumed = false;
		if (DownloadManager.getInstance().isDownloading()) {
			if (GameConfig.downloadLog) {
				Gdx.app.log(logTag, "pausing download");
			}
			DownloadManager.getInstance().pause();
		}
	}

	@Override
	public void resume() {
		resumed = true;
		if (DownloadManager.getInstance().isDownloading()) {
			if (GameConfig.downloadLog) {
				Gdx.app.log(logTag, "resuming download");
			}
			DownloadManager.getInstance().resume();
		}
	}

	/**
	 * Unzips the locally stored zip for the language's content. The listener passes every outcome
	 * to the callback and the event bus through Gdx.app.postRunnable.
	 */
	final void unzipPackage(final PackageInfo2 info, String language, final Callback callback) {
		final String name = info.getContentName(language);
		UnzipListener listener = new UnzipListener() {

			@Override
			public void onComplete(String zipFilePath) {
				if (GameConfig.downloadLog) {
					Gdx.app.log(logTag, "unzip complete");
				}

				// Clears the install state before writing the marker, so a later install call does
				// not cancel anything.
				resumed = false;
				unzipRetried = false;

				try {
					// 创建标记文件
					String resourceMarkerName = getMarkerName(info, name);
					Gdx.files.local(resourceMarkerName).file().createNewFile();

					new File(zipFilePath).delete();
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess();
							}
							GameContext.eventBus.post(new DLCInstallEvent());

						}
					});
				} catch (IOException e) {
					onFailure(zipFilePath, e);
				}
			}

			@Override
			public void onCancel(String zipFilePath) {
				if (GameConfig.downloadLog) {
					Gdx.app.log(logTag, "unzip canceled");
				}
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						if (callback != null) {
							callback.onCancel();
						}
						GameContext.eventBus.post(new DLCInstallEvent(new DLCInstallEvent.DLCInstallCancelledException()));
					}
				});
			}

			@Override
			public void onFailure(String zipFilePath, Throwable error) {
				if (GameConfig.debug) {
					Gdx.app.log(logTag, "unzip failed");
				}
				// delete package and retry once
				GameContext.contextPlugin.showToast("文件解压缩失败");
				// Removes the possibly broken zip, so the retried install finds no local file and
				// downloads it again.
				deletePackage(info, name);
				if (!unzipRetried) {
					unzipRetried = true;
					// Retry: install runs the whole flow again with the same callback.
					// unzipRetried stays true until that attempt succeeds or fails.
					install(info.getPackageName(), language, callback);
				} else {
					// On the second failure both flags are reset so the next install starts fresh,
					// and the error travels in the install event.
					unzipRetried = false;
					resumed = false;
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onCancel();
							}
							GameContext.eventBus.post(new DLCInstallEvent(error));
						}
					});
				}
			}

			@Override
			public void onProgress(String zipFilePath, final int percent) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// Example: unzip at 40 percent gives 0.4 * 0.25 + 0.75 = 0.85.
						float value = toUnzipProgress(percent);
						if (callback != null) {
							callback.onProgress(value);
						}
						GameContext.eventBus.post(new DeltaEvent(value));
					}
				});
			}
		};

		String zipName = buildZipName(info, name);
		// Path of the local-storage file that install checked. A separator is added only when the
		// storage path lacks one.
		String path = Gdx.files.getLocalStoragePath()
				+ (Gdx.files.getLocalStoragePath().endsWith("/") ? "" : "/") + zipName;
		Unzipper.getInstance().unzip(path, listener);
	}

	@Override
	public boolean isInstalled(String packageName, String language) {
		// A package with no content for this language counts as installed. Otherwise the marker
		// file written after a successful unzip must be readable.
		PackageInfo2 info = GameContext.packages.get(packageName);
		String name = info.getContentName(language);

		if (!info.hasContent(language)) {
			return true;
		}

		String resourceMarkerName = getMarkerName(info, name);
		if (FileHelper.isReadable(Gdx.files.local(resourceMarkerName))) {
			return true;
		}

		return false;
	}

	private String getMarkerName(PackageInfo2 info, String name) {
		// Example: content "en" at version 5 gives "en-5.marker.txt"; on the academy channel, with
		// package "math", it gives "math-en-5.marker.txt".
		if (DisplayConfig.channelName.equals("academy")) {
			return info.getPackageName() + "-" + name + "-" + info.getContentVersion(name) + ".marker.txt";
		}
		return name + "-" + info.getContentVersion(name) + ".marker.txt";
	}

	@Override
	public void install(String packageName, String language, Callback callback) {
		PackageInfo2 info = GameContext.packages.get(packageName);
		String name = info.getContentName(language);

		// An install already in progress is cancelled before this one takes over.
		if (resumed) {
			cancel();
		}

		resumed = true;
		// A zip already in local storage skips the download and is unzipped directly.
		if (FileHelper.isReadable(Gdx.files.local(buildZipName(info, name)))) {
			unzipPackage(info, language, callback);
		} else {
			startDownload(info, language, callback);
		}
	}

	void startDownload(final PackageInfo2 info, final String language, final Callback callback) {
		final String name = info.getContentName(language);

		DownloadConnection cloudContainer = GameContext.networkPlugin;
		// A null network plugin is treated as connected.
		if (cloudContainer == null || cloudContainer.isConnected()) {
			final DownloadListener downloadListener = new PackageDownloadListener(this, callback, info, language);
			String zipName = buildZipName(info, name);
			String url = buildDownloadUrl(info, name);

			if (GameConfig.downloadLog) {
				Gdx.app.log(logTag, "download url:" + url);
			}

			// Cancel 重复的下载文件
			if (DownloadManager.getInstance().contains(url)) {
				DownloadManager.getInstance().cancel(url);
			}

			DownloadManager.getInstance().download(url, zipName, downloadListener);
		} else {
			// 如果没有连接上, 5s后重新尝试
			new Timer().schedule(new TimerTask() {
				public void run() {
					if (resumed) {
						startDownload(info, language, callback);
					}
				}
			}, 5000); // 5s
		}
	}

	/**
	 * Takes the content name, like the other zip-name callers. A missing file is left alone.
	 */
	private void deletePackage(PackageInfo2 info, String language) {
		String zipName = buildZipName(info, language);
		if (FileHelper.isReadable(Gdx.files.local(zipName))) {
			Gdx.files.local(zipName).delete();
		}
	}

	/**
	 * Maps the raw download fraction onto overall progress below 0.75. Example: 0.04 gives 0.04 *
	 * 2 * 0.75 = 0.06, and at the knee both branches give 0.075. A fraction of 1.0 gives (0.95 *
	 * 0.9 + 0.1) * 0.75 = 0.716; the 0.75 reported when the download completes closes the rest of
	 * the gap.
	 */
	final float scaleDownloadProgress(float progress) {
		if (progress < progressKnee) {
			return progress * progressSlope * downloadWeight;
		} else {
			return ((progress - progressKnee) * 0.9f + 0.1f) * downloadWeight;
		}
	}

	/**
	 * Takes a percent from 0 to 100 and maps it onto 0.75 to 1.0.
	 */
	private float toUnzipProgress(float progress) {
		return progress / 100 * unzipWeight + downloadWeight;
	}
}
