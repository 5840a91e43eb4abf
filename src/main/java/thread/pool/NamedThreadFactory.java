/*
 * Creates non-daemon, normal-priority threads inside a ThreadGroup named after the pool, with a
 * per-factory thread counter. The prefix number comes from a counter shared by all factories. So
 * the first factory built gets "pool-1-thread-", and its second thread is "pool-1-thread-2",
 * whichever pool builds it; thread names never include the group name.
 */
package thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final String defaultName = "custom";
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    private NamedThreadFactory() {
        this(null);
    }

    private NamedThreadFactory(String groupName) {
        if (groupName == null) {
            groupName = defaultName;
        }
        group = new ThreadGroup(groupName);
        namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    static NamedThreadFactory create() {
        return new NamedThreadFactory();
    }

    static NamedThreadFactory create(String groupName) {
        return new NamedThreadFactory(groupName);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        if (runnable == null) {
            throw new RuntimeException("runnable cannot be null");
        }

        // Stack size 0 leaves the JVM default in place.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        // new Thread inherits daemon status and priority from the creating thread, so both are
        // reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
