package com.obmebex.ai.chinese.gdx.view.pane.animation;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Plays the first animation on create and finishes as soon as the world is ready, without waiting
 * for any touch.
 */
public class AnimationQuestionPane extends BaseInteractionPane {

    public AnimationQuestionPane(String[] skeletonNames, JadeAssetInfo[] assetInfos, BasePaneWorld paneWorld) {
        super(skeletonNames, assetInfos, paneWorld);
    }

    @Override
    public void finish() {
        // This override does not call super.finish(), so world.disableInput() from
        // BaseInteractionPane is not run here.
        triggerEvent("finish", new String[0]);
        world.updateFpsText();
    }

    @Override
    public void create() {
        super.create();
        playAnimation(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        world.runWhenReady(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
