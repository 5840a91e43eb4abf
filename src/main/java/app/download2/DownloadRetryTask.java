/*
 * Timer task that restarts the listener's package download, but only while the plugin still marks
 * the install as resumed.
 */
package app.download2;

import java.util.TimerTask;

class DownloadRetryTask extends TimerTask {
	final PackageDownloadListener parent;

	DownloadRetryTask(PackageDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.plugin.resumed) {
			parent.plugin.startDownload(parent.info, parent.key, parent.callback);
		}
	}
}
