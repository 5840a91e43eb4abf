/*
 * Lazily created shared pool of poolSize threads (100 unless changed before the first
 * getInstance); extra tasks wait in an unbounded queue, and later changes to poolSize have no
 * effect.
 */
package thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定线程池 (是LinkedBlockingQueue)
 */
public class FixedThreadPool extends BaseExecutor {
    private static final String poolName = "fixed_thread_pool";
    public static int poolSize = 100;
    private static FixedThreadPool instance;

    public static FixedThreadPool getInstance() {
        if (instance == null) {
            instance = new FixedThreadPool();
        }
        return instance;
    }

    @Override
    ExecutorService createExecutor() {
        return Executors.newFixedThreadPool(poolSize, NamedThreadFactory.create(poolName));
    }
}
