/*
 * Plays one named spine animation on an entity's track and advances that track itself, so it can
 * limit repeats, stop at the end of a cycle, run backwards and scale speed. Immediate actions
 * register with the entity and are stepped by update. update starts the animation after any delay,
 * configures the track on the first frame, then advances the shared animation state until one of
 * three things happens: endTime is reached, the track is taken over, or the entity is disposed.
 * Delayed actions only set the animation and an optional start time in execute, and never report
 * running.
 */
package e.f.c.a.spine;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineStateFactory;
import com.obmebex.gdx.log.ExceptionHandler;

import app.action.AbstractTimedAction;
import app.action.ActionContext;
import app.action.ActionRunner;
import app.action.Cancelable;
import app.action.Pausable;
import app.action.Targetable;
import app.action.Updatable;

/**
 * 骨骼动画播放Action
 */
public class SpineAnimationAction extends AbstractTimedAction<SpineAnimationAction> implements Pausable, Updatable, Cancelable, Targetable {

    /**
     * Immediate actions drive their own track from update. Delayed actions leave the track to the
     * animation state once execute has set it.
     */
    private static final int MODE_IMMEDIATE = 0;
    private static final int MODE_DELAYED = 1;

    /**
     * 自动轨道
     */
    public static final int AUTO_TRACK = -1;

    /**
     * spine 默认帧率
     */
    public static final float DEFAULT_FRAME_RATE = 30;

    /**
     * spine 默认轨道
     */
    public static final int DEFAULT_INDEX = 0;

    private SpineAnimationEntity entity;
    private SpineStateFactory animationState;

    private String animation;

    private boolean reverse;
    private boolean running;
    private boolean paused;
    private boolean finished;

    private int mode;

    private int trackIndex = DEFAULT_INDEX;

    private float initialDelay;
    private float mixDuration;
    private float duration;
    /**
     * Scaled time in seconds at which the action ends, compared against elapsed. A value of -1
     * means there is no end.
     */
    private float endTime;
    private float speed = 1;

    private AnimationState.TrackEntry trackEntry;
    /**
     * Only startAnimation sets lastEntry, and it is the entry that isTrackActive compares with the
     * track's current one.
     */
    private TrackEntry lastEntry;

    private SpineAnimationAction() {}

    /**
     * 开始播放骨骼动画
     */
    private void startAnimation() {
        // Mixing is set up before the animation is set, so the change of animation uses it.
        if (mixDuration > 0) {
            entity.mixAllTo(animation, mixDuration);
        }

        // 设置播放动画
        try {
            trackEntry = entity.setAnimation(trackIndex, animation, isLoop(), true);
        } catch (IllegalArgumentException e) {
            // 无法找到对应动画
            ExceptionHandler.reportError(e);

            // When the animation is missing, the entries stay as they were. With no lastEntry,
            // isTrackActive is false and the next update stops the action.
            return;
        }
        lastEntry = trackEntry;
        duration = trackEntry.getAnimation().getDuration();
    }

    /**
     * 设置轨道初始属性
     */
    private void configureTrack() {
        trackEntry.setLoop(isLoop());
        trackEntry.setTimeScale(speed);
        // Works out endTime from the repeat settings. A repeatLimit of -1 or Integer.MAX_VALUE, or
        // 0 on a looping action, leaves no end. Example: repeatLimit 2, period 0.5 and duration 1
        // give (0.5 + 1) * 2 + 1 = 4. A repeatLimit of 0 without looping ends after one play, at
        // duration.
        if (repeatLimit != -1 && repeatLimit != Integer.MAX_VALUE && (repeatLimit > 0 || !isLoop())) {
            if (repeatLimit > 0) {
                endTime = (period + duration) * repeatLimit + duration;
            } else {
                endTime = duration;
            }
        } else {
            endTime = -1;
        }

        // For reverse playback the track is first moved forward, so the negative steps in update
        // start from the end. It moves one cycle, or two for a looping animation so there is room
        // to step back a full cycle.
        if (reverse) {
            if (isLoop()) {
                animationState.update(trackIndex, duration * 2);
            } else {
                animationState.update(trackIndex, duration);
            }
        }
    }

    /**
     * 创建直接播放的动画
     */
    public static SpineAnimationAction create(SpineAnimationEntity entity, String animation) {
        SpineAnimationAction action = new SpineAnimationAction();
        action.entity = entity;
        action.mode = MODE_IMMEDIATE;
        action.animation = animation;
        action.animationState = entity.getAnimationState();
        return action;
    }

    /**
     * 获取动画轨道记录
     */
    public AnimationState.TrackEntry getTrackEntry() {
        return trackEntry;
    }

    /**
     * 获取已分配的轨道ID
     */
    public int getTrackIndex() {
        return trackIndex;
    }

    /**
     * 是否反向播放动画
     */
    public boolean isReversed() {
        return reverse;
    }

    /**
     * 骨骼动画轨道是否存活
     */
    public boolean isTrackActive() {
        // True only while the state's current entry on this track is the one this action set. If
        // another animation replaces it, or the track is cleared, it becomes false.
        return lastEntry != null && animationState != null && animationState.getCurrent(trackIndex) == lastEntry;
    }

    /**
     * 反向播放动画
     */
    public SpineAnimationAction reverse() {
        return setReverse(true);
    }

    /**
     * 停止播放
     */
    public void stop() {
        cancel();
    }

    public SpineAnimationAction setMixDuration(float mixDuration) {
        assertUnstarted("mix duration", false);

        this.mixDuration = mixDuration;
        return this;
    }

    @Override
    public void cancel() {
        // 如果轨道存活则设置其消退
        if (isTrackActive()) {
            // Only a track that still holds this action's entry is cleared, so another animation
            // on the same track keeps playing.
            animationState.clearTrack(trackIndex);
        }

        this.running = false;
    }

    /**
     * 设定速度
     */
    public SpineAnimationAction setSpeed(float speed) {
        assertUnstarted("speed", true);

        this.speed = speed;
        return this;
    }

    /**
     * 设置分配轨道
     */
    public SpineAnimationAction setTrackIndex(int trackIndex) {
        assertUnstarted("track index", false);

        this.trackIndex = trackIndex;
        return this;
    }

    @Override
    public void release(ActionContext context) {
        this.entity = null;
        this.animationState = null;
        this.trackEntry = null;
        this.lastEntry = null;
    }

    public SpineAnimationAction onComplete(Runnable runnable) {
        // The runnable runs only when the action ended by reaching endTime. Cancel, interrupt and
        // a lost track all leave finished false.
        addEndListener(() -> {
            if (isCompleted() && runnable != null) {
                runnable.run();
            }
        });
        return this;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * 将轨道分配设为自动
     */
    public SpineAnimationAction setAutoTrack() {
        return setTrackIndex(-1);
    }

    /**
     * 清除并移除轨道
     */
    public SpineAnimationAction clearTrack() {
        trackEntry.setLoop(false);
        trackEntry.setAlpha(1);

        cancel();

        return this;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * 在当前循环周期结束时结束播放
     */
    public SpineAnimationAction skipToEnd() {
        if (isLoop()) {
            // Moves endTime to the next cycle boundary. Example: elapsed 2.3 with duration 1 gives
            // (2 + 1) * 1 = 3. Non-looping actions keep their endTime.
            endTime = ((int) (elapsed / duration) + 1) * duration;
        }
        return this;
    }

    public Animation getAnimation() {
        return trackEntry != null ? trackEntry.getAnimation() : null;
    }

    public String toString() {
        if (entity == null || animation == null)
            return super.toString();
        return entity + "->" + animation;
    }

    public float getDuration() {
        Animation anim = getAnimation();
        // Returns zero until an animation has been set on the track.
        return anim != null ? anim.getDuration() : 0;
    }

    public String getAnimationName() {
        return animation;
    }

    public SpineAnimationEntity getEntity() {
        return entity;
    }

    public float getMixDuration() {
        return mixDuration;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 创建延迟播放的动画
     */
    public static SpineAnimationAction createDelayed(SpineAnimationEntity entity, String animation) {
        return createDelayed(entity, animation, 0);
    }

    @Override
    public boolean isCompleted() {
        return finished;
    }

    @Override
    public void execute(ActionContext context) {
        if (isRunning())
            return;

        // For the automatic track, the first empty slot from index 1 upward is chosen. If none is
        // empty, the array size is used, with a minimum of 1, so track 0 is never picked. Example:
        // tracks [a, b, null] give 2, [a] gives 1, and an empty array gives 1.
        if (trackIndex == AUTO_TRACK) {
            synchronized (animationState.getTracks()) {
                int i = 1;
                for (; i < animationState.getTracks().size; i++)
                    if (animationState.getTracks().get(i) == null) {
                        trackIndex = i;
                        break;
                    }
                if (trackIndex == AUTO_TRACK) {
                    trackIndex = Math.max(animationState.getTracks().size, 1);
                }
            }
        }

        if (mode == MODE_IMMEDIATE) {
            // With a delay, startAnimation runs later, from the updateDelay callback in update.
            if (delay == 0) {
                startAnimation();
            }

            // Registering with the entity and setting running is what keeps an immediate action in
            // progress until update clears running.
            entity.addSpineEntry(this);
            running = true;

        } else if (mode == MODE_DELAYED) {
            // Delayed mode leaves running false, so the action completes after execute while the
            // state plays the animation.
            if (mixDuration > 0) {
                entity.mixAllTo(animation, mixDuration);
            }

            try {
                trackEntry = entity.setAnimation(trackIndex, animation, isLoop());
            } catch (IllegalArgumentException e) {
                // 无法找到对应动画
                return;
            }

            // A positive initialDelay sets the track time directly, followed by a zero-length
            // update on that track.
            if (initialDelay > 0) {
                trackEntry.setTrackTime(initialDelay);
                animationState.update(trackIndex, 0);
            }
        }
    }

    /**
     * 创建队列播放的动画
     */
    public static SequenceAnimationAction createSequence(SpineAnimationEntity entity, String... animations) {
        SequenceAnimationAction sequence = new SequenceAnimationAction();

        for (String animation : animations) {
            // Every item in the sequence keeps the default track 0.
            sequence.append(create(entity, animation));
        }

        return sequence;
    }

    /**
     * 创建延迟播放的动画
     */
    public static SpineAnimationAction createDelayed(SpineAnimationEntity entity, String animation, float initialDelay) {
        SpineAnimationAction action = new SpineAnimationAction();
        action.entity = entity;
        action.mode = MODE_DELAYED;
        action.animation = animation;
        action.animationState = entity.getAnimationState();
        action.initialDelay = initialDelay;
        return action;
    }

    public SpineAnimationAction setReverse(boolean reverse) {
        assertUnstarted("reverse", true);

        this.reverse = reverse;
        return this;
    }

    @Override
    public SpineAnimationAction setDelay(float delay) {
        assertUnstarted("delay", false);
        return super.setDelay(delay);
    }

    @Override
    public SpineAnimationAction startWith(ActionContext context) {
        ActionRunner.run(this, context);
        return this;
    }

    /**
     * 创建并行播放的动画
     */
    public static ParallelAnimationAction createParallel(SpineAnimationEntity entity, String... animations) {
        ParallelAnimationAction parallel = new ParallelAnimationAction();

        for (String animation : animations) {
            // Each child is placed on the automatic track so that each one gets its own track.
            parallel.append(create(entity, animation).setTrackIndex(AUTO_TRACK));
        }

        return parallel;
    }

    @Override
    public void update(ActionContext context, float delta) {
        // A disposed entity ends the action. A paused entity or a paused action skips the frame
        // without adding to elapsed.
        if (entity.isDisposed()) {
            running = false;
            return;
        }
        if (entity.isPaused()) {
            return;
        }
        if (isPaused())
            return;

        delta = updateDelay(delta, () -> {
            startAnimation();
        });
        // updateDelay returns -1 while the delay is still running.
        if (delta == -1)
            return;

        // 轨道消失不播放或者播放完毕
        if (!isTrackActive()) {
            // Losing the track ends the action without setting finished.
            running = false;
            return;
        } else if (finished) {
            // After the final step, a zero-length update is made before running is dropped.
            animationState.update(trackIndex, 0);

            running = false;
            return;
        }
        // delta为0时不处理
        if (delta == 0)
            return;

        // 初次获取轨道时，配置轨道
        if (elapsed == 0) {
            // The track is configured on the first frame that advances, after startAnimation has
            // produced the entry.
            configureTrack();
        }

        // Elapsed counts animation time, which is delta scaled by the track and state time scales.
        // Example: 0.016 s at speed 2 with state scale 1 adds 0.032.
        final float totalDuration = delta * trackEntry.getTimeScale() * animationState.getTimeScale();
        elapsed += totalDuration;

        // An endTime of -1 never ends the action here.
        final boolean shouldEnd = endTime == -1 ? false : elapsed >= endTime;
        if (!shouldEnd) {
            // The step is capped so that one frame advances at most one cycle.
            float delta2 = computeStep(delta, totalDuration, duration);
            if (delta2 > 0) {
                if (reverse) {
                    // 反向播放时以负数进行更新；轨道时间不足一个周期且剩余时间多于一个周期时补回一个周期
                    if (trackEntry.getTrackTime() < duration && (endTime == -1 || endTime - elapsed > duration)) {
                        // Near the start, with more than a cycle left, one duration is added to
                        // the backward step so the track time does not drop below zero. On a
                        // looping track this shows the same pose. Example at speed 1: track time
                        // 0.1, duration 1 and step 0.3 give an update of 0.7, reaching 0.8.
                        animationState.update(trackIndex, -delta2 + duration);
                    } else {
                        animationState.update(trackIndex, -delta2);
                    }
                } else {
                    animationState.update(trackIndex, delta2);
                }
            }

        } else {
            // Final step: a forward action advances delta+0.0001 and turns looping off; a reverse
            // action steps back by getTrackTime(). Then the skeleton is applied and the track released.
            if (reverse) {
                animationState.update(trackIndex, -trackEntry.getTrackTime());
            } else {
                animationState.update(trackIndex, delta + 0.0001f);

                trackEntry.setLoop(false);
            }

            // The state is applied before the track is cleared, so the skeleton holds the last
            // pose.
            animationState.apply(entity.getSkeleton());
            animationState.clearTrack(trackIndex);

            this.running = false;
            finished = true;
        }
    }

    /**
     * The unscaled step to advance the track by: delta, cut down so that the scaled step passes at most one cycle of
     * the animation.
     */
    private static float computeStep(float delta, float scaledStep, float duration) {
        // Example: delta 0.5, scaled step 1.0 and duration 0.4 give 0.5 * 0.4 / 1.0 = 0.2, whose
        // scaled step is exactly one cycle. A zero duration returns delta unchanged.
        if (duration <= 0 || scaledStep <= duration) {
            return delta;
        }
        return delta * duration / scaledStep;
    }

    @Override
    public void interrupt(ActionContext context) {
        cancel();
    }

    @Override
    public boolean isTarget(Object newTarget) {
        // Matches by identity against the entity.
        return entity == newTarget;
    }

}
