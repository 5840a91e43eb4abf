/*
 * Load and draw each take a callback with success and failure outcomes.
 */
package app.widget;

public interface Loadable {

    interface LoadCallback {
        void onSuccess();
        void onFailure();
    }

    void load(LoadCallback callback);

    void draw(LoadCallback callback);

}
