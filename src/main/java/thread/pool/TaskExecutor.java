/*
 * Common contract of the pools: fire-and-forget execute or blocking submitAndWait.
 */
package thread.pool;

import java.util.concurrent.Callable;

public interface TaskExecutor {

   <T> T submitAndWait(Callable<T> task);

   void execute(Runnable runnable);
}
