package ext.framework.core.media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the paths of the music tracks open now (counted in the logs)
 */
public final class MusicRegistry {

    public static final List<String> musicPaths = new CopyOnWriteArrayList<>();

    private MusicRegistry() {
    }
}
