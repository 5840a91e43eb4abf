/*
 * Halts and continues a running thing and reports whether it is halted.
 */
package app.action;

public interface Pausable {

    void pause();

    void resume();

    boolean isPaused();
}
