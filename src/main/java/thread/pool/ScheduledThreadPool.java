package thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务线程池
 */
public class ScheduledThreadPool extends BaseExecutor {
    private static final String poolName = "scheduled_thread_pool";
    public static int poolSize = 10;
    private static ScheduledThreadPool instance;

    public static ScheduledThreadPool getInstance() {
        if (instance == null) {
            instance = new ScheduledThreadPool();
        }
        return instance;
    }

    @Override
    ExecutorService createExecutor() {
        // The schedule methods below cast the executor to ScheduledExecutorService, so it must
        // stay a scheduled executor.
        return Executors.newScheduledThreadPool(poolSize, NamedThreadFactory.create(poolName));
    }

    /**
     * Arguments pass straight through: delay is the gap between the end of one run and the start
     * of the next. A run that throws stops later runs.
     */
    public void scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        ((ScheduledExecutorService) executor).scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
    }

    /**
     * Here period is the time between run starts. A run that throws stops later runs.
     */
    public void scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        ((ScheduledExecutorService) executor).scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }
}
