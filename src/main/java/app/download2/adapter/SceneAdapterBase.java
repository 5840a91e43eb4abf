package app.download2.adapter;

import app.callback2.Callback;
import app.callback2.RetryLoader;

/** Loads the scene packages the server offers; not every build has them. */
public abstract class SceneAdapterBase implements RetryLoader {
	/** Whether this build has a scene package source. */
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void load(Callback callback) {
		callback.onSuccess();
	}
}
