/*
 * Runnable posted to the render thread when a package download is cancelled. It tells the
 * listener's callback, if one is set, and posts a cancelled install event.
 */
package app.download2;

import com.obmebex.gdx.event.object.DLCInstallEvent;

class DownloadCancelNotifier implements Runnable {
	final PackageDownloadListener parent;

	DownloadCancelNotifier(PackageDownloadListener parent) {
		this.parent = parent;
	}

	public void run() {
		if (parent.callback != null) {
			parent.callback.onCancel();
		}
		GameContext.eventBus.post(new DLCInstallEvent(new DLCInstallEvent.DLCInstallCancelledException()));
	}
}
