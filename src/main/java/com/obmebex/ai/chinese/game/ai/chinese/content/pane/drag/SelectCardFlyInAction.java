/*
 * Builds the entrance DragWordPane uses when its transition_in parameter is fly. It queues one
 * SelectCardAnimation per create_select entity.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.function.ActionCallback;

import java.util.List;

class SelectCardFlyInAction extends ActionCallback {

    final DragWordPane pane;

    SelectCardFlyInAction(DragWordPane pane, AudioSequenceAction... actions) {
        super(actions);
        this.pane = pane;
    }

    @Override
    protected void buildActions(ActionList actions) {
        List<Entity> answers = EntityUtil.filterEntitiesByName(pane.getPaneEntities(), "create_select");

        for(int i = 0; i < answers.size(); i++){
            Entity card = answers.get(i);
            // Each create_select entity goes in as SelectCardAnimation's card, and its entity data
            // goes in as that animation's select.
            Entity select = (Entity)card.getEntityData();
            // Hidden right away, so it does not show before its own animation begins.
            card.setVisible(false);

            actions.add(new SelectCardAnimation(this,
                    new AudioSequenceAction[0],
                    card,
                    select
            )
            );
        }
    }
}
