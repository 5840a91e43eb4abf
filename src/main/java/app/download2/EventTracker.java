package app.download2;

import com.obmebex.gdx.log.LogParam;

/** Records an analytics event: a category (the channel), an action and its parameters. */
public interface EventTracker {
	void track(String category, String action, LogParam... params);
}
