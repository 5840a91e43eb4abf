/*
 * Replays the v_1 prompt when the speaker is tapped. While the voice runs, the scene world talks
 * and the speaker loops its speaker animation. When the voice ends, talking stops and the speaker
 * returns to a looping idle.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class PromptEndListener extends BaseTouchHandler<SpineAnimationEntity> {
    final Book1Page1QuestionWorld.PromptAction promptAction;

    PromptEndListener(Book1Page1QuestionWorld.PromptAction promptAction) {
        this.promptAction = promptAction;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        // Every tap starts a new playback, and the world is reached through the stage each time.
        promptAction.getQuestionWorld().playVoice("v_1").onComplete(() ->{
            promptAction.getQuestionWorld().sceneWorld.stopTalk();
            promptAction.getQuestionWorld().speakerAnimation.playAnimation("idle", true);
        });
        promptAction.getQuestionWorld().sceneWorld.startTalk();
        promptAction.getQuestionWorld().speakerAnimation.playAnimation("speaker", true);
    }
}
