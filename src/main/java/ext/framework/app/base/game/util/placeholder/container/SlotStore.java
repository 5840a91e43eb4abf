package ext.framework.app.base.game.util.placeholder.container;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.entity.Entity;

/**
 * The rule of the word-drag pane: a site takes a card as the right one when the word the site
 * expects (its data) is the word the card reads out (its voice).
 */
public class SlotStore<P extends Entity, I extends BaseTouchEntity> implements PlaceholderContainer.Rule<P, I> {

    @Override
    public boolean accepts(P placeholder, I item) {
        Object word = placeholder.getEntityData();
        return word != null && word.equals(item.getVoiceName());
    }
}
