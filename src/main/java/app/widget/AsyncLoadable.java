package app.widget;

public interface AsyncLoadable extends Loadable {

    interface AsyncCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * This overloads Loadable.draw rather than overriding it, because it takes a different
     * callback type. Implementers must provide both.
     */
    void draw(AsyncCallback callback);

}
