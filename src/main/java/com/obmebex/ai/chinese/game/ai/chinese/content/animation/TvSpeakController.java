/*
 * Drives a speaker animation on an attachment entity to match the world's current audio playback.
 * Each update checks whether audio is playing and whether any of its file paths mentions
 * instruction; the speaking flag makes start and stop run only once per change of state. On a TV
 * launch, start fades the entity in, turns off and resets the current content pane's instruction
 * handler, re-enables it through a callback after the speaker step, and tags the entity with
 * tv_speak. Stop reads that tag, may run the start_tvim_interaction action, then fades out and
 * returns to idle. On other launch types, start and stop only switch between the looping speaker
 * and idle animations.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import app.animation.behavior.Updatable;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import aurelienribon.tweenengine.Tween;

import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视机讲话
 */
public class TvSpeakController implements Updatable {

    /**
     * True between a start and a stop, which keeps startSpeaking and stopSpeaking from running
     * again on every frame while the state holds.
     */
    private boolean speaking;

    /**
     * 动画切入
     */
    private void startSpeaking(final BaseAttachmentEntity entity ) {

        if (GameSettings.launchType == LaunchType.TV) {

            if (entity.getWorld() instanceof BaseAiChineseGameWorld &&
                    ((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane() instanceof BaseAiChineseContentPane) {
                ((BaseAiChineseContentPane) ((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane()).getInstructionEventHandler().setEnabled(false);
                ((BaseAiChineseContentPane) ((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane()).getInstructionEventHandler().reset();
            }

            // The sequence shows the entity, sets alpha to 0, fades it to 1 over 0.3 s and plays
            // speaker. Its final callback re-enables the handler turned off above, but only if the
            // current pane is still a content pane.
            ActionSequence action = new ActionSequence();
            action.add(ActionFactory.show(entity));
            action.add(ActionFactory.setAlpha(entity , 0));
            action.add(new TweenAction(entity.getWorld().getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(1)));
            action.add(ActionFactory.playAnimation((SpineAnimationEntity)entity , null , "speaker"));
            action.add(new ActionCallback() {
                @Override
                public void call() {
                    if (entity.getWorld() instanceof BaseAiChineseGameWorld &&
                            ((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane() instanceof BaseAiChineseContentPane) {
                        ((BaseAiChineseContentPane) ((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane()).getInstructionEventHandler().setEnabled(true);
                    }
                }
            });
            action.execute();

            // stopSpeaking reads this tag to decide whether to launch the interaction action; the
            // value is classified from the audio playing at the moment speaking starts.
            entity.setProperty("tv_speak" ,
                    isInstructionContent(entity) ?
                            "tv_instruction" : "tv_other");

        } else {
            entity.setAnimation("speaker" , true);
            entity.play();
        }
    }

    @Override
    public void update(Entity entity, float delta) {

        // 开始说话
        if (((BaseWorld)entity.getWorld()).logBuildInfo().isPlaying() && !speaking && hasInstruction(entity)) {

            speaking = true;
            startSpeaking( (BaseAttachmentEntity)entity );
        }
        // 结束说话
        else if (speaking && (!((BaseWorld)entity.getWorld()).logBuildInfo().isPlaying() || !hasInstruction(entity))) {
            speaking = false;

            stopSpeaking( (BaseAttachmentEntity)entity );
        }
    }

    /**
     * 结束说话
     */
    private void stopSpeaking(final BaseAttachmentEntity entity) {

        if (GameSettings.launchType == LaunchType.TV) {

            // With no tag there is no recorded TV start for this entity, so neither the
            // interaction action nor the fade-out runs.
            if( !entity.hasProperty( "tv_speak" ) ){
                return;
            }

            if( entity.getProperty( "tv_speak" ).equals( "tv_instruction" ) ){
                AudioSequenceAction action =
                        ((BasePaneWorld)entity.getWorld()).createActionForPath( "*/start_tvim_interaction" );
                if( action != null ){
                    action.execute();
                }
            }

            ActionSequence sequence = new ActionSequence();
            sequence.add(new TweenAction(entity.getWorld().getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.3f).target(0)));
            sequence.add(ActionFactory.playAnimation((SpineAnimationEntity)entity , null , "idle"));
            sequence.execute();

            // Clearing the tag lets the next start write a fresh value.
            entity.removeProperty( "tv_speak" );

        } else {
            entity.setAnimation( "idle" , true );
            entity.play();
        }
    }

	/**
	 * True when any file path in the current audio, including the tracks of nested playlists,
	 * contains instruction.
	 */
	private boolean hasInstruction(Entity entity) {

        PlaybackAudio audio = ((BaseWorld)entity.getWorld()).logBuildInfo().getCurrentAudio();

        List<String> texts = new ArrayList<>();
        collectTexts(texts, audio);

        for (String s : texts) {
            if (s.contains("instruction")) {
                return true;
            }
        }

        return false;
    }

	/**
	 * Paths are checked in order. A path containing any value of the pane's instruction parameter,
	 * or containing interaction, returns true. A path containing the book id returns false. If no
	 * path decides, including when there is no audio or the pane checks above fail differently,
	 * the loop ends and the result is true. For example, paths [x/bookA/p1.mp3] with book id bookA
	 * give false.
	 */
	private boolean isInstructionContent(Entity entity) {

        if( !(entity.getWorld() instanceof BaseAiChineseGameWorld) ){
            return false;
        }

        if( !(((BaseAiChineseGameWorld)entity.getWorld()).getCurrentPane() instanceof BaseAiChineseContentPane) ){
            return false;
        }

        BaseContentPane pane = (BaseAiChineseContentPane) ( (BaseAiChineseGameWorld) entity.getWorld() ).getCurrentPane();

        String bookId = ((BaseAiChineseContentPane)((BaseAiChineseGameWorld) entity.getWorld()).getCurrentPane()).getBookId();

        PlaybackAudio audio = ((BaseWorld)entity.getWorld()).logBuildInfo().getCurrentAudio();

        List<String> texts = new ArrayList<>();
        collectTexts(texts, audio);

        for (String s : texts) {

            if( pane.hasParameter("instruction") ){
                String[] array = pane.getParameterArray("instruction");
                for (String builtin : array) {
                    if( s.contains( builtin ) ){
                        return true;
                    }
                }
            }

            if( s.contains( "interaction" ) ){
                return true;
            }

            if( s.contains( bookId ) ){
                return false;
            }
        }


        return true;
    }

    // 将音乐添加进去
    private void collectTexts(List<String> texts, PlaybackAudio audio) {
        if (audio instanceof ManagedMusic) {
            texts.add(textOf((ManagedMusic) audio));
        } else if (audio instanceof Playlist) {
            List<PlaybackAudio> children = ((Playlist) audio).getPlaybacks();
            if (children == null || children.isEmpty()) {
                return;
            }
            for (PlaybackAudio child : children) {
                collectTexts(texts, child);
            }
        }
    }

    private String textOf(ManagedMusic audio) {
        return audio.getFile().path();
    }
}
