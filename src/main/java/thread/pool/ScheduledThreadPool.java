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
     * Arguments pass straight through: interval is the initial delay, and delay is the gap between
     * the end of one run and the start of the next. A run that throws stops later runs.
     */
    public void scheduleWithFixedDelay2(Runnable runnable, long interval, long delay, TimeUnit unit) {
        ((ScheduledExecutorService) executor).scheduleWithFixedDelay(runnable, interval, delay, unit);
    }

    /**
     * Here interval is the initial delay and delay is the period between run starts. A run that
     * throws stops later runs.
     */
    public void scheduleAtFixedRate2(Runnable runnable, long interval, long delay, TimeUnit unit) {
        ((ScheduledExecutorService) executor).scheduleAtFixedRate(runnable, interval, delay, unit);
    }
}
