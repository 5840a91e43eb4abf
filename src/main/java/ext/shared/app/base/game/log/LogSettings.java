package ext.shared.app.base.game.log;

import com.obmebex.gdx.config.LogConfig;

/**
 * Whether the panes log their life cycle (create, finish, dispose): the app's log switch.
 */
public class LogSettings {

    public static boolean enabled = LogConfig.enabled;
}
