/*
 * Animates one pair's entrance during the fly-in. After a random delay, BoneFollowAction slides
 * the pair in with the select bound to a card bone. The select's animation is then stopped, the
 * card's attributes are updated, the bone binding is removed and the card is hidden.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;

class SelectCardAnimation extends ActionGroup {

    final SelectCardFlyInAction flyIn;
    final Entity card;
    final Entity select;

    SelectCardAnimation(SelectCardFlyInAction flyIn, AudioSequenceAction[] actions, Entity card, Entity select) {
        super(actions);
        this.flyIn = flyIn;
        this.card = card;
        this.select = select;
    }

    @Override
    protected void buildActions(ActionSequence actionSequence) {
        // Each instance draws its own delay from RandomUtil.randomFloat(1.2f).
        actionSequence.add(ActionFactory.delay(flyIn.pane.world.getTweenManager(), RandomUtil.randomFloat(1.2f)));

        actionSequence.add(new BoneFollowAction(this));

        actionSequence.add(ActionFactory.stopAnimation((SpineAnimationEntity) select));

        actionSequence.add(flyIn.pane.getExtendedAction("entity_attribute:name=?,operation=update", new String[]{flyIn.pane.stripPanePrefix(card.getName())}));

        // The unbinding has to come after BoneFollowAction, whose handler call created the binding
        // for this select name.
        actionSequence.add(flyIn.pane.getExtendedAction("entity_handler:operation=remove_bone_following,name=?", new String[]{flyIn.pane.stripPanePrefix(select.getName())}));

        actionSequence.add(ActionFactory.hide(card));
    }

}
