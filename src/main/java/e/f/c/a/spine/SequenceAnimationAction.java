package e.f.c.a.spine;

import app.action.ActionContext;
import app.action.group.SequenceAction;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列播放骨骼Action
 */
public class SequenceAnimationAction extends SequenceAction<SequenceAnimationAction, SpineAnimationAction> {

    private SpineAnimationAction lastItem() {
        List<SpineAnimationAction> list = getActions();
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Appends the named animation, played once on the last item's entity and track after the others.
     */
    public SequenceAnimationAction followedBy(String animationName) {
        SpineAnimationAction last = lastItem();
        return last == null ? this : append(SpineAnimationAction.create(last.getEntity(), animationName).setTrackIndex(last.getTrackIndex()));
    }

    /**
     * 在末尾添加一个循环动画
     */
    public SequenceAnimationAction addLoopedAnimation(String animationName) {
        // A null name or an empty sequence leaves the sequence unchanged. Only the item that is
        // last at call time gets the callback, so add items first.
        if (animationName == null) {
            return this;
        }

        final SpineAnimationAction last = lastItem();
        if (last == null) {
            return this;
        }

        // The loop starts on the same track only after natural completion, not after cancel.
        last.addCallback((action) -> {
            if (action.isCompleted()) {
                last.getEntity().playAnimation(last.getTrackIndex(), animationName).setLoop(true);
            }
        });

        return this;
    }

    /**
     * 循环播放: each time the whole sequence completes, its animations are played again in order on
     * the same entity and track
     */
    public SequenceAnimationAction loop() {
        final List<SpineAnimationAction> items = new ArrayList<>(getActions());
        if (items.isEmpty()) {
            return this;
        }
        // read now: a finished action is released and forgets its entity
        final String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getAnimationName();
        }
        final SpineAnimationEntity entity = items.get(0).getEntity();
        final int track = items.get(0).getTrackIndex();
        runWhenDone(() -> entity.playSequence(track, names).loop());
        return this;
    }

    /**
     * 设置轨道
     */
    public SequenceAnimationAction setTrack(int track) {
        for (SpineAnimationAction action : getActions()) {
            action.setTrackIndex(track);
        }
        return this;
    }

    /**
     * Another animation set on the track of the playing item ends the whole sequence, its loop included, as an
     * animation set on a spine track drops what was queued there.
     */
    @Override
    public void update(ActionContext context, float deltaS) {
        SpineAnimationAction item = getCurrent();
        if (item != null && item.getTrackEntry() != null && !item.isTrackActive()) {
            item.cancel(); // no longer drives the track (the entity moves it again)
            end(context);
            return;
        }
        super.update(context, deltaS);
    }

}
