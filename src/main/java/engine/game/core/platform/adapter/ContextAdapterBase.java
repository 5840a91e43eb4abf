package engine.game.core.platform.adapter;

import engine.game.core.platform.ContextPlugin;

/** Base of the platform's ContextPlugin implementations. */
public abstract class ContextAdapterBase implements ContextPlugin {
}
