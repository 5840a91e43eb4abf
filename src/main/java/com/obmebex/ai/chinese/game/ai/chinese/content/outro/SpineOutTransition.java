/*
 * Plays a closing Spine animation on the last pane in sourcePanes and then reports completion. The
 * steps run as one ActionSequence: bring the "spine_out" entity to the top z-order, start the
 * "sound_out" music without waiting, play one animation picked at random from the
 * "spine_out_animations" parameter, hide every entity of the pane, and run finishCallback.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.outro;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.pane.switcher.PaneSwitch;

import java.util.List;

public class SpineOutTransition implements PaneSwitch {

    @Override
    public void switchPanes(List<BaseContentPane> sourcePanes, BaseContentPane targetPane, final Runnable finishCallback) {
        // Only the last pane of the list is animated, so an empty sourcePanes throws
        // IndexOutOfBoundsException before any action is built.
        BaseContentPane outroPane = sourcePanes.get(sourcePanes.size() - 1);

        ActionSequence outroSequence = new ActionSequence();
        outroSequence.add(ActionFactory.setZOrder(Integer.MAX_VALUE, new Entity[]{outroPane.getEntityByName("spine_out")}));
        outroSequence.add(outroPane.getExtendedAction("audio:type=music,identifier=[sound_out],operation=[async],voice=false", new String[0]));
        outroSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) outroPane.getEntityByName("spine_out"), new String[]{RandomUtil.randomItem(outroPane.getParameterArray("spine_out_animations"))}, null));
        outroSequence.add(ActionFactory.hide(outroPane.getEntities().toArray(new Entity[0])));
        outroSequence.add(new ActionCallback() {
            @Override
            public void call() {
                // A null finishCallback is allowed; the sequence then ends after hiding the
                // entities.
                if (finishCallback != null) {
                    finishCallback.run();
                }
            }
        });
        outroSequence.start();
    }

}
