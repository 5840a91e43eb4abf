/*
 * Reports whether an action or task has run to its end.
 */
package app.action;

public interface Completable {

    boolean isComplete();
}
