package app.world;

/**
 * A world that starts itself once its game has been launched (debug launches): launch on phones, launchForTv on TV.
 */
public interface LaunchableWorld {

    void launch() throws Exception;

    void launchForTv() throws Exception;
}
