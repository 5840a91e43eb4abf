/*
 * Base behavior for quiz panes: on start it plays the instruction voice, then unlocks the confirm
 * and speaker buttons held in the shared "background_ui" pane. On finish it plays an optional
 * finish sound and routes the pane through a transition before the parent finish runs. The
 * background UI pane uses InstantPaneTransition, while every other pane gets AnswerFeedback, which
 * calls the pane's checkAnswer and the voice helpers defined here. Subclasses call
 * refreshBackgroundUi after a move and use the object helpers to map a zero-based object number to
 * asset keys.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base;

import com.obmebex.ai.chinese.content.pane.BaseAiChineseCommonPane;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizWorld;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.feedback.AnswerFeedback;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.ui.UiPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.media.ManagedSound;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import ext.lib.app.core.game.pane.extension.VoiceKeys;
import app.pane.transition.InstantPaneTransition;
import app.pane.transition.PaneTransition;
import app.action.Action;
import app.action.timed.RepeatAction;
import engine.framework.util.text.format.StringFormatter;

public class BaseAiChineseQuizPane extends BaseAiChineseCommonPane {
    public static final String BACKGROUND_UI_UNIQUE_ID = "background_ui";

    public BaseAiChineseQuizPane(String[] gameInfo, JadeAssetInfo[] extendedAsset, BasePaneWorld world) {
        super(gameInfo, extendedAsset, world);
    }

    @Override
    public void create() {
        super.create();
        // Only the first value of "has_choice_voice" is read, and only the exact string "false"
        // turns the automatic word voice off. Each entity the "create" name filter finds is cast
        // to BaseTouchEntity.
        if (hasParameter("has_choice_voice") && getParameterArray("has_choice_voice")[0].equals("false")) {
            for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create")) {
                ((BaseTouchEntity) entity).setAutoWordVoice(false);
            }
        }
    }

    /**
     * Looks up the finish voice for the current pane's first game argument. When the resolved
     * "voice_question:" key is missing from the assets, it returns a NoOpAction, so callers can
     * append the result without checking.
     */
    public final AudioSequenceAction finishVoiceAction() {
        String instruction = joinVoiceKey(world.getCurrentPane().getGameArguments()[0], "finish", null);
        String musicKey = VoiceKeys.resolve("voice_question:" + instruction);

        if (world.getAsset().hasVoiceKey(musicKey)) {
            return getExtendedAction(
                    "audio:type=music_sequence,identifier=[voice_question:?]",
                    instruction);
        }
        return new NoOpAction();
    }

    /** Plays the pane's sound "sound_<name>" (e.g. sound_star, sound_incorrect) from its asset table. */
    public AudioSequenceAction createSoundAction(String name) {
        return Audio.create((ManagedSound) getAudio("sound_" + name));
    }

    public String getInstructionKey() {
        // Example: a first game argument of "lesson" gives "lesson_instruction", the key onStart
        // plays.
        return gameArguments[0] + "_instruction";
    }

    protected final void refreshBackgroundUi() {
        UiPane uiPane = (UiPane) world.findPane("background_ui");
        uiPane.showConfirmHint();

        // Only with the TV component: focus moves to the confirm button, and every started
        // RepeatAction tagged "checkTimer" is stopped.
        if (world.isTvComponentPresent()) {
            ((FocusManager) world.getComponent(FocusTarget.class)).clearFocus();

            ((FocusManager) world.getComponent(FocusTarget.class)).requestFocus(uiPane.getEntityByName("create_confirm"));

            for (Action action : world.getActionManager().getStartedActions()) {
                if (action instanceof RepeatAction) {
                    RepeatAction repeatAction = ((RepeatAction) action);
                    if ("checkTimer".equals(repeatAction.getTag())) {
                        action.stop(world.getActionManager());
                    }
                }
            }
        }


        // With the game's feature flag on, the confirm click handler runs directly, without a
        // touch.
        if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
            uiPane.onConfirmClicked();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!getGameInfoValue().getType().equals("ui")) {
            ActionSequence actions = new ActionSequence();
            actions.append(
                    getExtendedAction(
                            "audio:type=music_sequence,identifier=[voice_question:?]",
                            getInstructionKey()
                    ));
            actions.append(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    UiPane uiPane = (UiPane) world.findPane("background_ui");
                    uiPane.getEntityByName("create_confirm").setEnabled(true);
                    uiPane.getEntityByName("create_speaker").setEnabled(true);
                }
            }));

            AudioSequenceAction audioAction = world.createActionForPath("*/start_tvim_interaction");
            if (audioAction != null) {
                actions.append(audioAction);
            }
            actions.start();
        }
    }

    /**
     * Maps a zero-based number to "object_<number+1>", replaced by the asset value of
     * "object_<number+1>_name" when present. Number 0 gives "object_1" or the value of
     * "object_1_name".
     */
    protected final String getObjectName(int number) {
        //object_1_name
        String entityName = "object_" + (number + 1);
        if (world.getAsset().getValue(StringFormatter.format("object_%d_name", number + 1)) != null) {
            entityName = world.getAsset().getValue(StringFormatter.format("object_%d_name", number + 1));
        }

        return entityName;
    }

    protected final String getObjectVoiceKey(int number) {
        // The book id is the third "_"-separated token of the first game argument with "book"
        // removed, so any other form throws. Example: "a_b_book35" gives 35, which is above 30, so
        // number 0 returns "voice_question:a_b_book35object_1". For ids up to 30 the default is
        // "voice_question:<arg>_object_<n>", kept when "system_common_voice" is set. Otherwise a
        // named object prefers "voice_zh:<name>" if that music exists, else
        // "voice_question:<arg>_<name>".
        int bookId = Integer.parseInt(gameArguments[0].split("_")[2].replace("book", ""));
        if (bookId > 30) {
            return "voice_question:" + gameArguments[0] + "object_" + (number + 1);
        }
        String entityName;
        entityName = "voice_question:" + gameArguments[0] + "_object_" + (number + 1);
        if (world.getAsset().getValue("system_common_voice") != null) {
            return entityName;
        }

        if (world.getAsset().getValue(StringFormatter.format("object_%d_name", number + 1)) != null) {
            entityName = "voice_zh:" + world.getAsset().getValue(StringFormatter.format("object_%d_name", number + 1));
            if (world.getAsset().getMusic(VoiceKeys.resolve(entityName)) == null) {
                entityName = "voice_question:" + gameArguments[0] + "_" + world.getAsset().getValue(StringFormatter.format("object_%d_name", number + 1));
            }
        }

        return entityName;
    }

    @Override
    public void finish() {

        AudioSequenceAction finishAction = world.createActionForPath("*/pane_finish");
        if (finishAction != null) {
            finishAction.play();
        }

        PaneTransition<AiChineseQuizWorld> transition;
        if (getPaneUniqueID().equals(BACKGROUND_UI_UNIQUE_ID)) {
            transition = new InstantPaneTransition<>();
        } else {
            transition = new AnswerFeedback<>();
        }

        transition.perform((AiChineseQuizWorld) world, new Runnable() {
            @Override
            public void run() {
                BaseAiChineseQuizPane.super.finish();
            }
        });
    }
}
