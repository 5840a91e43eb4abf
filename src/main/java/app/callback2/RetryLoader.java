package app.callback2;

/**
 * `RetryLoader`'s load method takes in a `Callback` and reports the result
 * through `Callback.onSuccess` or `Callback.onFailure`.
 */
public interface RetryLoader {

    int DEFAULT_RETRIES = 3;
    int DEFAULT_BATCH = 2;

    /**
     * Reports each attempt's outcome through exactly the given callback.
     */
    void load(Callback callback);

}
