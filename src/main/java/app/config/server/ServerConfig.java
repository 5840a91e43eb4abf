package app.config.server;

import com.obmebex.lib.gdx.core.EnvironmentConfig;

/**
 * The servers requests go to when they name no host of their own.
 */
public class ServerConfig {

    /** The web API of the environment set with EnvironmentConfig.setEnvironment. */
    public static String getDefaultHost() {
        return EnvironmentConfig.apiUrl;
    }
}
