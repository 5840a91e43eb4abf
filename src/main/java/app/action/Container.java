/*
 * Tests whether the given action is held by this implementor.
 */
package app.action;

public interface Container {

    boolean contains(Object action);
}
