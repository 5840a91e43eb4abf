/*
 * Pane transition for a finished drawbook. perform wires the next button, plays the book pane's
 * finish animations and audio, then shows the button. A tap, or auto play, starts
 * playExitAnimation, which slides the button off, mutes the music, finishes the world and runs the
 * callback given to perform. perform stores world and finishCallback for playExitAnimation, so it
 * must run first. On TV, perform installs the FocusManager that the exit step disables.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.drawbook;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.action.group.ParallelAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.pane.transition.PaneTransition;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;

public class DrawbookIntroAction<T extends AiChineseContentWorld> implements PaneTransition<T> {

    private T world;
    private SpineAnimationEntity nextButton;
    /**
     * Callback given to perform; it may be null and runs as the last exit step.
     */
    private Runnable finishCallback;

    @Override
    public void perform(T world, Runnable callback) {
        this.world = world;
        this.finishCallback = callback;

        this.nextButton = (SpineAnimationEntity) world.getUiLayer().findEntityByName("next_button");
        final Vector2 originPosition = nextButton.getPosition();

        // The button's starting position is kept as its tag; nothing in this class reads it back.
        nextButton.setTag(originPosition);
        nextButton.addTouchHandler(new RotateHandler(0.8f));
        nextButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // Touch is disabled before the exit starts, so a second tap cannot start another
                // exit sequence.
                nextButton.disableTouch();
                playExitAnimation();
            }
        });
        // playExitAnimation casts this FocusTarget component back to FocusManager, so on TV this
        // step has to run before the exit.
        if (GameSettings.launchType == LaunchType.TV) {
            world.setEnabled(true);
            world.putComponent(FocusTarget.class, new FocusManager(world));
        }

        // The drawbook comes from the pane named by getBookName, not from the current pane.
        final SpineAnimationEntity drawbook = (SpineAnimationEntity) world.findPane(world.getBookName()).getEntityByName("drawbook");
        // The cast is needed for createEnterTransition; the enter transition runs before any
        // finish step.
        BaseAiChineseContentPane currentPane = (BaseAiChineseContentPane) world.getCurrentPane();
        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(currentPane.createEnterTransition());
        // Books whose drawbook lacks "drawbook_finish" skip the animations, audio and 0.4 s delay,
        // and go straight to the word-final action.
        if (drawbook.hasAnimation("drawbook_finish")) {
            actionSequence.add(new ParallelAction() {
                @Override
                protected void populate(ActionList actionList) {
                    actionList.add(ActionFactory.setAnimation(drawbook, "idle_remove_drawbook_finish"));
                    // book1_scene1与book1_scene2播放句子读音
                    if (world.getBookName().equals("book1_scene1") || world.getBookName().equals("book1_scene2")) {
                        // The second game argument of the book's pane, with "_sentence" appended,
                        // is passed to the audio action. For example, "apple" becomes
                        // "apple_sentence".
                        actionList.add(world.getCurrentPane().getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                                world.findPane(world.getBookName()).getGameArguments()[1] + "_sentence"));
                    } else {
                        // For every other book, the second game argument is passed unchanged.
                        actionList.add(world.getCurrentPane().getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                                world.findPane(world.getBookName()).getGameArguments()[1]));
                    }
                    actionList.add(ActionFactory.playAnimation(drawbook, "drawbook_finish", false));
                    // An optional companion entity on the book's pane plays the same idle and
                    // finish animations alongside the drawbook.
                    SpineAnimationEntity create_drawbook_function = (SpineAnimationEntity) world.findPane(world.getBookName()).getEntityByName("create_drawbook_function");
                    if (create_drawbook_function != null) {
                        actionList.add(ActionFactory.setAnimation(create_drawbook_function, "idle_remove_drawbook_finish"));
                        actionList.add(ActionFactory.playAnimation(create_drawbook_function, "drawbook_finish", false));
                    }
                }
            });
            actionSequence.add(ActionFactory.delay(world.getGame(), 0.4f));
        }
        // The word-final action is optional; when null, nothing is added.
        AudioSequenceAction wordFinalAction = world.createSingleAction("action_word_final_enhancement/execute");
        if (wordFinalAction != null) {
            actionSequence.add(wordFinalAction);
        }
        // The button plays "appear" and then "idle", and only after that can it be tapped.
        actionSequence.add(ActionFactory.playAnimation(nextButton, new String[]{"appear"}, "idle"));
        // 完成通过点击事件处理，自动播放时直接执行
        if (world.isAutoPlay()) {
            // In auto play, the exit runs right after the button appears; the tap handler stays
            // attached.
            actionSequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    playExitAnimation();
                }
            }));
        }
        actionSequence.start();
    }

    /**
     * Steps run in order: click sound, button slide, hide, mute, world finish, then the stored
     * callback.
     */
    private void playExitAnimation() {
        if (GameSettings.launchType == LaunchType.TV) {
            world.setEnabled(false);
            FocusManager focusTarget = (FocusManager) world.getComponent(FocusTarget.class);
            focusTarget.setInputEnabled(false);
            focusTarget.clearFocus();
        }

        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(((BaseAiChineseContentPane) world.getCurrentPane()).groupAssetValues("click_btn"));
        // The button moves right by one view width from its current X over 0.5 s. For example, X
        // 1000 with width 1280 gives 2280.
        actionSequence.add(new TweenAction(world.getGame(), Tween.to(nextButton, EntityAccessor.X, 0.5f).target(nextButton.getX() + world.getViewWidth())));
        actionSequence.add(ActionFactory.hide(nextButton));
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // Music volume is set to zero before world.finish runs.
                world.getMusic().setVolume(0f);
            }
        }));
        actionSequence.add(world::finish);
        actionSequence.add(new ActionCallback() {
            @Override
            public void execute() {
                if (finishCallback != null) {
                    finishCallback.run();
                }
            }
        });
        actionSequence.start();
    }


}
