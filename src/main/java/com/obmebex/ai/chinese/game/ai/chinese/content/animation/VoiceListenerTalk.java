/*
 * Layers a looping talk animation onto the pane's voice-listener Spine entities while matching
 * audio plays, then plays talk_out once it stops. On each start and stop the entities are looked
 * up again from the pane's voice_listener parameter, keeping only Spine entities that have both
 * talk and talk_out. The talking flag turns the per-frame checks into one start and one stop per
 * change of state, and setEnabled can pause the checks entirely. The first audio path this
 * instance ever sees is remembered and counts as a match whenever it appears again.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import app.animation.behavior.Updatable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.media.ManagedMusic;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.media.Playlist;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;

import java.util.ArrayList;
import java.util.List;

public class VoiceListenerTalk implements Updatable {

    /**
     * When false, update returns at once, so talking and any running animations stay as they are.
     */
    private boolean enabled;

    private static final String IDLE_ANIM = "idle";
    private static final String TALK_ANIM = "talk";
    private static final String TALK_OUT_ANIM = "talk_out";

    private BaseContentPane pane;
    private boolean talking;

    /**
     * Set once from the first collected path and never cleared, so it holds for the whole life of
     * this instance, across changes of audio.
     */
    private String firstSegment;

    public VoiceListenerTalk(BaseContentPane pane) {
        this.pane = pane;
        enabled = true;
    }

    /**
     * Names missing from the pane, non-Spine entities, and entities lacking talk or talk_out are
     * skipped without notice. When the parameter is absent, the list is empty.
     */
    private List<SpineAnimationEntity> findVoiceAnimations() {
        List<SpineAnimationEntity> list = new ArrayList<>();
        if (pane.hasParameter("voice_listener")) {
            String[] names = pane.getParameterArray("voice_listener");
            for (String name : names) {
                if (pane.getEntityByName(name) != null && pane.getEntityByName(name) instanceof SpineAnimationEntity) {
                    if (((SpineAnimationEntity) pane.getEntityByName(name)).hasAnimation(TALK_ANIM)
                            && ((SpineAnimationEntity) pane.getEntityByName(name)).hasAnimation(TALK_OUT_ANIM)) {
                        list.add((SpineAnimationEntity) pane.getEntityByName(name));
                    }
                }
            }
        }
        return list;
    }

    private void startTalk() {

        // 获取所有监听语音的动画, 让它们动起来
        List<SpineAnimationEntity> spineEntities = findVoiceAnimations();
        if (spineEntities.isEmpty()) {
            return;
        }

        for (SpineAnimationEntity entity : spineEntities) {

            // Talk is added on top of the current animation, so an idle base is started first when
            // nothing is playing. Without an idle animation, an error is logged quietly and talk
            // is still added.
            if (!entity.isPlaying()) {
                if (entity.hasAnimation(IDLE_ANIM)) {
                    ActionFactory.playAnimation(entity, null, IDLE_ANIM).start();
                }
                else {
                    ExceptionHandler.logQuietly(new GdxRuntimeException("must play an animation when adding concurrent animations"));
                }
            }

            ActionFactory.addAnimation(entity, TALK_ANIM, true).start();
        }
    }

    @Override
    public void update(Entity entity, float delta) {

        if( !enabled ){
            return;
        }

        if (// 如果正在说话
                ((BaseWorld) pane.getWorld()).logBuildInfo().isPlaying() &&
                        matchesContent(entity) &&
                        !talking) {
            talking = true;
            startTalk();
        }
        // 结束说话
        else if ((!((BaseWorld) pane.getWorld()).logBuildInfo().isPlaying() || !matchesContent(entity)) && talking) {
            talking = false;
            stopTalk();
        }
    }

    /**
     * 启动/关闭图像更新
     */
    public void setEnabled( boolean enabled ){
        this.enabled = enabled;
    }

	private void stopTalk() {
        // 获取所有监听语音的动画
        List<SpineAnimationEntity> spineEntities = findVoiceAnimations();
        if (spineEntities.isEmpty()) {
            return;
        }

        // Each entity removes talk, adds a single run of talk_out, then removes talk_out; every
        // step is started at once, in this order.
        for (SpineAnimationEntity entity : spineEntities) {
            ActionFactory.removeAnimation(entity, TALK_ANIM).start();
            ActionFactory.addAnimation(entity, TALK_OUT_ANIM, false).start();
            ActionFactory.removeAnimation(entity, TALK_OUT_ANIM).start();
        }
    }


	/**
	 * Returns true at the first path that equals firstSegment or contains none of instruction,
	 * explanation, feedback or word/zh. For example, if [a/instruction/1.mp3] is the first audio
	 * ever seen, it matches because it becomes firstSegment, while a later [a/feedback/2.mp3] does
	 * not. With no audio the list is empty and the result is false.
	 */
	private boolean matchesContent(Entity entity) {

        PlaybackAudio audio = ((BaseWorld) entity.getWorld()).logBuildInfo().getCurrentAudio();

        List<String> texts = new ArrayList<>();
        collectTexts(texts, audio);

        for (String s : texts) {

            if( this.firstSegment == null ){
                this.firstSegment = s;
            }

            // 指令语音
            // 讲解语音
            // 反馈语音
            if( this.firstSegment.equals( s ) ||
                    !s.contains("instruction") &&
                            !s.contains( "explanation" ) &&
                            !s.contains( "feedback" ) && !s.contains( "word/zh" ) ){
                return true;
            }
        }

        return false;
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
