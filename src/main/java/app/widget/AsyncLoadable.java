package app.widget;

public interface AsyncLoadable extends Loadable {

    interface AsyncCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Starts loading; the callback hears the end.
     */
    void loadAsync(AsyncCallback callback);

}
