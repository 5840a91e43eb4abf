/*
 * Wraps one ExecutorService per instance, built by the subclass's createExecutor. The instance
 * initializer calls createExecutor before any subclass constructor body runs, so it can rely only
 * on static fields.
 */
package thread.pool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 线程池
 */
public abstract class BaseExecutor implements TaskExecutor{

    final ExecutorService executor;

    {
        executor = createExecutor();
    }

    BaseExecutor() {
    }

    public <T> T submitAndWait(Callable<T> task) {
        Future<T> future = executor.submit(task);
        try {
            // Null comes back both for a task that returns null and when waiting is interrupted or
            // the task throws.
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    abstract ExecutorService createExecutor();

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
