/*
 * A Runnable that can also report whether it is running.
 */
package app.task;

public interface Task extends Runnable {
    boolean isRunning();

    @Override
    void run();
}
