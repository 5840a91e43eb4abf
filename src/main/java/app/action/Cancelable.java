/*
 * Lets a running action or task be stopped before it finishes.
 */
package app.action;

public interface Cancelable {

    void cancel();
}
