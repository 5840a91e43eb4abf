package engine.framework.core.audio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the paths of the native sounds loaded now (counted in the logs)
 */
public final class SoundRegistry {

    public static final List<String> paths = new CopyOnWriteArrayList<>();

    private SoundRegistry() {
    }
}
