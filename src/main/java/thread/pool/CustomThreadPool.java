/*
 * Lazily created shared ThreadPoolExecutor whose sizes come from the public static fields. Those
 * fields are read once, when the first getInstance builds the pool, so later changes have no
 * effect.
 */
package thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池
 */
public class CustomThreadPool extends BaseExecutor {
    private static final String poolName = "custom_thread_pool";
    public static int corePoolSize = 10;
    public static int maxPoolSize = 20;
    public static long keepAliveTime = 60;
    private static CustomThreadPool instance;
    public static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public static CustomThreadPool getInstance() {
        if (instance == null) {
            instance = new CustomThreadPool();
        }
        return instance;
    }

    @Override
    ExecutorService createExecutor() {
        // The queue is unbounded, so tasks beyond the busy core threads wait in it instead of
        // starting threads up to maxPoolSize.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, keepAliveUnit, new LinkedBlockingQueue<Runnable>(), NamedThreadFactory.create(poolName));
    }
}
