/*
 * Runs execute through run and marks the task running only after execute returns; reset clears the
 * flag.
 */
package app.task;

public abstract class AbstractTask implements Task {
    private boolean running;

    public void reset() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        execute();
        running = true;
    }

    public abstract void execute();
}
