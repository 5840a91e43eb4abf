/*
 * Wraps a Spine skeleton drawable and its animation state as a scene entity, with playback, pose
 * queries, bounds, layered drawing and attachment swapping. The entity's position, scale, rotation
 * and alpha live in the superclass. syncToDrawable pushes them to the drawable during update and
 * before the first layer is drawn. The transform setters and setDrawable mark the bounds dirty,
 * and refreshBoundary recomputes them lazily on the next bounds query. Animations run either
 * straight on the state's tracks (setAnimation, playAnimation), which update advances, or as
 * SpineAnimationAction objects started in the world and registered through addSpineEntry, each
 * driving its own track. Track 0 is special: its action becomes mainSpine and carries the repeat
 * count, repeat delay, start delay and completion callback, while AnimationFrame entries split the
 * slot order into ranges drawn at different z-orders.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.config.DebugConfig;
import app.config.GameConfig;
import com.obmebex.gdx.entity.EntityCopier;
import com.obmebex.gdx.entity.FrameSource;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.StringUtils;

import e.f.c.a.spine.ParallelAnimationAction;
import e.f.c.a.spine.SequenceAnimationAction;
import e.f.c.a.spine.SpineAnimationAction;
import app.download2.GameContext;
import app.widget.Align;
import app.animation.ease.Easings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Spine 动画实体
 */
public class SpineAnimationEntity extends AnimationEntity<SpineAnimation> implements FrameSource {

    /**
     * 用于包裹所有可见内容的插槽名称
     */
    public static String VIEW_BOUND_SLOT = "bb_view_bound";


    /**
     * Layout of a translate timeline's frame array as addKeyFrame reads it: each key takes
     * FRAME_LENGTH floats, time first, then x, then y, so key 2's y sits at 2 * 3 + 2 = 8.
     */
    public static int FRAME_INDEX_TIME = 0;
    public static int FRAME_INDEX_X = 1;
    public static int FRAME_INDEX_Y = 2;
    public static int FRAME_LENGTH = 3;
    static String TAG = "SpineAnimationEntity";
    /**
     * Animation state over the drawable's skeleton data; setDrawable replaces it for each new
     * drawable and dispose sets it to null, so listeners and mixes added to an earlier state do
     * not carry over.
     */
    private SpineStateFactory state;
    /**
     * Raised by the transform setters, by setDrawable and when the drawable reports its transform
     * dirty; refreshBoundary recomputes the boxes only while it is set and then clears it.
     */
    private transient boolean boundaryDirty;
    /**
     * A plain flag: enablePlayback sets it, while play(), on finding it set, clears it and returns
     * without starting anything; resetPlaybackSettings also clears it.
     */
    private transient boolean playbackEnabled;
    /**
     * Polygons of the skeleton's bounding-box attachments, refreshed by refreshBoundary and again
     * by hitBoundingBox for the current pose.
     */
    private transient com.esotericsoftware.spine.SkeletonBounds skeletonBounds = new com.esotericsoftware.spine.SkeletonBounds();
    /**
     * Last usable extent of skeletonBounds; it is only overwritten when that extent is wider and
     * taller than one unit, so a thinner result leaves the previous box in place.
     */
    private transient Rectangle skeletonRect = new Rectangle();
    /**
     * Scratch box for the whole skeleton measured by computeBounds, used when no view-bound slot
     * exists.
     */
    private transient Rectangle viewRect = new Rectangle();
    /**
     * Box at the current rotation; equal to boundingBox while rotation is 0.
     */
    private transient Rectangle localBounds = new Rectangle();
    /**
     * Box measured with rotation forced to 0, which getWidth, getHeight and getBounds return.
     */
    private transient Rectangle boundingBox = new Rectangle();
    /**
     * Filled by Skeleton.getBounds in computeBounds: originOffset gets the lower-left corner and
     * contentSize the width and height.
     */
    private transient Vector2 originOffset = new Vector2();
    private transient Vector2 contentSize = new Vector2();
    /**
     * Shared result of computeBounds; each call overwrites it, so callers copy it out before
     * measuring again.
     */
    private transient Rectangle computedBounds = new Rectangle();
    /**
     * The action on track 0, set by addSpineEntry and set back to null by update once it stops
     * running; getSpine(0) and isPlaying read it.
     */
    private SpineAnimationAction mainSpine;
    /**
     * Every registered action, track 0 included. Being copy-on-write, each loop below works on a
     * snapshot, so adding or removing actions while a loop runs does not throw and is not seen by
     * that loop.
     */
    private List<SpineAnimationAction> spines = new CopyOnWriteArrayList<>();
    // 记录被修改前的关键帧，stop 时还原
    private transient HashMap<String, KeyFrameRecord> pendingKeyFrames = new HashMap<>();
    /**
     * Told of spine events only once the event's track entry has completed; see the listener built
     * in setDrawable.
     */
    private transient AnimationEndListener listener;
    // 分层绘制的 z 序及对应的绘制顺序范围
    private transient AnimationFrame[] zOrders = {new AnimationFrame(zOrder, 0, Integer.MAX_VALUE)};
    /**
     * Given as the repeat limit to track-0 actions; getTotalDuration treats -1 and
     * Integer.MAX_VALUE as endless, and playAnimation sets Integer.MAX_VALUE when looping.
     */
    private int repeatCount;
    /**
     * Seconds between repeats: the period handed to track-0 actions and the pause added per repeat
     * in getTotalDuration.
     */
    private float repeatDelay;
    /**
     * Delay handed to track-0 actions by createSpineEntry; resetPlaybackSettings sets it back to
     * 0.
     */
    private float startDelay;

    /**
     * Leaves drawable and state null, so setDrawable has to run before any method that touches
     * either of them.
     */
    public SpineAnimationEntity() {
    }

    /**
     * 构造函数
     *
     * @param drawable Spine 动画绑定
     */
    public SpineAnimationEntity(SpineAnimation drawable) {
        this(0, 0, drawable);
    }

    /**
     * 构造函数
     *
     * @param x        X 起始坐标
     * @param y        Y 起始坐标
     * @param drawable Spine 动画绑定
     */
    public SpineAnimationEntity(float x, float y, SpineAnimation drawable) {
        // setDrawable builds the state and its event listener for this drawable and copies the
        // entity's transform onto it.
        super(x, y, drawable);

        setDrawable(drawable);

        // setZOrder replaces the layers only when the z-order differs from the current one, so
        // with zOrder already 0 this changes nothing.
        setZOrder(0);
    }

    /**
     * 构造函数
     */
    public SpineAnimationEntity(LightSpineAnimation source) {
        this(0, 0, source);
    }

    /**
     * 构造函数
     *
     * @param x X 起始坐标
     * @param y Y 起始坐标
     */
    public SpineAnimationEntity(float x, float y, LightSpineAnimation source) {
        // The light source is wrapped in a full SpineAnimation before the entity is built around
        // it.
        this(x, y, new SpineAnimation(source));
    }

    /**
     * 构造函数
     */
    public SpineAnimationEntity(SpineAnimationEntity other) {
        this(other.getX(), other.getY(), other.getDrawable());
    }

    public SpineAnimationEntity(SpineAnimationEntity other, boolean copyAttr) {
        this(other);
        // Without copyAttr only the position and drawable come from the other entity.
        if (copyAttr) {
            EntityCopier.copyAttributes(other, this);
        }
    }

    @Override
    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    @Override
    public void setRepeatDelay(float repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        // Only the entry now on track 0 is touched: any positive count makes it loop, while zero
        // or a negative count, -1 included, makes it play once. Nothing happens when the track is
        // empty, and state must be set.
        com.esotericsoftware.spine.AnimationState.TrackEntry first = state.getCurrent(0);
        if (first != null) {
            if (repeatCount > 0) {
                first.setLoop(true);
            } else {
                first.setLoop(false);
            }
        }
    }

    @Override
    public void setStartDelay(float delayTime) {
        this.startDelay = delayTime;
    }

    @Override
    public float getStartDelay() {
        return startDelay;
    }

    @Override
    public void enablePlayback() {
        playbackEnabled = true;
    }

    public void disablePlayback() {
        playbackEnabled = false;
    }

    @Override
    public boolean isPlaying() {
        // Only a running action counts here, through getSpine(0) and mainSpine; an animation set
        // straight on the state with setAnimation does not make this true.
        return isTrackRunning(0);
    }

    public boolean isTrackRunning(int trackIndex) {
        SpineAnimationAction spine = getSpine(trackIndex);
        // A running action must still have an animation on its track entry to count as running.
        return spine != null && spine.isRunning() && spine.getTrackEntry().getAnimation() != null;
    }

    @Override
    @Deprecated
    public void play() {
        // When the flag is set, the call only clears it and returns; nothing is started on that
        // call.
        if (isPlaybackEnabled()) {
            disablePlayback();
            return;
        }

        // Replays whatever animation is now on track 0 as a new track-0 action, which
        // createSpineEntry gives the repeat and delay settings and the completion callback; with
        // nothing on track 0 there is nothing to replay.
        Animation entry = getCurrentEntry();
        if (entry == null) {
            return;
        }

        createSpineEntry(entry.getName(), 0).start(getWorld());
    }

    @Override
    public void stop() {
        // dispose sets the drawable and state to null, so a call after it is reported and skipped
        // instead of failing on them.
        if (isDisposed()) {
            ExceptionHandler.reportError(new IllegalStateException("SpineAnimationEntity is already disposed"));
            return;
        }
        // Order: the drawable is stopped, then each running action is stopped through the world,
        // then translate keys edited by addKeyFrame are written back.
        mAnimationDrawable.stop();
        stopAllSpines();
        clearPendingKeyFrames();
    }

    @Override
    public boolean isAnimationComplete() {
        // An empty track 0 counts as complete.
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = state.getCurrent(0);
        return entry == null || entry.isComplete();
    }

    /**
     * 获取指定轨道的总播放时长（含重复）
     */
    public float getTotalDuration(int trackId) {
        // The track's animation length in its own seconds; an empty track gives 0 and so a total
        // of 0.
        final float duration = getTrackDelayByIndex(trackId);
        if (duration == 0) {
            return 0;
        }

        final int repeatCount = getRepeatCount();
        final float repeatDelay = getRepeatDelay();
        if (repeatCount == -1 || repeatCount == Integer.MAX_VALUE) {
            return Float.MAX_VALUE;
        }

        // 总时长 = (循环长度 + 循环等待) * 循环次数 + 循环长度
        final float originalTrackDuration = duration / (getAnimationState().getTimeScale() * getTrackEntry(trackId).getTimeScale());
        // The length is first converted by both time scales: a 2 s animation with state scale 1
        // and entry scale 2 lasts 1 s. With 3 repeats and a 0.5 s repeat delay that gives (0.5 +
        // 1) * 3 + 1 = 5.5 s. A zero time scale divides to infinity.
        if (repeatCount > 0) {
            return (repeatDelay + originalTrackDuration) * repeatCount + originalTrackDuration;
        } else {
            return originalTrackDuration;
        }
    }

    @Override
    public int getRepeatCount() {
        return repeatCount;
    }

    @Override
    public float getRepeatDelay() {
        return repeatDelay;
    }

    @Override
    public void advance(float delta) {
        // Advances the state as a whole, every track alike, without applying it to the skeleton;
        // update instead skips tracks owned by running actions and applies afterwards.
        state.update(delta);
    }

    @Override
    public void setZOrder(int zOrder) {
        // Any change replaces all layers set with setFrames by one range covering every
        // slot. Removing and re-adding moves the entity to the end of its parent's list, and sortDirty
        // requests a resort.
        if (getZOrder() != zOrder) {
            zOrders = new AnimationFrame[]{new AnimationFrame(zOrder, 0, Integer.MAX_VALUE)};
            if (getParent() != null) {
                getParent().getChildren().remove(this);
                getParent().getChildren().add(this);
            }
            sortDirty = true;
        }
    }

    @Override
    public int getZOrder() {
        // zOrders must hold at least one entry or this throws. Passing the empty array that
        // buildZOrders returns on a mismatch to setFrames breaks this.
        return zOrders[0].zOrder;
    }

    @Override
    public float getTimeScale() {
        return state.getTimeScale();
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }

    @Override
    public int getFrameIndex() {
        // The lowest z-order among the layers: layers at 2, -1 and 5 give -1, and an empty layer
        // array gives Integer.MAX_VALUE.
        int lowestZ = Integer.MAX_VALUE;
        for (AnimationFrame zOrder : zOrders) {
            if (zOrder.zOrder < lowestZ) {
                lowestZ = zOrder.zOrder;
            }
        }
        return lowestZ;
    }

    @Override
    public int getFrameCount() {
        // The highest z-order among the layers: layers at 2, -1 and 5 give 5, and an empty layer
        // array gives Integer.MIN_VALUE.
        int highestZ = Integer.MIN_VALUE;
        for (AnimationFrame zOrder : zOrders) {
            if (zOrder.zOrder > highestZ) {
                highestZ = zOrder.zOrder;
            }
        }
        return highestZ;
    }

    public void refreshBoundary() {
        // Reported and skipped after dispose. Otherwise the boxes are recomputed only when
        // something marked them dirty; the getters otherwise return the cached rectangles
        // unchanged.
        if (mAnimationDrawable == null) {
            ExceptionHandler.reportError(new AppRuntimeException("Animation drawable is null"));
            return;
        }

        if (mAnimationDrawable.isTransformDirty()) {
            boundaryDirty = true;
        }

        // 需要重新计算包围盒
        if (boundaryDirty) {
            if (GameConfig.LOG_BOUNDARY && GameConfig.DEBUG) {
                Gdx.app.log(TAG, "updateBoundary: " + getName());
            }

            // The full transform is pushed before measuring because computeBounds poses the
            // skeleton from the drawable's values.
            mAnimationDrawable.setX(getX());
            mAnimationDrawable.setY(getY());
            mAnimationDrawable.setScaleX(getScaleX());
            mAnimationDrawable.setScaleY(getScaleY());
            mAnimationDrawable.setRotation(getRotation());
            // computeBounds returns its shared computedBounds, so the result is copied into
            // boundingBox before the next call overwrites it.
            this.boundingBox.set(computeBounds(0));

            // A rotated entity is posed a second time at its real rotation, which also leaves the
            // skeleton posed that way after both measurements.
            if (getRotation() == 0) {
                this.localBounds.set(this.boundingBox);
            } else {
                this.localBounds.set(computeBounds(getRotation()));
            }

            try {
                this.skeletonBounds.update(this.mAnimationDrawable, true);
            } catch (Exception e) {
                // 计算失败时保留上一次的包围盒
            }

            // Extents of one unit or less leave skeletonRect at its previous value; hasValidBounds
            // applies the same test.
            if (this.skeletonBounds.getWidth() > 1 && this.skeletonBounds.getHeight() > 1) {
                this.skeletonRect.x = this.skeletonBounds.getMinX();
                this.skeletonRect.y = this.skeletonBounds.getMinY();
                this.skeletonRect.width = this.skeletonBounds.getWidth();
                this.skeletonRect.height = this.skeletonBounds.getHeight();
            }
            // Both dirty marks are cleared, so further queries return the cached boxes until a
            // setter, setDrawable or the drawable changes something.
            boundaryDirty = false;
            mAnimationDrawable.clearTransformDirty();
        }
    }

    //------------------------------ 骨骼相关 ------------------------------//

    private Rectangle computeBounds(float rotation) {
        // Poses the skeleton at the given rotation, measures it and restores the drawable's
        // rotation value; the skeleton itself stays posed at the given rotation until the next
        // apply.
        final float oldRotation = mAnimationDrawable.getRotation();
        mAnimationDrawable.setRotation(rotation);
        mAnimationDrawable.apply(state);
        getSkeleton().getBounds(this.originOffset, this.contentSize);

        this.viewRect.x = this.originOffset.x;
        this.viewRect.y = this.originOffset.y;
        this.viewRect.width = this.contentSize.x;
        this.viewRect.height = this.contentSize.y;
        // A slot named VIEW_BOUND_SLOT, when the skeleton has one, replaces the measured box with
        // its attachment's world rectangle; such a slot without a vertex or region attachment
        // gives an empty rectangle.
        if (getSlot(SpineAnimationEntity.VIEW_BOUND_SLOT) != null) {
            this.computedBounds.set(getSlotBounds(getSlot(SpineAnimationEntity.VIEW_BOUND_SLOT)));
        } else {
            this.computedBounds.set(this.viewRect);
        }

        mAnimationDrawable.setRotation(oldRotation);
        return this.computedBounds;
    }

    @Override
    public void update(float delta) {
        // Anchors and updaters first, as for any entity (an entity on a bone follows it).
        super.update(delta);
        // The transform is synced before the tracks move, so this frame's pose uses the current
        // position, scale and rotation.
        syncToDrawable();

        // A track that no running action drives (an animation set with setAnimation or playAnimation) moves with the
        // frames; each action moves its own track.
        com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.AnimationState.TrackEntry> tracks = state.getTracks();
        for (int i = 0; i < tracks.size; i++) {
            if (tracks.get(i) != null && !isDrivenTrack(i)) {
                state.update(i, delta);
            }
        }
        // One apply after all tracks have moved poses the skeleton with every track, those
        // advanced by actions included.
        mAnimationDrawable.apply(state);

        // mainSpine is dropped as soon as it stops running, after which getSpine(0) gives null and
        // isPlaying turns false.
        if (mainSpine != null && !mainSpine.isRunning()) {
            mainSpine = null;
        }

        // Stopped actions are gathered first and removed in one call, so the list is copied once
        // rather than once per action.
        List<SpineAnimationAction> finished = new ArrayList<>();
        for (SpineAnimationAction spine : spines) {
            if (!spine.isRunning()) {
                finished.add(spine);
            }
        }
        spines.removeAll(finished);
    }

    /**
     * True when any running action claims the track; update then leaves that track for the action
     * to advance.
     */
    private boolean isDrivenTrack(int trackIndex) {
        for (SpineAnimationAction spine : spines) {
            if (spine.isRunning() && spine.getTrackIndex() == trackIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将动画实体设置同步到动画绑定
     * <p>
     * 外部如果修改了实体的坐标，Scale的话，需要调用此函数同步到动画绑定
     */
    @Override
    public void syncToDrawable() {
        // Only values that differ are written, and the state is reapplied only when position,
        // rotation or scale changed; an alpha change alone needs no new pose.
        boolean needUpdate = false;
        if (mAnimationDrawable.getX() != getX() || mAnimationDrawable.getY() != getY()) {
            mAnimationDrawable.setX(getX());
            mAnimationDrawable.setY(getY());
            needUpdate = true;
        }

        if (mAnimationDrawable.getRotation() != getRotation()) {
            mAnimationDrawable.setRotation(getRotation());
            needUpdate = true;
        }

        if (mAnimationDrawable.getScaleX() != getScaleX() || mAnimationDrawable.getScaleY() != getScaleY()) {
            mAnimationDrawable.setScale(getScaleX(), getScaleY());
            needUpdate = true;
        }

        if (mAnimationDrawable.getAlpha() != getAlpha()) {
            mAnimationDrawable.setAlpha(getAlpha());
        }

        // 同步形变
        if (needUpdate) {
            mAnimationDrawable.apply(state);
        }
    }

    @Override
    public void dispose() {
        // Afterwards the drawable and state are null: stop reports instead of failing, but methods
        // that use either of them throw NullPointerException.
        super.dispose();
        this.mAnimationDrawable = null;
        this.state = null;
    }

    @Override
    public String toString() {
        // Gives name->asset, just the asset name when the entity has no name, or the superclass
        // text when no asset name is known.
        if (mAnimationDrawable != null && mAnimationDrawable.getSource() != null
                && mAnimationDrawable.getSource().getName() != null) {
            String name = getName();
            String assetName = mAnimationDrawable.getSource().getName();
            if (name == null) {
                return assetName;
            }
            return name + "->" + assetName;
        }
        return super.toString();
    }

    //------------------------------ 骨骼相关 ------------------------------//

    @Override
    public void setDrawable(SpineAnimation drawable) {
        super.setDrawable(drawable);
        if (drawable != null) {
            // Each drawable gets fresh state data and a fresh state, so mixes from setMix,
            // mixAllTo or mixAllAnimations and listeners from addEventCallback are not carried
            // over.
            com.esotericsoftware.spine.AnimationStateData stateData = new com.esotericsoftware.spine.AnimationStateData(drawable.getData());
            state = new SpineStateFactory(stateData);
            // The field listener is read when an event fires, so setAnimationListener takes effect
            // on this state at any time.
            state.addListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
                @Override
                public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
                    if (listener != null) {
                        int trackIndex = entry.getTrackIndex();
                        // an end listener: told of the events once the track's current entry has played to its end
                        if (!getTrackEntry(trackIndex).isComplete()) {
                            return;
                        }
                        // The listener gets the animation now current on that track and the
                        // event's name.
                        String animationName = state.getCurrent(trackIndex).getAnimation().getName();
                        String eventName = event.getData().getName();
                        listener.onAnimationEnd(SpineAnimationEntity.this, animationName, eventName);
                    }
                }
            });
            // Copies the entity's transform to the new drawable and applies the new state to it
            // when anything differed.
            syncToDrawable();
        }
        // Set even for a null drawable, so the next bounds query recomputes.
        boundaryDirty = true;
    }

    @Override
    public float getWidth() {
        // Width of the box measured at rotation 0, recomputed first when dirty; a size given to
        // setWidth is not what this returns.
        refreshBoundary();
        return this.boundingBox.width;
    }

    @Override
    public float getHeight() {
        refreshBoundary();
        return this.boundingBox.height;
    }

    /**
     * Distance from the local box's lower-left corner to the entity's position: a box at (90, 40)
     * with the entity at (100, 50) gives (10, 10). A boundsSupplier, when set, decides the box.
     */
    public Vector2 getOrigin() {
        Rectangle bounds = getLocalBounds();
        return new Vector2(getX() - bounds.x, getY() - bounds.y);
    }

    public Slot[] getSlots() {
        return getSkeleton().getSlots().toArray(Slot.class);
    }

    @Override
    public void setFlipped(boolean flipped) {
        this.mAnimationDrawable.setFlipped(flipped);
    }

    public void setFlip(boolean flipX, boolean flipY) {
        this.mAnimationDrawable.setFlip(flipX, flipY);
    }

    public void setFlipX(boolean flipX) {
        this.mAnimationDrawable.setFlipX(flipX);
    }

    public void setFlipY(boolean flipY) {
        this.mAnimationDrawable.setFlipY(flipY);
    }

    public boolean isFlipX() {
        return mAnimationDrawable.getFlipX();
    }

    public boolean isFlipY() {
        return mAnimationDrawable.getFlipY();
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it change the
     * drawn layers.
     */
    public void setFrames(AnimationFrame... frameZOrdersList) {
        this.zOrders = frameZOrdersList;
        sortDirty = true;
    }

    @Override
    public int[] getFrameIndices() {
        // One z-order per layer in layer order, duplicates kept.
        int[] Rectangle = new int[this.zOrders.length];
        for (int i = 0; i < this.zOrders.length; i++) {
            Rectangle[i] = this.zOrders[i].zOrder;
        }
        return Rectangle;
    }

    /**
     * Returns the live array; changes to its entries reach drawFrame directly.
     */
    public AnimationFrame[] getZOrderEntries() {
        return zOrders;
    }

    @Override
    public Rectangle getBounds() {
        // Returns the cached rectangle itself, so a caller that changes it changes the entity's
        // box until the next recompute.
        refreshBoundary();
        return boundingBox;
    }

    public Rectangle getLocalBounds() {
        // A boundsSupplier, when set, takes precedence and nothing is recomputed.
        if (boundsSupplier != null) {
            return boundsSupplier.get();
        }
        refreshBoundary();
        return this.localBounds;
    }

    @Override
    public void setScaleX(float x) {
        // Only a real change marks the bounds dirty, so setting the same value again costs no
        // recompute; setScaleY, setX and setY follow the same rule.
        if (getScaleX() != x) {
            super.setScaleX(x);
            boundaryDirty = true;
        }
    }

    @Override
    public void setScaleY(float y) {
        if (getScaleY() != y) {
            super.setScaleY(y);
            boundaryDirty = true;
        }
    }

    @Override
    public void setX(float x) {
        if (getX() != x) {
            super.setX(x);
            boundaryDirty = true;
        }
    }

    @Override
    public void setY(float y) {
        if (getY() != y) {
            super.setY(y);
            boundaryDirty = true;
        }
    }

    /**
     * Sizes come from the skeleton through getWidth and getHeight, which ignore what is set here.
     */
    @Override
    @Deprecated
    public void setHeight(float height) {
        super.setHeight(height);
    }

    @Override
    @Deprecated
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setRotation(float rotation) {
        // A rotation other than 0 makes the next refreshBoundary pose the skeleton twice.
        if (getRotation() != rotation) {
            super.setRotation(rotation);
            boundaryDirty = true;
        }
    }

    @Override
    public float getOffsetX(int align) {
        // With DebugConfig.enabled the offset is measured from the skeleton's box: horizontal
        // value 1 gives the box's middle, 3 its left edge and 5 its right edge, each less x. A box
        // at x 90, width 40, with x 100 and value 1 gives 90 + 20 - 100 = 10. Other values give 0.
        if (DebugConfig.enabled) {
            Rectangle bounds = getBounds();

            int gravityX = Align.getHorizontal(align);
            switch (gravityX) {
                case 1:
                    return bounds.x + bounds.getWidth() / 2 - getX();
                case 3:
                    return bounds.x - getX();
                case 5:
                    return bounds.x + bounds.getWidth() - getX();
                default:
                    return 0;
            }
        } else {
            return super.getOffsetX(align);
        }
    }

    @Override
    public float getOffsetY(int align) {
        // Vertical counterpart: 16 gives the box's vertical middle, 48 its y and 80 its y plus
        // height, each less the entity's y; other values give 0.
        if (DebugConfig.enabled) {
            Rectangle bounds = getBounds();

            int gravityY = Align.getVertical(align);
            switch (gravityY) {
                case 16:
                    return bounds.y + bounds.getHeight() / 2 - getY();
                case 48:
                    return bounds.y - getY();
                case 80:
                    return bounds.y + bounds.getHeight() - getY();
                default:
                    return 0;
            }
        } else {
            return super.getOffsetY(align);
        }
    }

    /**
     * Precedence: the provider, then the bounding-box extent when it is wider and taller than one
     * unit, then the local bounds. The returned skeletonRect is the shared field, not a copy.
     */
    public Rectangle getCollisionBox() {
        if (collisionBoxProvider != null) {
            return collisionBoxProvider.get();
        }
        if (hasValidBounds()) {
            return skeletonRect;
        }
        return getLocalBounds();
    }

    /**
     * Same precedence as getCollisionBox, with boundingBoxProvider in front.
     */
    public Rectangle getBoundingBox() {
        if (boundingBoxProvider != null) {
            return boundingBoxProvider.get();
        }
        if (hasValidBounds()) {
            return skeletonRect;
        }
        return getLocalBounds();
    }

    public com.esotericsoftware.spine.SkeletonBounds getSkeletonBounds() {
        // Recomputed first when dirty, so the polygons match the pose at the last recompute.
        refreshBoundary();
        return skeletonBounds;
    }

    public SpineStateFactory getAnimationState() {
        return state;
    }

    public float getCurrentTotalDuration() {
        return getTotalDuration(0);
    }

    @Override
    public JadeWorld getWorld() {
        // Outside a scene this falls back to the current game's world, then to the world of the
        // game being loaded. scene is cast, so it must be a JadeWorld.
        if (scene != null) {
            return (JadeWorld) scene;
        }
        if (GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getWorld() != null) {
            return GameContext.game.getCurrentGame().getWorld();
        }
        return GameContext.game.getPendingGame() != null ? GameContext.game.getPendingGame().getWorld() : null;
    }

    /**
     * 停止除主动画外的所有动画
     */
    @Deprecated
    public void removeFinishedSpines() {
        // Every action but mainSpine is stopped through the world. One that is running or finished
        // first has its animation applied at time 0 with full weight from the setup pose, so the
        // bones it moved are left in its first pose.
        for (SpineAnimationAction spine : spines) {
            if (spine == mainSpine) {
                continue;
            }

            if (spine.isRunning() || spine.isFinished()) {
                com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = spine.getTrackEntry();
                trackEntry.getAnimation().apply(getDrawable(), trackEntry.getAnimationLast(), 0, false, null, 1, true, false);
            }
            getWorld().stopAction(spine);
        }
    }

    @Deprecated
    public void removeSpine(String name) {
        // Stops only the first non-main action with that animation name, after the same time-0
        // pose as removeFinishedSpines; the action's name is compared with equals, so it must not
        // be null.
        for (SpineAnimationAction spine : spines) {
            if (spine == mainSpine) {
                continue;
            }
            if (spine.getAnimationName().equals(name)) {
                if (spine.isRunning() || spine.isFinished()) {
                    com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = spine.getTrackEntry();
                    trackEntry.getAnimation().apply(getDrawable(), trackEntry.getAnimationLast(), 0, false, null, 1, true, false);
                }
                getWorld().stopAction(spine);
                break;
            }
        }
    }

    public void setSkin(String skinName) {
        mAnimationDrawable.setSkin(skinName);
    }

    public com.esotericsoftware.spine.Skin getSkin() {
        return mAnimationDrawable.getSkin();
    }

    public void setSkin(com.esotericsoftware.spine.Skin skin) {
        this.mAnimationDrawable.setSkin(skin);
    }

    public com.esotericsoftware.spine.Skeleton getSkeleton() {
        return mAnimationDrawable.getSkeleton();
    }

    /**
     * 在指定插槽上设置图片
     */
    public void setSlotTexture(String slotName, String oldAttachmentName, String attachmentName, TextureRegion textureRegion, boolean straightAlpha) {
        // The new region attachment copies the old one's size when an old name is given and that
        // attachment is a region; otherwise it keeps the size createRegionAttachment gave it.
        com.esotericsoftware.spine.attachments.RegionAttachment newAttachment = mAnimationDrawable.createRegionAttachment(attachmentName, textureRegion);

        if (oldAttachmentName != null) {
            com.esotericsoftware.spine.attachments.Attachment loaderAttachment = mAnimationDrawable.findAttachment(slotName, oldAttachmentName);
            if (loaderAttachment instanceof com.esotericsoftware.spine.attachments.RegionAttachment) {
                mAnimationDrawable.matchAttachmentSize((com.esotericsoftware.spine.attachments.RegionAttachment) loaderAttachment, newAttachment);
            }
        }

        if (straightAlpha) {
            // the 3.5 renderer has one premultiplied-alpha switch for the whole skeleton
            mAnimationDrawable.setPremultipliedAlpha(false);
        }
        // With straightAlpha false the premultiplied setting stays as it was; nothing in this
        // class turns it back on once it is switched off.
        mAnimationDrawable.setSlotAttachment(slotName, newAttachment);
    }

    public void setSlotTexture(String slotName, String oldAttachmentName, String attachmentName, TextureRegion textureRegion) {
        setSlotTexture(slotName, oldAttachmentName, attachmentName, textureRegion, false);
    }

    public void setSlotTexture(String slotName, String attachmentName, TextureRegion textureRegion, boolean straightAlpha) {
        setSlotTexture(slotName, null, attachmentName, textureRegion, straightAlpha);
    }

    public void setSlotTexture(String slotName, TextureRegion textureRegion, boolean straightAlpha) {
        // The slot name doubles as the attachment name, and no size is matched.
        setSlotTexture(slotName, null, slotName, textureRegion, straightAlpha);
    }

    public void setSlotTexture(String slotName, String attachmentName, TextureRegion textureRegion) {
        setSlotTexture(slotName, null, attachmentName, textureRegion, false);
    }

    public void setSlotTexture(String slotName, TextureRegion textureRegion) {
        setSlotTexture(slotName, null, slotName, textureRegion, false);
    }

    public Animation[] getAnimations() {
        return mAnimationDrawable.getData().getAnimations().toArray(Animation.class);
    }

    public String[] getAnimationNames() {
        // Names in the order of the skeleton data's animation list.
        Animation[] animations = getAnimations();
        int length = animations.length;
        String[] names = new String[length];
        for (int i = 0; i < length; i++) {
            names[i] = animations[i].getName();
        }
        return names;
    }

    public String getAnimationName(int trackIndex) {
        // Null when the track is empty, when its entry has no animation, or when state is null.
        Animation animation = getTrackEntryByIndex(trackIndex);
        if (animation != null) {
            return animation.getName();
        }
        return null;
    }

    public String getCurrentAnimationName() {
        return getAnimationName(0);
    }

    public Animation getCurrentEntry() {
        return getTrackEntryByIndex(0);
    }

    public SpineAnimationAction getMainSpine() {
        return mainSpine;
    }

    public List<SpineAnimationAction> getSpines() {
        return spines;
    }

    public AnimationEndListener getAnimationListener() {
        return listener;
    }

    public void setAnimationListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry setAnimation(int trackIndex, String animationName) {
        return setAnimation(trackIndex, animationName, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry setAnimation(int trackIndex, String animationName, boolean looping) {
        return setAnimation(trackIndex, animationName, looping, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry setAnimation(int trackIndex, String animationName, boolean looping, boolean holdPrevious) {
        com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = state.setAnimation(trackIndex, animationName, looping);
        // holdPrevious has no 3.5 equivalent (TrackEntry.setHoldPrevious came with spine 3.7): the
        // previous animation is mixed out as usual.
        // The state is applied at once so the new animation's pose shows before the next update.
        mAnimationDrawable.apply(state);
        return trackEntry;
    }

    /**
     * Runs the action once, when the entry first completes (the spine 3.5 form of the entry's
     * completion hook). Returns the entry.
     */
    public static com.esotericsoftware.spine.AnimationState.TrackEntry onComplete(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Runnable action) {
        // setListener puts this listener on the entry in place of one set before, and the done
        // flag holds the action to the first completion even when the entry loops.
        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
            private boolean done;

            @Override
            public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry completed) {
                if (!done) {
                    done = true;
                    action.run();
                }
            }
        });
        return entry;
    }

    /**
     * World polygon (x, y pairs) of the slot's attachment: a bounding box or mesh outline, or the
     * four corners of a region. Empty with no attachment.
     */
    public static float[] getSlotVertices(Slot slot) {
        com.esotericsoftware.spine.attachments.Attachment attachment = slot.getAttachment();
        if (attachment instanceof com.esotericsoftware.spine.attachments.VertexAttachment) {
            com.esotericsoftware.spine.attachments.VertexAttachment vertexAttachment = (com.esotericsoftware.spine.attachments.VertexAttachment) attachment;
            // The array length comes from the attachment, and computeWorldVertices writes the
            // slot's current world positions into it.
            float[] vertices = new float[vertexAttachment.getWorldVerticesLength()];
            vertexAttachment.computeWorldVertices(slot, vertices);
            return vertices;
        }
        if (attachment instanceof com.esotericsoftware.spine.attachments.RegionAttachment) {
            // 5 floats a corner: x, y, color, u, v
            float[] world = ((com.esotericsoftware.spine.attachments.RegionAttachment) attachment).updateWorldVertices(slot, false);
            float[] vertices = new float[8];
            // Keeps x and y from each of the four 5-float corners: corner 2 copies world[10] and
            // world[11] into vertices[4] and vertices[5].
            for (int i = 0; i < 4; i++) {
                vertices[i * 2] = world[i * 5];
                vertices[i * 2 + 1] = world[i * 5 + 1];
            }
            return vertices;
        }
        // Any other attachment type, or none, gives an empty array.
        return new float[0];
    }

    /**
     * World bounding rectangle of the slot's attachment (see getSlotVertices); empty with none.
     */
    public static Rectangle getSlotBounds(Slot slot) {
        // An empty array becomes a zero rectangle, since Polygon rejects fewer than three points.
        float[] vertices = getSlotVertices(slot);
        if (vertices.length == 0) {
            return new Rectangle();
        }
        return new com.badlogic.gdx.math.Polygon(vertices).getBoundingRectangle();
    }

    /**
     * The named bounding-box slot as an entity where it stands now: its world polygon as shape, the
     * polygon's bounding rectangle as bounds.
     */
    public com.obmebex.gdx.shape.ShapeEntity<com.badlogic.gdx.math.Polygon> getEntity(String slotName) {
        // The polygon and bounds are a snapshot of the current pose; they do not follow later
        // animation.
        com.badlogic.gdx.math.Polygon polygon = new com.badlogic.gdx.math.Polygon(getSlotVertices(findSlot(slotName)));
        com.obmebex.gdx.shape.ShapeEntity<com.badlogic.gdx.math.Polygon> entity = new com.obmebex.gdx.shape.ShapeEntity<>(polygon);
        entity.setBounds(polygon.getBoundingRectangle());
        return entity;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(String animationName) {
        return playAnimation(animationName, false);
    }

    /**
     * Sets the named animation on the given track at once, not looping.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(int trackIndex, String animationName) {
        return setAnimation(trackIndex, animationName, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry playAnimation(String animationName, boolean looping) {
        // Unlike the indexed overload this also sets repeatCount, which setRepeatCount turns into
        // the loop flag of track 0's entry. Looping stores Integer.MAX_VALUE, so getTotalDuration
        // then reports Float.MAX_VALUE.
        com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = setAnimation(0, animationName, looping);
        setRepeatCount(looping ? Integer.MAX_VALUE : 0);
        return trackEntry;
    }

    public float getCurrentFramesPerSecond() {
        // Returns track 0's animation length in frames at 30 a second, so a 2 s animation gives
        // 60; an empty track gives -1.
        return getDurationFrames(0);
    }

    @Deprecated
    public boolean hasSpine(String spineName) {
        // mainSpine is never matched, while finished actions still match until update removes them
        // from the list.
        for (SpineAnimationAction spine : spines) {
            if (spine == mainSpine) {
                continue;
            }
            if (spine.getAnimationName().equals(spineName)) {
                return true;
            }
        }
        return false;
    }

    public SpineAnimationAction findSpine(String spineName) {
        for (SpineAnimationAction spine : spines) {
            // Only a running action with that name is returned; the first in list order wins.
            if (StringUtils.isEqual(spine.getAnimationName(), spineName) && spine.isRunning()) {
                return spine;
            }
        }
        return null;
    }

    public boolean hasAnimation(String animationName) {
        return this.mAnimationDrawable.findAnimation(animationName) != null;
    }

    public void stopAndClear() {
        // Clearing the tracks first means nothing is left queued on any track when stop then stops
        // the actions and restores the keyframes.
        clearTrackEntries();
        stop();
    }

    public void stopSpine(String spineName) {
        // The name is looked up among the state's current entries, not among the actions; -1 when
        // no track plays it, which the int overload ignores.
        stopSpine(findTrackIndex(spineName));
    }

    public void stopSpine(int trackId) {
        if (trackId == -1) return;

        for (SpineAnimationAction spine : spines) {
            if (spine != null && spine.isRunning() && spine.getTrackIndex() == trackId) {
                // Only the first running action on that track is stopped.
                getWorld().stopAction(spine);
                break;
            }
        }
    }

    public void stopAllSpines() {
        // Actions are stopped through the world; update later drops the ones no longer running
        // from the list.
        for (SpineAnimationAction spine : spines) {
            if (spine != null && spine.isRunning()) {
                getWorld().stopAction(spine);
            }
        }
    }

    public List<SpineAnimationAction> pauseAllSpines() {
        // Only running actions are paused, and the returned list holds exactly those.
        List<SpineAnimationAction> paused = new ArrayList<>();
        for (SpineAnimationAction spine : spines) {
            if (spine != null && spine.isRunning()) {
                spine.pause();
                paused.add(spine);
            }
        }
        return paused;
    }

    public List<SpineAnimationAction> resumeAllSpines() {
        List<SpineAnimationAction> resumed = new ArrayList<>();
        for (SpineAnimationAction spine : spines) {
            // Uses the same running filter as pauseAllSpines.
            if (spine != null && spine.isRunning()) {
                spine.resume();
                resumed.add(spine);
            }
        }
        return resumed;
    }

    public void pauseSpine(String spineName) {
        // findSpineByIndex pauses the first running action on the track whose current entry plays
        // that name; nothing happens when no track plays it.
        findSpineByIndex(findTrackIndex(spineName));
    }

    public SpineAnimationAction resumeSpine(String spineName) {
        // stopSpineAt resumes the first running action on the track whose current entry plays that
        // name and returns it; null when none matches.
        return stopSpineAt(findTrackIndex(spineName));
    }

    public SpineAnimationAction playSpine(String spineName) {
        return playSpine(0, spineName);
    }

    /**
     * Plays the named animation on track 0 as an action (see playSpine).
     */
    public SpineAnimationAction getSpineByName(String spineName) {
        return playSpine(spineName);
    }

    /**
     * Plays the named animation on the given track as an action (see playSpine).
     */
    public SpineAnimationAction playOnTrack(int trackId, String spineName) {
        return playSpine(trackId, spineName);
    }

    public SpineAnimationAction playTrack(int trackId, String spineName) {
        return playSpine(trackId, spineName);
    }

    /** Plays the named animation as an action on a free track of its own (see playSpineUntracked), over track 0. */
    public SpineAnimationAction playTrack(String spineName) {
        return playSpineUntracked(spineName);
    }

    /**
     * Plays the named animation without a track of its own (see playSpineUntracked), over what
     * the tracks play.
     */
    public SpineAnimationAction playOverlay(String spineName) {
        return playSpineUntracked(spineName);
    }

    /**
     * Sets the named animation on track 0 of the state at once, not looping (see playAnimation).
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry getTrackEntryByName(String animationName) {
        return playAnimation(animationName);
    }

    /**
     * Queues the named animation on the track, after what it plays.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry addAnimation(int trackIndex, String animationName) {
        return state.addAnimation(trackIndex, animationName, false, 0);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry addAnimation(String animationName) {
        return addAnimation(0, animationName);
    }

    /** Sets the named animation on track 0 at once, not looping. */
    public com.esotericsoftware.spine.AnimationState.TrackEntry setAnimation(String animationName) {
        return setAnimation(animationName, false);
    }

    /** Sets the named animation on track 0 at once, looping or not. */
    public com.esotericsoftware.spine.AnimationState.TrackEntry setAnimation(String animationName, boolean looping) {
        return setAnimation(0, animationName, looping);
    }

    /** Whether the point lies inside the bounding-box attachment of that name in the current pose. */
    public boolean hitBoundingBox(String name, float x, float y) {
        // refreshBoundary updates skeletonBounds only when dirty, so it is updated again here from
        // the current pose before testing.
        refreshBoundary();
        skeletonBounds.update(mAnimationDrawable, true);
        // Boxes and polygons share indices, so box i is tested against polygon i; only the first
        // box with that name is tested.
        com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.attachments.BoundingBoxAttachment> boxes = skeletonBounds.getBoundingBoxes();
        for (int i = 0; i < boxes.size; i++) {
            if (boxes.get(i).getName().equals(name)) {
                return skeletonBounds.containsPoint(skeletonBounds.getPolygons().get(i), x, y);
            }
        }
        return false;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry addAnimation(String animationName, boolean looping) {
        return state.addAnimation(0, animationName, looping, 0);
    }

    // The content panes' names for the bounding-box test, the box lookup, stopping one animation and setting a region.
    public boolean boundingBoxContains(String name, float x, float y) { return hitBoundingBox(name, x, y); }
    public boolean isInsideBoundingBox(String name, float x, float y) { return hitBoundingBox(name, x, y); }
    public boolean containsPoint(String name, float x, float y) { return hitBoundingBox(name, x, y); }
    public Slot getBoundingBox(String name) { return findBb(name); }
    public Slot findBoundingBox(String name) { return findBb(name); }
    public void stopAnimation(String animationName) { removeAnimation(animationName); }
    public void attachTexture(String slotName, String attachmentName, TextureRegion region, boolean straightAlpha) { setAttachment(slotName, attachmentName, region, straightAlpha); }
    public void attachRegion(String slotName, String attachmentName, TextureRegion region, boolean straightAlpha) { setAttachment(slotName, attachmentName, region, straightAlpha); }
    public com.esotericsoftware.spine.attachments.Attachment getAttachment(String slotName) { return getSlotAttachment(slotName); }
    /** The skeleton's animation of that name (its duration ...), or null. */
    public com.esotericsoftware.spine.Animation getAnimationAt(String name) { return getSkeleton().getData().findAnimation(name); }

    /** Clears each track now playing the named animation. */
    public void removeAnimation(String animationName) {
        // Matches the current entry only, but clearTrack empties the whole track, queued entries
        // included.
        for (int i = 0; i < state.getTracks().size; i++) {
            com.esotericsoftware.spine.AnimationState.TrackEntry entry = state.getCurrent(i);
            if (entry != null && entry.getAnimation().getName().equals(animationName)) {
                state.clearTrack(i);
            }
        }
    }

    public com.esotericsoftware.spine.Bone findBone(String boneName) {
        return getBone(boneName);
    }

    public Slot findSlot(String slotName) {
        return getSlot(slotName);
    }

    /** The slot holding the bounding box of that name; null if the skeleton has none. */
    public Slot findBb(String name) {
        return getSlot(name);
    }

    /** Whether the point lies inside the outline of the slot's attachment in the current pose. */
    public boolean containsPoint(Slot slot, float x, float y) {
        // At least three points are needed for a hit; the outline is in world coordinates, so x
        // and y must be too.
        refreshBoundary();
        float[] vertices = getSlotVertices(slot);
        return vertices.length >= 6 && com.badlogic.gdx.math.Intersector.isPointInPolygon(vertices, 0, vertices.length, x, y);
    }

    /**
     * Runs the callback once, the next time the skeleton's animation fires the named spine event (a word
     * card's egg opens at the first "effect" after its tap, though its looping idle fires it each round).
     */
    public void addEventCallback(final String eventName, final Runnable callback) {
        // The listener stays on the state after firing, and the flag only keeps the callback from
        // running twice; a later setDrawable builds a new state without it.
        state.addListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
            private boolean told;

            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
                if (!told && eventName.equals(event.getData().getName())) {
                    told = true;
                    callback.run();
                }
            }
        });
    }

    public void setMix(String from, String to, float mixDuration) {
        setAnimationMixTime(from, to, mixDuration);
    }

    /**
     * Tweens the alpha from its current value to the given one.
     */
    public aurelienribon.tweenengine.Tween fadeTo(float alpha, float duration) {
        return tweenFloat(value -> setAlpha(value), getAlpha(), alpha, duration);
    }

    /**
     * Shakes the entity sideways about where it stands, after the delay: the given number of
     * swings, all within duration seconds. Returns the started tween.
     */
    public aurelienribon.tweenengine.BaseTween<?> shake(float delay, int swings, float duration) {
        return new app.lib.core.motion.simple.ShakeMotion(swings, 5f).setDelay(delay).setInterval(duration).start(this);
    }

    public SpineAnimationAction playSpineUntracked(String spineName) {
        // Track -1 skips everything addSpine and createSpineEntry reserve for track 0: no reset,
        // repeat settings or completion callback.
        return playSpine(-1, spineName);
    }

    public SpineAnimationAction playSpine(int trackId, String spineName) {
        return addSpine(trackId, spineName, 0);
    }

    public SpineAnimationAction playSpineDelayed(String spineName, float delay) {
        // On track 0 the given delay replaces the start delay, which resetPlaybackSettings has
        // just set to 0; a delay of 0 or less is not applied.
        return addSpine(0, spineName, delay);
    }

    public SpineAnimationAction playSpineThen(String spineName, Runnable callback) {
        return playSpine(spineName).onComplete(callback);
    }

    public SpineAnimationAction playSpineAction(String spineName, boolean isLoop) {
        return playSpine(spineName).setLoop(isLoop);
    }

    public SequenceAnimationAction playSequence(String... animations) {
        return playSequence(0, animations);
    }

    public SequenceAnimationAction playSequence(int trackId, String... animations) {
        // The playback flag and the repeat and delay settings are cleared first, whatever trackId
        // is.
        resetPlaybackSettings();
        return SpineAnimationAction.createSequence(this, animations).setTrack(trackId).start(getWorld());
    }

    public ParallelAnimationAction playParallel(String... animations) {
        // Unlike playSequence, the playback settings are left as they are.
        return SpineAnimationAction.createParallel(this, animations).start(getWorld());
    }

    private void resetPlaybackSettings() {
        disablePlayback();
        repeatCount = 0;
        repeatDelay = 0;
        startDelay = 0;
    }

    private SpineAnimationAction addSpine(int trackIndex, String animationName, float delay) {
        // Only track 0 resets the settings; the action is then created, given any positive delay
        // and started in the world.
        if (trackIndex == 0) {
            resetPlaybackSettings();
        }
        SpineAnimationAction spine = createSpineEntry(animationName, trackIndex);

        if (delay > 0) {
            spine.setDelay(delay);
        }

        spine.start(getWorld());
        return spine;
    }

    private SpineAnimationAction createSpineEntry(String animationName, int trackIndex) {
        // Only track-0 actions get the repeat limit, period, start delay and completion callback;
        // other tracks keep the action's defaults.
        SpineAnimationAction spine = SpineAnimationAction.create(this, animationName);
        spine.setTrackIndex(trackIndex);
        if (trackIndex == 0) {
            spine.setRepeatLimit(repeatCount).setPeriod(repeatDelay);
            spine.setDelay(startDelay);
            spine.addCallback(createCompletionCallback(spine));
        }
        return spine;
    }

    private Runnable createCompletionCallback(SpineAnimationAction spine) {
        // Acts only once the action reports finished. The complete listener runs first; if it
        // changed track 0's animation, play() starts the new one as a fresh action and the finish
        // listener is not told on this call.
        return () -> {
            if (spine.isFinished()) {
                AnimationListener completeListener = getCompleteListener();
                if (completeListener != null) {
                    Animation current = getCurrentEntry();
                    completeListener.onComplete(this);
                    // 监听器切换了动画时重新播放
                    if (current != getCurrentEntry()) {
                        play();
                        return;
                    }
                }
                AnimationCompletionListener finishListener = getFinishListener();
                if (finishListener != null) {
                    finishListener.onComplete(this);
                }
            }
        };
    }

    public float getTrackDelayByIndex(int index) {
        // The length of the track's animation, or 0 for an empty track.
        Animation entry = getTrackEntryByIndex(index);
        return entry != null ? entry.getDuration() : 0;
    }

    public float getCurrentTrackTime() {
        return getTrackTimeByIndex(0);
    }

    public float getCurrentTrackDuration() {
        return getTrackDelayByIndex(0);
    }

    public float getTrackTimeByIndex(int index) {
        // -1 marks an empty track, as in the frame, duration and progress getters below.
        com.esotericsoftware.spine.AnimationState.TrackEntry currentEntry = getTrackEntry(index);
        if (currentEntry == null) {
            return -1;
        }

        return currentEntry.getTrackTime();
    }

    public void setTrackTime(float value, int trackIndex) {
        com.esotericsoftware.spine.AnimationState.TrackEntry currentEntry = getTrackEntry(trackIndex);
        if (currentEntry == null) {
            return;
        }

        // The time is set without clamping and applied at once, so the new pose shows before the
        // next update.
        currentEntry.setTrackTime(value);
        mAnimationDrawable.apply(state);
    }

    public void setTrackTimeAll(float value) {
        setTrackTime(value, 0);
    }

    /** Rewinds the current animation to its first frame. */
    public void resetAnimation() {
        setTrackTimeAll(0f);
    }

    public void setSpeed(float speed) {
        setTrackSpeed(speed, 0);
    }

    public void setTrackSpeed(float speed, int trackIndex) {
        if (getTrackEntry(trackIndex) == null) {
            return;
        }

        // Treats the value as a frame number at 30 frames a second and poses the track there: 45
        // gives 1.5 s.
        setTrackTime(speed / 30f, trackIndex);
    }

    public void setProgress(float progress) {
        setTrackProgress(progress, 0);
    }

    public float getCurrentFrames(int trackIndex) {
        if (getTrackEntry(trackIndex) == null) {
            return -1;
        }

        // Track time in frames at 30 a second: 1.5 s gives 45.
        return getTrackTimeByIndex(trackIndex) * 30f;
    }

    public float getDurationFrames(int trackIndex) {
        if (getTrackEntry(trackIndex) == null) {
            return -1;
        }

        // Animation length in frames at 30 a second: 2 s gives 60.
        return getAnimationDurationByIndex(trackIndex) * 30f;
    }

    public float getCurrentDurationFrames() {
        return getCurrentFrames(0);
    }

    public float getAnimationDurationByIndex(int trackIndex) {
        com.esotericsoftware.spine.AnimationState.TrackEntry currentEntry = getTrackEntry(trackIndex);
        if (currentEntry == null) {
            return -1;
        }

        // Unlike getTrackDelayByIndex, an empty track gives -1 here rather than 0.
        return currentEntry.getAnimation().getDuration();
    }

    public float getCurrentAnimationDuration() {
        return getAnimationDurationByIndex(0);
    }

    public float getTrackProgressByIndex(int trackIndex) {
        com.esotericsoftware.spine.AnimationState.TrackEntry currentEntry = getTrackEntry(trackIndex);
        if (currentEntry == null) {
            return -1;
        }

        // Track time over animation length, unclamped: a looping 2 s animation at track time 5
        // gives 2.5. A zero-length animation divides by zero.
        return getTrackTimeByIndex(trackIndex) / currentEntry.getAnimation().getDuration();
    }

    public float getCurrentProgress() {
        return getTrackProgressByIndex(0);
    }

    public void clearTrackByIndex(int trackIndex) {
        state.clearTrack(trackIndex);
    }

    public void stopAnimation() {
        // Stops the drawable only; actions and track entries are left as they are.
        mAnimationDrawable.stop();
    }

    public SpineAnimationAction getSpine(int trackId) {
        // Track 0 answers with mainSpine until update drops it; other tracks need a running action
        // registered for them.
        if (trackId == 0) {
            return mainSpine;
        } else {
            for (SpineAnimationAction spine : spines) {
                if (spine.getTrackIndex() == trackId && spine.isRunning()) {
                    return spine;
                }
            }
        }
        return null;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry getTrackEntry(int trackId) {
        return state.getCurrent(trackId);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry findTrackEntry(String animationName) {
        // Returns the first current entry, in track order, playing that name; the lock only
        // excludes code that synchronizes on the same array.
        synchronized (state.getTracks()) {
            Iterator iterator = state.getTracks().iterator();
            while (iterator.hasNext()) {
                com.esotericsoftware.spine.AnimationState.TrackEntry entry = (com.esotericsoftware.spine.AnimationState.TrackEntry) iterator.next();
                if (entry != null && entry.getAnimation() != null && entry.getAnimation().getName().equals(animationName)) {
                    return entry;
                }
            }
            return null;
        }
    }

    public int findTrackIndex(String animationName) {
        // Index of the first track whose current entry plays that name, or -1; the name-based
        // stop, pause and resume methods use it.
        synchronized (state.getTracks()) {
            for (int i = 0; i < state.getTracks().size; i++) {
                com.esotericsoftware.spine.AnimationState.TrackEntry entry = state.getTracks().get(i);
                if (entry != null && entry.getAnimation() != null && entry.getAnimation().getName().equals(animationName)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public SpineAnimationAction findSpineByIndex(int index) {
        // Pauses the first running action on the track and returns it; -1 or no match gives null.
        if (index == -1) return null;

        for (SpineAnimationAction spine : spines) {
            if (spine != null && spine.isRunning() && spine.getTrackIndex() == index) {
                spine.pause();
                return spine;
            }
        }
        return null;
    }

    public SpineAnimationAction stopSpineAt(int index) {
        // Resumes the first running action on the track and returns it; -1 or no match gives null.
        if (index == -1) return null;

        for (SpineAnimationAction spine : spines) {
            if (spine != null && spine.isRunning() && spine.getTrackIndex() == index) {
                spine.resume();
                return spine;
            }
        }
        return null;
    }

    /**
     * A later track-0 action replaces mainSpine, while the earlier one stays in spines until
     * update finds it no longer running.
     */
    public void addSpineEntry(SpineAnimationAction spine) {
        if (spine.getTrackIndex() == 0) {
            this.mainSpine = spine;
        }
        spines.add(spine);
    }

    public Animation getAnimation(String name) {
        return mAnimationDrawable.findAnimation(name);
    }

    public Animation findAnimation(String name) {
        return mAnimationDrawable.findAnimation(name);
    }

    public Animation getTrackEntryByIndex(int index) {
        // Returns the Animation rather than the entry, guarding against a null state, an empty
        // track and an entry without animation.
        if (state != null && getTrackEntry(index) != null && getTrackEntry(index).getAnimation() != null) {
            return getTrackEntry(index).getAnimation();
        }
        return null;
    }

    public void mixAllTo(String toAnimationName, float mixDuration) {
        // Sets the mix from every other animation into the target; the mix from the target to
        // itself is left as it was.
        Animation to = getAnimation(toAnimationName);
        for (Animation animation : getAnimations()) {
            if (animation != to) {
                this.state.getData().setMix(animation, to, mixDuration);
            }
        }
    }

    public void setAnimationMixTime(String from, String to, float mixDuration) {
        this.state.getData().setMix(from, to, mixDuration);
    }

    public void syncAll() {
        // Unlike syncToDrawable, every value is written and the state applied unconditionally, and
        // alpha is left alone.
        mAnimationDrawable.setX(getX());
        mAnimationDrawable.setY(getY());
        mAnimationDrawable.setScaleX(getScaleX());
        mAnimationDrawable.setScaleY(getScaleY());
        mAnimationDrawable.setRotation(getRotation());
        mAnimationDrawable.apply(state);
    }

    public boolean hasValidBounds() {
        // Uses the same one-unit threshold refreshBoundary applies before accepting skeletonRect.
        refreshBoundary();
        return skeletonBounds.getWidth() > 1 && skeletonBounds.getHeight() > 1;
    }

    public boolean playSlotTimelineByName(String slotName, float position, float time) {
        Slot slot = getSkeleton().findSlot(slotName);
        if (slot != null) {
            return playSlotTimeline(slot, position, time);
        } else {
            ExceptionHandler.logErrorWithTag(TAG, new AppRuntimeException("Fail to find slot, name:" + slotName));
            return false;
        }
    }

    public boolean playSlotTimeline(Slot slot, float position, float time) {
        // A point-in-outline test on the slot, with position and time as the point's x and y. A
        // slot with alpha 0 or less never hits; update(0) runs a full update with no time passing,
        // so the outline matches the current pose.
        if (slot.getColor().a > 0) {
            update(0);

            float[] vertices = getSlotVertices(slot);
            return vertices.length >= 6 && com.badlogic.gdx.math.Intersector.isPointInPolygon(vertices, 0, vertices.length, position, time);
        } else {
            return false;
        }
    }

    public void mixAllAnimations(float mixTime) {
        // Sets the mix for every ordered pair, each animation to itself included: 3 animations
        // give 9 settings.
        Animation[] all = getAnimations();
        for (int i = 0; i < all.length; i++) {
            Animation from = all[i];
            for (int j = 0; j < all.length; j++) {
                Animation to = all[j];
                this.state.getData().setMix(from, to, mixTime);
            }
        }
    }

    public int getAnimationIndex(String animationName) {
        return this.mAnimationDrawable.findAnimationIndex(animationName);
    }

    public void clearAllTracks() {
        clearTrackEntries();
    }

    public com.esotericsoftware.spine.attachments.Attachment getAttachment(String slotName, String attachmentName) {
        return this.mAnimationDrawable.findAttachment(slotName, attachmentName);
    }

    public com.esotericsoftware.spine.IkConstraint getConstraint(String name) {
        return this.mAnimationDrawable.findConstraint(name);
    }

    public com.esotericsoftware.spine.attachments.Attachment getSlotAttachment(String slotName) {
        return this.mAnimationDrawable.findSlotAttachment(slotName);
    }

    public com.esotericsoftware.spine.Bone getBone(String name) {
        return this.mAnimationDrawable.findBone(name);
    }

    public Slot getSlot(String slotName) {
        return mAnimationDrawable.findSlot(slotName);
    }

    public void clearTrackEntries() {
        // Empties every track of the state; actions are not stopped.
        state.clearTracks();
    }

    public void resetAll() {
        resetSkeletonDrawable();
    }

    public void resetSkeletonDrawable() {
        // Builds a new drawable from the same source and installs it, so setDrawable replaces the
        // state and every track, mix and event callback is dropped.
        SpineAnimation spineDrawable = new SpineAnimation(mAnimationDrawable.getSource(), true);
        setDrawable(spineDrawable);
    }

    public int findSlotIndex(String slotName) {
        // Index in the skeleton's slot list, which is setup order rather than the current draw
        // order; -1 when absent. buildZOrderFrames uses it as a layer boundary.
        Array<Slot> slots = getSkeleton().getSlots();
        for (int i = 0, n = slots.size; i < n; i++) {
            Slot slot = slots.get(i);
            if (slot.getData().getName().equals(slotName)) {
                return i;
            }
        }
        return -1;
    }

    public int findBoneIndex(String boneName) {
        return this.mAnimationDrawable.findBoneIndex(boneName);
    }

    public List<Slot> getSlotsFrom(String prefix, int start, int end) {
        List<Slot> Rectangle = new ArrayList<>();
        // Inclusive range: start 1, end 3 looks up prefix1, prefix2 and prefix3, adding null for
        // any that is missing.
        for (int i = start; i <= end; i++) {
            Rectangle.add(this.mAnimationDrawable.findSlot(prefix + i));
        }
        return Rectangle;
    }

    public List<Slot> getSlotsFrom(String prefix, int start) {
        List<Slot> Rectangle = new ArrayList<>();
        // Stops at the first missing index: with slots a2, a3 and a5 and start 2 it returns a2 and
        // a3.
        Slot slot = this.mAnimationDrawable.findSlot(prefix + (start + 0));
        int i = 0;
        while (slot != null) {
            Rectangle.add(slot);
            i++;
            slot = this.mAnimationDrawable.findSlot(prefix + (start + i));
        }
        return Rectangle;
    }

    @Deprecated
    public SpineAnimationAction createSpine(String spineName) {
        return SpineAnimationAction.create(this, spineName).setAutoTrack().start(getWorld());
    }

    @Deprecated
    public SpineAnimationAction createSpine(String spineName, boolean isLoop) {
        return createSpine(spineName).setLoop(isLoop);
    }

    public AnimationFrame[] createLayer(String animationName, int startIndex) {
        // Splits around one slot: startIndex 4 passes layers 3 and 5, so the range before the
        // slot's index draws at z-order 3 and the range from it on at 5.
        return createLayer(animationName, startIndex - 1, startIndex + 1);
    }

    public AnimationFrame[] createLayer(String animationName, int startIndex, int endIndex) {
        int[] drawLayer = {startIndex, endIndex};
        return buildZOrderFrames(new String[]{animationName}, drawLayer);
    }

    public AnimationFrame[] buildZOrderFrames(String[] animationNames, int[] drawLayer) {
        // Slot names become slot indices; a missing name gives -1, which then becomes a range
        // boundary.
        int[] drawOrder = new int[animationNames.length];
        for (int i = 0; i < drawOrder.length; i++) {
            drawOrder[i] = findSlotIndex(animationNames[i]);
        }
        return buildZOrders(drawOrder, drawLayer);
    }

    private AnimationFrame[] buildZOrders(int[] drawOrder, int[] drawLayer) {
        // n boundaries need n + 1 layers: boundaries {2, 6} with layers {0, 1, 2} give z 0 over
        // 0-2, z 1 over 2-6 and z 2 over 6 to Integer.MAX_VALUE.
        if (drawOrder.length + 1 != drawLayer.length) {
            ExceptionHandler.reportError(new AppRuntimeException("draw order size and z order size do not match"));
            return new AnimationFrame[0];
        }

        AnimationFrame[] Rectangle = new AnimationFrame[drawLayer.length];
        Rectangle[0] = new AnimationFrame(drawLayer[0], 0, drawOrder[0]);
        for (int i = 1; i < Rectangle.length; i++) {
            int start = drawOrder[i - 1];
            int end = i < drawOrder.length ? drawOrder[i] : Integer.MAX_VALUE;
            Rectangle[i] = new AnimationFrame(drawLayer[i], start, end);
        }
        return Rectangle;
    }

    private void drawPartial(com.badlogic.gdx.graphics.g2d.Batch batch, int drawOrderStart, int drawOrderEnd) {
        // The end is clamped to the slot count, so the last layer's Integer.MAX_VALUE means
        // through the last slot.
        if (drawOrderEnd > (getSkeleton().getSlots().size)) {
            drawOrderEnd = getSkeleton().getSlots().size;
        }

        if (GameConfig.DEBUG && GameConfig.LOG_DRAW) {
            Gdx.app.log(TAG, "spine draw partial, draw order start:" + drawOrderStart + ", draw order end:" + drawOrderEnd);
        }

        mAnimationDrawable.draw(batch, drawOrderStart, drawOrderEnd);
    }

    @Override
    public void drawFrame(com.badlogic.gdx.graphics.g2d.Batch batch, int zOrder) {
        // Every layer with that z-order is drawn, so several may share one. The transform is
        // synced only when layer 0 matches, so a z-order found only in later layers draws with the
        // transform last synced.
        for (int i = 0; i < zOrders.length; i++) {
            if (zOrders[i].zOrder == zOrder) {
                if (i == 0) {
                    syncToDrawable();
                }

                if (GameConfig.DEBUG && GameConfig.LOG_DRAW) {
                    Gdx.app.log(TAG, "spine draw layer, z order:" + zOrders[i].zOrder);
                }

                drawPartial(batch, zOrders[i].drawStart, zOrders[i].drawEnd);
            }
        }
    }

    public aurelienribon.tweenengine.Tween tweenSpeed(float speed, float time) {
        return tweenSpeedAt(speed, 0, time);
    }

    public aurelienribon.tweenengine.Tween tweenSpeedAt(final float speed, int trackId, float time) {
        // Tweens linearly from the current frame (getCurrentFrames) to the value, and
        // setTrackSpeed poses the track at each step's value / 30 seconds.
        return tweenFloat(o -> setTrackSpeed(o.floatValue(), trackId), getCurrentFrames(trackId), speed, time).ease(Easings.LINEAR);
    }

    public aurelienribon.tweenengine.Tween tweenTime(float time, float duration) {
        return tweenTimeAt(time, 0, duration);
    }

    public aurelienribon.tweenengine.Tween tweenTimeAt(float time, int trackId, float duration) {
        // Tweens track time in seconds linearly from its current value; an empty track starts from
        // -1 and setTrackTime ignores every step.
        return tweenFloat(o -> setTrackTime(o.floatValue(), trackId), getTrackTimeByIndex(trackId), time, duration).ease(Easings.LINEAR);
    }

    public aurelienribon.tweenengine.Tween tweenProgress(float progress, float time) {
        return tweenTrack(progress, 0, time);
    }

    public aurelienribon.tweenengine.Tween tweenTrack(float progress, int trackId, float time) {
        // Tweens progress linearly from its current value; setTrackProgress turns each step into a
        // track time.
        return tweenFloat(o -> setTrackProgress(o.floatValue(), trackId), getTrackProgressByIndex(trackId), progress, time).ease(Easings.LINEAR);
    }

    /**
     * 以指定点为中心缩放
     */
    public aurelienribon.tweenengine.Tween scaleAround(float scale, Vector2 pivot, float duration) {
        // The position target keeps the pivot fixed: x becomes px + (x - px) * scale / current
        // scale, so pivot 0, x 100 and scale 1 to 2 give 200. tweenTo210 gets that position and
        // tweenTo300 the scale, both over the duration.
        tweenTo210(pivot.x + (getX() - pivot.x) * scale / getScale(), pivot.y + (getY() - pivot.y) * scale / getScale(), duration);
        return tweenTo300(scale, duration);
    }

    /** Puts the animation on the track held still (time scale 0), so only its progress (setTrackProgress, tweenTrack) moves it. */
    public com.esotericsoftware.spine.AnimationState.TrackEntry setTrack(int trackId, String animationName) {
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = setAnimation(trackId, animationName);
        entry.setTimeScale(0);
        return entry;
    }

    /** Moves the named bone so that it stands at the given world (scene) position. */
    public void setBoneWorldPosition(String boneName, Vector2 position) {
        com.esotericsoftware.spine.Bone bone = findBone(boneName);
        // A root bone's local position is the world point less the skeleton's position; any other
        // bone converts through its parent's worldToLocal on a copy, leaving position unchanged.
        // updateWorldTransform makes the move visible to world queries at once, and the next state
        // apply may pose the bone again.
        Vector2 local = bone.getParent() == null ? new Vector2(position.x - getSkeleton().getX(), position.y - getSkeleton().getY()) : bone.getParent().worldToLocal(position.cpy());
        bone.setPosition(local.x, local.y);
        getSkeleton().updateWorldTransform();
    }

    public void setTrackProgress(float progress, int trackId) {
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = getTrackEntry(trackId);
        if (entry == null) {
            return;
        }
        // progress 0.5 on a 2 s animation sets the track time to 1 s; an empty track is skipped.
        setTrackTime(progress * entry.getAnimation().getDuration(), trackId);
    }

    public void playTimeline(String timelineName, float frameTime, boolean isLoop) {
        mAnimationDrawable.playTimeline(timelineName, frameTime, isLoop);
    }

    public void playTimelineLoop(String timelineName, float frameTime) {
        playTimeline(timelineName, frameTime, true);
    }

    public void setAttachment(String slotName, String attachmentName, com.esotericsoftware.spine.Skeleton skeleton) {
        setAttachment(slotName, null, attachmentName, skeleton);
    }

    public void setAttachment(String slotName, com.esotericsoftware.spine.Skeleton skeleton) {
        setAttachment(slotName, null, slotName, skeleton);
    }

    public void setAttachment(String slotName, String attachmentName, TextureRegion region) {
        // A region attachment with no size matching and no change to the premultiplied setting.
        mAnimationDrawable.setSlotAttachment(slotName, mAnimationDrawable.createRegionAttachment(attachmentName, region));
    }

    public void setAttachment(String slotName, String attachmentName, String attachmentNewName, com.esotericsoftware.spine.Skeleton skeleton) {
        // Same size matching as setSlotTexture, for an attachment that holds a whole skeleton.
        com.esotericsoftware.spine.attachments.SkeletonAttachment attachment = mAnimationDrawable.createSkeletonAttachment(attachmentNewName, skeleton);
        if (attachmentName != null) {
            com.esotericsoftware.spine.attachments.Attachment loaderAttachment = mAnimationDrawable.findAttachment(slotName, attachmentName);
            if (loaderAttachment instanceof com.esotericsoftware.spine.attachments.RegionAttachment) {
                mAnimationDrawable.matchAttachmentSize((com.esotericsoftware.spine.attachments.RegionAttachment) loaderAttachment, attachment);
            }
        }
        mAnimationDrawable.setSlotAttachment(slotName, attachment);
    }

    public void setAttachment(String slotName, String attachmentName, TextureRegion region, boolean isNormalRender) {
        setAttachmentTexture(slotName, attachmentName, region, isNormalRender);
    }

    public void setAttachment(String slotName, String attachmentName) {
        mAnimationDrawable.setAttachment(slotName, attachmentName);
    }

    public void replaceAttachment(String slotName, String attachmentName) {
        setAttachment(slotName, attachmentName);
    }

    public void setAttachmentTexture(String slotName, TextureRegion newTextureRegion) {
        setAttachmentTexture(slotName, newTextureRegion, false);
    }

    public void setAttachmentTexture(String slotName, TextureRegion newTextureRegion, boolean isNormalRender) {
        if (isNormalRender) {
            // the 3.5 renderer has one premultiplied-alpha switch for the whole skeleton
            mAnimationDrawable.setPremultipliedAlpha(false);
        }
        // The texture is swapped on the slot's current attachment; no attachment is added.
        setAttachmentTexture(getSlotAttachment(slotName), newTextureRegion);
    }

    public void setAttachmentTexture(String slotName, String attachmentName, TextureRegion newTextureRegion) {
        setAttachmentTexture(slotName, attachmentName, newTextureRegion, false);
    }

    public void setAttachmentTexture(String slotName, String attachmentName, TextureRegion newTextureRegion, boolean isNormalRender) {
        if (isNormalRender) {
            // the 3.5 renderer has one premultiplied-alpha switch for the whole skeleton
            mAnimationDrawable.setPremultipliedAlpha(false);
        }
        // The texture is swapped on the named attachment of that slot, whether or not it is the
        // one shown.
        setAttachmentTexture(getAttachment(slotName, attachmentName), newTextureRegion);
    }

    public void setAttachmentTexture(com.esotericsoftware.spine.attachments.Attachment attachment, TextureRegion newTextureRegion) {
        mAnimationDrawable.setAttachmentRegion(attachment, newTextureRegion);
    }

    public float getMixDuration(String fromAnimationName, String toAnimationName) {
        // A pair with no mix of its own gives the state data's default mix.
        return state.getData().getMix(findAnimation(fromAnimationName), findAnimation(toAnimationName));
    }

    public void addKeyFrame(String animName, String boneName, int frame, float offsetX, float offsetY) {
        Animation.TranslateTimeline boneTimeline = getTimeline(animName, boneName);
        if (boneTimeline != null) {
            // frame indexes keys of the bone's translate timeline: frame 2 reads entries 6, 7 and
            // 8. An index past the last key throws ArrayIndexOutOfBoundsException.
            float itemDuration = boneTimeline.getFrames()[frame * FRAME_LENGTH + FRAME_INDEX_TIME];
            float itemX = boneTimeline.getFrames()[frame * FRAME_LENGTH + FRAME_INDEX_X];
            float itemY = boneTimeline.getFrames()[frame * FRAME_LENGTH + FRAME_INDEX_Y];

            // 记录原始关键帧，stop 时还原
            String itemKey = animName + "-" + boneName + "-" + frame;
            // Only the first edit per animation, bone and key is recorded, so repeated calls add
            // up offsets while clearPendingKeyFrames still restores the original. offsetY is
            // subtracted from y, so a positive value moves the key down.
            if (!pendingKeyFrames.containsKey(itemKey)) {
                KeyFrameRecord item = new KeyFrameRecord();
                item.animationName = animName;
                item.boneName = boneName;
                item.frameIndex = frame;
                item.time = itemDuration;
                item.offsetX = itemX;
                item.offsetY = itemY;
                pendingKeyFrames.put(itemKey, item);
            }

            // 只传进来增量
            boneTimeline.setFrame(frame, itemDuration, itemX + offsetX, itemY + offsetY * -1);
        } else if (GameConfig.LOG_TIMELINE) {
            Gdx.app.log(TAG, "cannot find timeline, animation: " + animName + ", bone:" + boneName);
        }
    }

    public Animation.TranslateTimeline getTimeline(String animName, String boneName) {
        return mAnimationDrawable.findTimeline(animName, boneName);
    }

    public Animation.ColorTimeline getColorTimeline(String animName, String slot) {
        return this.mAnimationDrawable.findColorTimeline(animName, slot);
    }

    public void clearPendingKeyFrames() {
        // Writes each recorded key back with its original time, x and y, then forgets every
        // record; a timeline no longer found is skipped, but its record is dropped too.
        String[] keys = this.pendingKeyFrames.keySet().toArray(new String[0]);
        for (int i = 0; i < keys.length; i++) {
            KeyFrameRecord item = this.pendingKeyFrames.get(keys[i]);

            Animation.TranslateTimeline boneTimeline = getTimeline(item.animationName, item.boneName);
            if (boneTimeline != null) {
                boneTimeline.setFrame(item.frameIndex, item.time, item.offsetX, item.offsetY);
            }
        }

        this.pendingKeyFrames.clear();
    }

    /**
     * Original time, x and y of one translate key, stored in pendingKeyFrames under
     * animation-bone-frame.
     */
    public class KeyFrameRecord {
        String animationName;
        String boneName;
        int frameIndex;
        float time;
        float offsetX;
        float offsetY;
    }

    /** Plays the given animations one after another in a random order. */
    public SequenceAnimationAction playRandom(String... animations) {
        // The shuffle works on a clone, so the caller's array keeps its order.
        return playSequence(com.obmebex.gdx.util.RandomUtil.shuffle(animations.clone()));
    }

    /** The world position of the named bone. */
    public Vector2 getBoneWorldPosition(String boneName) {
        com.esotericsoftware.spine.Bone bone = findBone(boneName);
        // World coordinates as of the skeleton's last world-transform update.
        return new Vector2(bone.getWorldX(), bone.getWorldY());
    }

    /** Same as setAnimationListener(AnimationEndListener). */
    public void addAnimationListener(AnimationEndListener listener) {
        setAnimationListener(listener);
    }

    /** Poses the main track at the given frame, 30 frames a second. */
    public void setFrame(float frame) {
        // frame 45 poses track 0 at 1.5 s.
        setTrackTimeAll(frame / 30f);
    }

    /** Same as setAttachmentTexture(slotName, region, isNormalRender). */
    public void setSlotRegion(String slotName, TextureRegion region, boolean isNormalRender) {
        setAttachmentTexture(slotName, region, isNormalRender);
    }

    /** Same as setAttachmentTexture(slotName, region, isNormalRender). */
    public void setAttachmentRegion(String slotName, TextureRegion region, boolean isNormalRender) {
        setAttachmentTexture(slotName, region, isNormalRender);
    }

    /** Puts the skeleton back in its setup pose. */
    public void resetPose() {
        // Only the pose is reset; track entries remain and the next apply poses them again.
        getSkeleton().setToSetupPose();
    }

    /** Sets the alpha (how much it mixes in) of what the track plays. */
    public void setTrackMix(float alpha, int trackIndex) {
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = getTrackEntry(trackIndex);
        if (entry != null) {
            entry.setAlpha(alpha);
        }
    }

    /** Moves the alpha of what the track plays to the value over the duration. */
    public void setTrackMix(float alpha, int trackIndex, float duration) {
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = getTrackEntry(trackIndex);
        if (entry != null) {
            // The tween writes into the entry captured now, so if the track gets a new entry
            // meanwhile, the old one keeps receiving the values.
            tweenFloat(entry::setAlpha, entry.getAlpha(), alpha, duration);
        }
    }
}
