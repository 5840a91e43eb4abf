/*
 * Declares the disk-I/O, main-thread check and main-thread post operations that implementations
 * supply; runNowOrPost builds on the last two.
 */
package async.executor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TaskExecutor {
    public abstract void executeOnDiskIo(@NonNull Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMainThread(@NonNull Runnable runnable);

    /**
     * Runs inline on the main thread, else posts.
     */
    public void runNowOrPost(@NonNull Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
