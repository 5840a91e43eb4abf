package ext.core.app.base.flags.debug;

/**
 * switches for debugging runs
 */
public final class DebugFlags {

    /** record the actions a page runs (written out when its world is disposed) */
    public static boolean recording = false;

    private DebugFlags() {
    }
}
