/*
 * Process-wide TaskExecutor singleton that forwards every call to a swappable delegate, starting
 * with a DefaultTaskExecutor. The two static Executor adapters look up the singleton on each
 * execute, so a delegate installed later through setDelegate also governs them.
 */
package async.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TaskExecutorHub extends TaskExecutor {
    private TaskExecutorHub() {}

    /**
     * Volatile so the unlocked fast-path read in getInstance sees a fully constructed hub.
     */
    private static volatile TaskExecutorHub instance;

    @NonNull
    private static final Executor MAIN_THREAD_EXECUTOR =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    getInstance().postToMainThread(command);
                }
            };

    @NonNull
    private static final Executor DISK_IO_EXECUTOR =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    getInstance().executeOnDiskIo(command);
                }
            };

    /**
     * Kept separately so setDelegate(null) can restore it.
     */
    @NonNull
    private TaskExecutor defaultDelegate = new DefaultTaskExecutor();

    @NonNull private TaskExecutor delegate = defaultDelegate;

    @NonNull
    public static Executor getDiskIoExecutor() {
        return DISK_IO_EXECUTOR;
    }

    @NonNull
    public static TaskExecutorHub getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the second null test stops two threads that both missed the fast
        // path from each creating a hub.
        synchronized (TaskExecutorHub.class) {
            if (instance == null) {
                instance = new TaskExecutorHub();
            }
        }
        return instance;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return MAIN_THREAD_EXECUTOR;
    }

    /**
     * Passing null reverts to the default delegate rather than storing null, so forwarding calls
     * always have a target.
     */
    public void setDelegate(@Nullable TaskExecutor taskExecutor) {
        delegate = taskExecutor == null ? defaultDelegate : taskExecutor;
    }

    @Override
    public void executeOnDiskIo(Runnable runnable) {
        delegate.executeOnDiskIo(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
