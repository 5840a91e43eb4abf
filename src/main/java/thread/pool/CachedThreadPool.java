/*
 * Lazily created shared pool that starts threads on demand and reuses idle ones, with no upper
 * bound on thread count. getInstance returns the same instance after its first call.
 */
package thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存线程池，重用之前可用的线程
 */
public class CachedThreadPool extends BaseExecutor {
    private static final String poolName = "cached_thread_pool";
    private static CachedThreadPool instance;

    public static CachedThreadPool getInstance() {
        if (instance == null) {
            instance = new CachedThreadPool();
        }
        return instance;
    }

    @Override
    ExecutorService createExecutor() {
        return Executors.newCachedThreadPool(NamedThreadFactory.create(poolName));
    }
}
