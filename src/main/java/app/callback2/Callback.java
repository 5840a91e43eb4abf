package app.callback2;

/**
 * `callback` is how we know when the specified action completed and
 * whether an error occurred i.e., success vs. error.
 *
 */
public interface Callback {
    /**
     * Receives the error that ended the action. onSuccess carries no result.
     */
    void onFailure(Throwable t);
    void onSuccess();

    /**
     * Told as loading goes on: current of total items are done.
     */
    default void onProgress(int current, int total) {
    }
}
