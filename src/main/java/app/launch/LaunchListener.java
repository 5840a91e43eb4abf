/*
 * Host callbacks used during launch; LaunchHelper calls initialize, the preload methods and
 * onStart.
 */
package app.launch;

public interface LaunchListener {

    void initialize();

    void preloadFromFile();

    void configWebPreloader();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

}
