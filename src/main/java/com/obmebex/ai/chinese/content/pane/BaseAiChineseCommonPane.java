/*
 * Provides a pane base class whose helpers build audio actions from text templates, play
 * hint-gesture animations and look up word groups in the pane's parameters. Each audio helper
 * passes getExtendedAction one template containing a single ? together with a one-element argument
 * array, so the argument fills that slot. Whether playback is sequenced or async, and whether it
 * is music or sound, is chosen by the template text, not by extra code. Explanation keys are built
 * by joinVoiceKey, and hasVoiceExplanation builds the same key so a caller can check before
 * playing. The hint helpers build an ActionSequence on the entity named hint and start it at once.
 */
package com.obmebex.ai.chinese.content.pane;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.RandomUtil;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.Arrays;

/**
 * 通用的面板基类
 */
public class BaseAiChineseCommonPane extends BaseInteractionPane {

    /**
     * All state is handled by BaseInteractionPane; this class adds no fields.
     */
    public BaseAiChineseCommonPane(String[] gameArguments, JadeAssetInfo[] jadeAssetInfo, BasePaneWorld world) {
        super(gameArguments, jadeAssetInfo, world);
    }

    /**
     * 播放解释配音
     */
    public AudioSequenceAction explanationAudio(String type, String module, String ticket) {
        // The argument is the joined key, so explanationAudio("a", "b", null) fills the slot with
        // a_b.
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_explanation:?]", new String[]{joinVoiceKey(type, module, ticket)});
    }

    /**
     * 异步播放解释配音
     */
    public AudioSequenceAction explanationAudioAsync(String type, String module, String ticket) {
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_explanation:?],operation=async", new String[]{joinVoiceKey(type, module, ticket)});
    }

    /**
     * 注意, ticket 为 null 的时候只拼接前两个参数
     */
    public String joinVoiceKey(String type, String module, String ticket) {
        // A null ticket drops the third part rather than appending "null". For example, ("a", "b",
        // "c") gives a_b_c and ("a", "b", null) gives a_b. A null type or module is still
        // concatenated as the text null.
        if (ticket == null) {
            return type + "_" + module;
        } else {
            return type + "_" + module + "_" + ticket;
        }
    }

    /**
     * 播放随机正确反馈
     */
    public AudioSequenceAction randomRightFeedbackAudio() {
        // The random number picked between 1 and 10 becomes the suffix after right_, so each call
        // may choose a different clip.
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_feedback:right_?]",
                new String[]{String.valueOf(RandomUtil.randomInt(1, 10, true))});
    }

    /**
     * 播放随机错误反馈
     */
    public AudioSequenceAction randomWrongFeedbackAudio(int start, int end) {
        // The caller's start and end bounds are passed unchanged to RandomUtil.randomInt; only
        // clips named wrong_ plus a number in that range can be chosen.
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_feedback:wrong_?]",
                new String[]{String.valueOf(RandomUtil.randomInt(start, end, true))});
    }

    /**
     * 播放默认错误反馈
     */
    public AudioSequenceAction defaultWrongFeedbackAudio() {
        // Same template as randomWrongFeedbackAudio, with the bounds fixed at 1 and 6.
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_feedback:wrong_?]",
                new String[]{String.valueOf(RandomUtil.randomInt(1, 6, true))});
    }

    /**
     * 异步播放随机正确反馈
     */
    public AudioSequenceAction randomRightFeedbackAsync() {
        // Picks from the same bounds as randomRightFeedbackAudio; only the async operation in the
        // template differs.
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_feedback:right_?],operation=async",
                new String[]{String.valueOf(RandomUtil.randomInt(1, 10, true))});
    }

    /**
     * 异步播放随机错误反馈
     */
    public AudioSequenceAction randomWrongFeedbackAsync() {
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_feedback:wrong_?],operation=async",
                new String[]{String.valueOf(RandomUtil.randomInt(1, 6, true))});
    }

    /**
     * 播放提示手势点击的特效
     * <p>
     * 提示特效为节点名 {@code hint}，动画名为 {@code click}
     *
     * @param location 提示特效的位置
     */
    protected final void playHintClick(Vector2 location) {
        // The cast throws ClassCastException if the entity named hint is not a
        // SpineAnimationEntity.
        SpineAnimationEntity mt = (SpineAnimationEntity) getEntityByName("hint");
        ActionSequence seq = new ActionSequence();
        seq.add(ActionFactory.moveTo(mt, location));
        seq.add(ActionFactory.playAnimation(mt, new String[]{"click"}, null));
        // The sequence is started here and not returned, so callers cannot chain or wait on it;
        // the move always runs before the click animation.
        seq.start();
    }

    /////////////////////////////// ai zh asset voice /////////////////////////////
    /**
     * 播放对应资源的中文配音
     */
    public AudioSequenceAction findAssetInfo(String key) {
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{key});
    }

    /**
     * 以音乐方式异步播放声音
     */
    public AudioSequenceAction getAssetValue(String key) {
        // Uses the sound: identifier prefix with voice=false and type music, unlike the voice_zh
        // helpers.
        return getExtendedAction("audio:type=music,identifier=sound:?,voice=false,operation=async", new String[]{key});
    }

    /**
     * 以音效方式异步播放声音
     */
    public AudioSequenceAction groupAssetValues(String key) {
        // Differs from getAssetValue only in type=sound.
        return getExtendedAction("audio:type=sound,identifier=sound:?,voice=false,operation=async", new String[]{key});
    }

    /**
     * 异步播放中文配音
     */
    public AudioSequenceAction countPlaceholders(String key) {
        return getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?],operation=async", new String[]{key});
    }

    /**
     * 检查是否存在对应的解释配音
     */
    public boolean hasVoiceExplanation(String type, String module, String ticket) {
        String key = "voice_explanation:" + joinVoiceKey(type, module, ticket);
        // Prefixing voice_explanation: mirrors the identifier in explanationAudio, so a true
        // result means the key that method would use resolves to a loaded music asset.
        return world.findMusic(key) != null;
    }

    /**
     * 播放提示手势点击拖动的特效
     * <p>
     * 提示特效为节点名 {@code hint}，动画名为 {@code touch} 和 {@code drop}
     *
     * @param src  拖动的起始位置
     * @param dest 拖动的结束位置
     */
    protected final void playTouchDropSequence(Vector2 src, Vector2 dest) {
        SpineAnimationEntity mt = (SpineAnimationEntity) getEntityByName("hint");
        // The z-order is raised by 500 from its current value, not set to a fixed value, so each
        // call adds another 500.
        mt.setZOrder(mt.getZOrder() + 500);
        ActionSequence seq = new ActionSequence();
        seq.add(ActionFactory.moveTo(mt, src));
        seq.add(ActionFactory.playAnimation(mt, new String[]{"touch"}, null));
        // Between the touch and drop animations, the entity is tweened for 0.5 seconds from src to
        // dest through EntityAccessor.POSITION.
        seq.add(new TweenAction(world.getResolver(), Tween.to(mt, EntityAccessor.POSITION, 0.5f).target(dest.x,
                dest.y)));
        seq.add(ActionFactory.playAnimation(mt, new String[]{"drop"}, null));

        seq.start();
    }

    /**
     * 判断是否是同名词配对
     */
    protected final boolean hasSameWordPair(String name1, String name2) {
        String param = "same_word_";
        int i = 1;

        // Groups are read as same_word_1, same_word_2 and so on, stopping at the first missing
        // index. If same_word_1 and same_word_3 exist but same_word_2 does not, only group 1 is
        // checked.
        while (hasParameter(param + i)) {
            String[] words = getParameterArray(param + i);
            // Both names must be in the same group. If name1 equals name2, the result is true
            // whenever that word appears in any group.
            if (Arrays.asList(words).contains(name1) && Arrays.asList(words).contains(name2)) {
                return true;
            }
            i++;
        }
        return false;
    }
}
