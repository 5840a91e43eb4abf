/*
 * Moves state on by deltaS seconds within an action context each step.
 */
package app.action;

public interface Updatable {

    void update(ActionContext context, float deltaS);
}
