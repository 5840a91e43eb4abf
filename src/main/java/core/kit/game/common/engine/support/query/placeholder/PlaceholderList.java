package core.kit.game.common.engine.support.query.placeholder;

import com.obmebex.gdx.entity.Entity;

import lib.engine.app.base.game.pane.entity.container.DataMatcher;

/**
 * The sites of a sentence in order: each takes the card carrying the word it was given.
 */
public class PlaceholderList<P extends Entity, I extends Entity> extends DataMatcher<P, I> {
}
