package app.action.actor;

/**
 * action support class which allows to delegate running of an actor
 */
public interface ActorHandler {

    /**
     * dismiss actor action
     *
     * @param name action name
     */
    void stop(String name);

    /**
     * start actor action
     *
     * @param name action name
     * @param args arguments
     */
    void start(String name, String... args);

    /**
     * check if the actor is currently running
     *
     * @param name action name
     * @return whether the action is running
     */
    boolean isActing(String name);

}
