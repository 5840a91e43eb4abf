/*
 * Shows a pane that starts the first animation of its first Spine skeleton when created and ends
 * itself once the world reports ready after start. Ending fires a "finish" event and then passes
 * the report from getFinishData to world.goNext. This finish does not call
 * BaseInteractionPane.finish, so world.disableInput is not called on this path.
 */
package com.obmebex.ai.chinese.gdx.view.pane.animation;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

public class AnimationQuestionPane extends BaseInteractionPane {

    public AnimationQuestionPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld paneWorld) {
        super(gameArguments, assetInfos, paneWorld);
    }

    @Override
    public void finish() {
        triggerEvent("finish", new String[0]);
        world.goNext(getFinishData());
    }

    @Override
    public void create() {
        super.create();
        // Index 0 picks the first name in the skeleton's animation name array.
        playAnimation(0);
    }

    // Plays the animation at that index of the pane's first skeleton.
    private void playAnimation(int index) {
        // Only the first SpineAnimationEntity in getEntities order is played, and the loop returns
        // right after it. A pane with no such entity plays nothing.
        for (Entity entity : getEntities()) {
            if (entity instanceof SpineAnimationEntity) {
                SpineAnimationEntity spine = (SpineAnimationEntity) entity;
                spine.playAnimation(spine.getAnimationNames()[index]);
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // finish is not called directly; it runs inside the runWhenReady callback, so the pane
        // leaves only after the world fires that callback.
        world.runWhenReady(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
