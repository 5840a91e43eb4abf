/*
 * Runs one pair's entrance inside SelectCardAnimation. Both entities get the hide action and the
 * select field's Spine entity is set to play idle. A pane handler then binds the select field's
 * entity to the att bone of the card field's entity, and both slide horizontally into place.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

class BoneFollowAction extends ActionCallback {

    final SelectCardAnimation animation;

    BoneFollowAction(SelectCardAnimation animation, AudioSequenceAction... actions) {
        super(actions);
        this.animation = animation;
    }

    @Override
    protected void buildActions(ActionList actionList) {
        actionList.add(ActionFactory.hide(new Entity[]{animation.card, animation.select}));
        actionList.add(ActionFactory.playAnimation((SpineAnimationEntity)animation.select,(String [])null, "idle"));

        // The handler receives the select name as name and the card name as target, each with the
        // pane prefix stripped. SelectCardAnimation removes this binding once this action has run.
        actionList.add(animation.flyIn.pane.getExtendedAction("entity_handler:operation=bone_following,name=?,target=?,bone=att",
                new String[]{animation.flyIn.pane.stripPanePrefix(animation.select.getName()), animation.flyIn.pane.stripPanePrefix(animation.card.getName())}));
        // Tween.from starts each entity at its x plus the world's horizontal slide distance and
        // moves it back to that x over 4 seconds. The x is read when buildActions runs.
        actionList.add(new TweenAction(animation.flyIn.pane.world.getTweenManager(), Tween.from(animation.select, EntityAccessor.X, 4.0f).target(animation.select.getX() + animation.flyIn.pane.world.getSlideDistanceX())));
        actionList.add(new TweenAction(animation.flyIn.pane.world.getTweenManager(), Tween.from(animation.card, EntityAccessor.X, 4.0f).target(animation.card.getX() + animation.flyIn.pane.world.getSlideDistanceX())));
    }
}
