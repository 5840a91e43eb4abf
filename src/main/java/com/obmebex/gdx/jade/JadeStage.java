package com.obmebex.gdx.jade;

/**
 * One step of a world's flow. The world (or an action sequence) starts it, it enters, and it
 * ends by calling finish(); whoever started it then goes on.
 */
public class JadeStage {

    protected JadeWorld world;

    protected boolean started;

    protected boolean finished;

    protected boolean disposed;

    /**
     * Told once when this stage finishes.
     */
    private Runnable onFinish;

    /**
     * Starts the stage for its owner (the world it runs in, or that world's game) and enters it. onFinish, when given,
     * runs once the stage finishes.
     */
    public void start(Object owner, Runnable onFinish) {
        if (owner instanceof JadeWorld) {
            this.world = (JadeWorld) owner;
        } else if (owner instanceof JadeGame) {
            this.world = ((JadeGame) owner).getWorld();
        }
        this.onFinish = onFinish;
        this.started = true;
        this.finished = false;
        enter();
    }

    /**
     * What the stage does when it starts; by default the onStart and execute hooks.
     */
    public void enter() {
        onStart();
        execute();
    }

    public void onStart() {
    }

    public void execute() {
    }

    /**
     * Ends the stage once; a second call does nothing.
     */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        Runnable callback = onFinish;
        onFinish = null;
        if (callback != null) {
            callback.run();
        }
    }

    public void nextStage() {
        finish();
    }

    public void proceed() {
        finish();
    }

    public void nextStep() {
        finish();
    }

    public void endGame() {
        finish();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Started and not yet finished.
     */
    public boolean isRunning2() {
        return started && !finished;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public JadeWorld getWorld() {
        return world;
    }

    /**
     * Disposes the stage, then runs the runnable.
     */
    public void disposeThen(Runnable runnable) {
        disposed = true;
        runnable.run();
    }
}
