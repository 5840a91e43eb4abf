/*
 * Tests whether the given object is what this implementor acts on.
 */
package app.action;

public interface Targetable {

    boolean isTarget(Object target);
}
