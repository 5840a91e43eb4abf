package app.action;

/**
 * starts actions in a context
 */
public final class ActionRunner {

    private ActionRunner() {
    }

    public static <T extends Action> T run(T action, ActionContext context) {
        context.attach(action);
        return action;
    }
}
