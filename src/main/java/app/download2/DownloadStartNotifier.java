/*
 * Runnable posted when a download completes. It reports 0.75, the end of the download's share of
 * progress, before unzip progress takes over.
 */
package app.download2;

import com.obmebex.gdx.event.object.DeltaEvent;

class DownloadStartNotifier implements Runnable {
	final PackageDownloadListener parent;

	DownloadStartNotifier(PackageDownloadListener parent) {
		this.parent = parent;
	}

	public void run() {
		if (parent.callback != null) {
			parent.callback.onProgress(0.75f);
		}
		GameContext.eventBus.post(new DeltaEvent(0.75f));
	}
}
