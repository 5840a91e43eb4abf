package engine.game.extension.share;

import android.app.Activity;

/** Keeps which world each activity shows, for sharing what the user is looking at. */
public class ShareManager {
    private static final ShareManager instance = new ShareManager();
    private final java.util.WeakHashMap<Activity, String> openWorlds = new java.util.WeakHashMap<>();

    public static ShareManager getInstance() {
        return instance;
    }

    public synchronized void open(Activity activity, String worldName) {
        openWorlds.put(activity, worldName);
    }

    public synchronized String getOpenWorld(Activity activity) {
        return openWorlds.get(activity);
    }
}
