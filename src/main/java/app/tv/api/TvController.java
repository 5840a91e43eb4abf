package app.tv.api;

import com.obmebex.gdx.tv.manager.BaseTVIM;

/**
 * The TV remote play of one kind of pane: it makes the pane's focus manager (TvManagerFactory)
 * and sets it going once the pane is ready.
 */
public interface TvController {

    /** Whether the pane (or world) takes remote input now. */
    boolean isActive(Object pane);

    /** Puts the focus back to its start and holds the keys. */
    void resetTvim(BaseTVIM tvim);

    /** The pane's start_tvim_interaction: the focus manager starts taking keys. */
    void onTvimStart(BaseTVIM tvim);
}
