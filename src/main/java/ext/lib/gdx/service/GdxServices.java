package ext.lib.gdx.service;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;

/**
 * Services of the running game that code outside the engine looks up; each is null until its provider sets it.
 */
public class GdxServices {

    /** Tells which content pane is active; set by the host that shows panes. */
    public static PaneManager paneManager;

    public interface PaneManager {

        /** The content pane the user now sees, or null. */
        BaseContentPane getActivePane();
    }
}
