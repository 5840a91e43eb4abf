package ext.core.app.base.flags.debug;

/**
 * Debug switches of the pane engine: recording writes the recorded action ids to the log when a
 * pane world is disposed.
 */
public class DebugFlags {

    public static boolean recording = false;
}
