package async.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The hub's default delegate: disk work on a small thread pool, main-thread work on the main looper.
 */
public class DefaultTaskExecutor extends TaskExecutor {

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);

    private volatile Handler mainHandler;

    @Override
    public void executeOnDiskIo(Runnable runnable) {
        diskIO.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
