/*
 * Reads the heap through Runtime; used memory is total minus free, with each value sampled at the
 * moment of the call.
 */
package engine.framework.core.runtime;

/** The Java heap of this process, in bytes. */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getUsedMemory() {
        return getTotalMemory() - getFreeMemory();
    }
}
