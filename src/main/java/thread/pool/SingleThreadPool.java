/*
 * Lazily created shared pool with one worker thread, so tasks run one at a time in submission
 * order; getInstance returns the same instance after its first call.
 */
package thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程线程池
 */
public class SingleThreadPool extends BaseExecutor {
    private static final String poolName = "single_thread_pool";
    private static SingleThreadPool instance;

    public static SingleThreadPool getInstance() {
        if (instance == null) {
            instance = new SingleThreadPool();
        }
        return instance;
    }

    @Override
    ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(NamedThreadFactory.create(poolName));
    }
}
