package com.obmebex.gdx.animation.spine;

import app.widget.SpineActor;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineStateFactory;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.IkConstraint;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.SkeletonAttachment;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * spine 骨骼动画
 */
public class SpineAnimation extends SpineActor {

    private LightSpineAnimation source;

    private com.esotericsoftware.spine.AnimationState state;

    public SpineAnimation(LightSpineAnimation source) {
        this(source, false);
    }

    /**
     * When independent, the actor gets source.getData().clone() instead of the data object shared
     * with source.
     */
    public SpineAnimation(LightSpineAnimation source, boolean independent) {
        super((independent ? new com.esotericsoftware.spine.SkeletonDataCopier().copy(source.getData()) : source.getData()));

        this.source = source;
        this.state = new SpineStateFactory(new com.esotericsoftware.spine.AnimationStateData(this.getData()));
    }

    /**
     * A delay of 0, as queueInstant passes, skips the delay step in SpineConfig.applyTo.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueDelayed(int trackIndex, String animName, float delay) {
        return queueConfig(trackIndex, new SpineConfig().setAnimation(animName).setDelay(delay));
    }

    /**
     * The entry is queued on the track by applyTo, which then pushes its settings and listeners.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueConfig(int trackIndex, SpineConfig config) {
        return config.applyTo(this, trackIndex, true);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry queueInstant(int trackIndex, String animName) {
        return queueDelayed(trackIndex, animName, 0);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry chainByName(int trackIndex, String animName) {
        return chainConfig(trackIndex, new SpineConfig().setAnimation(animName));
    }

    /**
     * Keeps what was on the track. The animations of the current entry and of every entry queued
     * after it are collected, the new entry replaces the track, and the collected animations are
     * queued back in their old order. An empty track falls back to replaceConfig.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry chainConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.AnimationState.TrackEntry currentState = this.state.getCurrent(trackIndex);

        if (currentState != null) {
            List<com.esotericsoftware.spine.AnimationState.TrackEntry> queuedEntries = new ArrayList<com.esotericsoftware.spine.AnimationState.TrackEntry>();

            while (currentState != null) {
                queuedEntries.add(currentState);
                currentState = currentState.getNext();
            }
            List<com.esotericsoftware.spine.Animation> animations = new ArrayList<com.esotericsoftware.spine.Animation>();
            List<Boolean> loops = new ArrayList<Boolean>();
            for (com.esotericsoftware.spine.AnimationState.TrackEntry entry : queuedEntries) {
                animations.add(entry.getAnimation());
                loops.add(entry.getLoop());
            }

            com.esotericsoftware.spine.AnimationState.TrackEntry state = config.applyTo(this, trackIndex, false);

            for (int i = 0; i < animations.size(); i++) {
                this.state.addAnimation(trackIndex, animations.get(i), loops.get(i), 0);
            }

            return state;
        } else {
            return replaceConfig(trackIndex, config);
        }
    }

    /**
     * Replaces track 0 with a non-looping entry through replaceWithLoop.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry playByName(String animName) {
        return replaceWithLoop(0, animName, false);
    }

    /**
     * Chains on track 0, keeping entries already there.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceByName(String animName) {
        return chainByName(0, animName);
    }

    /**
     * Queues on track 0 with no delay.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry playOnce(String animName) {
        return queueDelayed(0, animName, 0);
    }

    /**
     * Replaces the given track with a non-looping entry; nothing is queued.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueByName(int trackIndex, String animName) {
        return replaceWithLoop(trackIndex, animName, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceConfig(int trackIndex, SpineConfig config) {
        return config.applyTo(this, trackIndex, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceWithLoop(int trackIndex, String animName, boolean isLooping) {
        return replaceConfig(trackIndex, new SpineConfig().setAnimation(animName).setLooping(isLooping));
    }

    public com.esotericsoftware.spine.Animation findAnimation(String animName) {
        return this.getData().findAnimation(animName);
    }

    public LightSpineAnimation getSource() {
        return source;
    }

    public com.esotericsoftware.spine.AnimationState getState() {
        return state;
    }
    //------------------------------ drawable of a spine entity ------------------------------//

    /** Set when position, rotation or scale change, until the owner has measured the new pose. */
    private boolean transformDirty = true;

    /**
     * The data's attachments (shared by every skeleton made from one loaded skeleton) that this skeleton shows another
     * picture in, each with this skeleton's own copy.
     */
    private final Map<Attachment, Attachment> ownAttachments = new IdentityHashMap<Attachment, Attachment>();

    public Skeleton getSkeleton() {
        return this;
    }

    /**
     * Poses the skeleton with the given state and updates the bone world transforms.
     */
    public void apply(AnimationState animationState) {
        animationState.apply(this);
        updateWorldTransform();
    }

    /**
     * Back to the setup pose.
     */
    public void stop() {
        setToSetupPose();
        updateWorldTransform();
    }

    public boolean isTransformDirty() {
        return transformDirty;
    }

    public void clearTransformDirty() {
        transformDirty = false;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        transformDirty = true;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        transformDirty = true;
    }

    /**
     * Rotation in degrees, held by the root bone (negated, as getRotation reads it).
     */
    public void setRotation(float degrees) {
        getRootBone().setRotation(-degrees);
        transformDirty = true;
    }

    public float getScaleX() {
        return getRootBone().getScaleX();
    }

    public float getScaleY() {
        return getRootBone().getScaleY();
    }

    public void setScaleX(float scaleX) {
        getRootBone().setScaleX(scaleX);
        transformDirty = true;
    }

    public void setScaleY(float scaleY) {
        getRootBone().setScaleY(scaleY);
        transformDirty = true;
    }

    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    public float getAlpha() {
        return getColor().a;
    }

    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }

    public void setFlipped(boolean flipped) {
        setFlipX(flipped);
    }

    public int findAnimationIndex(String animName) {
        Array<Animation> animations = getData().getAnimations();
        for (int i = 0; i < animations.size; i++) {
            if (animations.get(i).getName().equals(animName)) {
                return i;
            }
        }
        return -1;
    }

    public int findBoneIndex(String boneName) {
        Array<Bone> bones = getBones();
        for (int i = 0; i < bones.size; i++) {
            if (bones.get(i).getData().getName().equals(boneName)) {
                return i;
            }
        }
        return -1;
    }

    public Attachment findAttachment(String slotName, String attachmentName) {
        return getAttachment(slotName, attachmentName);
    }

    public Attachment findSlotAttachment(String slotName) {
        Slot slot = findSlot(slotName);
        return slot != null ? slot.getAttachment() : null;
    }

    public IkConstraint findConstraint(String name) {
        return findIkConstraint(name);
    }

    public void setSlotAttachment(String slotName, Attachment attachment) {
        findSlot(slotName).setAttachment(attachment);
    }

    /**
     * A region attachment showing the whole region at its own size, centred on the slot's bone.
     */
    public RegionAttachment createRegionAttachment(String name, TextureRegion region) {
        RegionAttachment attachment = new RegionAttachment(name);
        attachment.setRegion(region);
        attachment.setWidth(region.getRegionWidth());
        attachment.setHeight(region.getRegionHeight());
        attachment.updateOffset();
        return attachment;
    }

    public SkeletonAttachment createSkeletonAttachment(String name, Skeleton skeleton) {
        SkeletonAttachment attachment = new SkeletonAttachment(name);
        attachment.setSkeleton(skeleton);
        return attachment;
    }

    /**
     * Places the new attachment where the old region attachment was: same offset and rotation; a
     * region attachment is also scaled to the old one's size.
     */
    public void matchAttachmentSize(RegionAttachment from, Attachment to) {
        if (to instanceof RegionAttachment) {
            RegionAttachment region = (RegionAttachment) to;
            region.setX(from.getX());
            region.setY(from.getY());
            region.setRotation(from.getRotation());
            region.setScaleX(from.getScaleX() * from.getWidth() / region.getWidth());
            region.setScaleY(from.getScaleY() * from.getHeight() / region.getHeight());
            region.updateOffset();
        } else if (to instanceof SkeletonAttachment && ((SkeletonAttachment) to).getSkeleton() != null) {
            Bone root = ((SkeletonAttachment) to).getSkeleton().getRootBone();
            root.setPosition(from.getX(), from.getY());
            root.setRotation(from.getRotation());
        }
    }

    /**
     * This skeleton's own copy of the attachment where it has one, so the setup pose, a timeline or setAttachment keep
     * the picture it shows. (Skeleton's constructor poses the slots before the map is made.)
     */
    @Override
    public Attachment getAttachment(int slotIndex, String attachmentName) {
        Attachment attachment = super.getAttachment(slotIndex, attachmentName);
        return ownAttachments == null ? attachment : ownAttachments.getOrDefault(attachment, attachment);
    }

    /**
     * Shows the region on the attachment instead of its own image. An attachment of the data that a slot of this
     * skeleton shows is first copied for this skeleton, so the other skeletons made from the data keep their picture.
     */
    public void setAttachmentRegion(Attachment attachment, TextureRegion region) {
        for (Slot slot : getSlots()) {
            if (attachment != null && slot.getAttachment() == attachment && !ownAttachments.containsValue(attachment)) {
                Attachment own = copyAttachment(attachment);
                ownAttachments.put(attachment, own);
                slot.setAttachment(own);
                attachment = own;
            }
        }
        if (attachment instanceof RegionAttachment) {
            ((RegionAttachment) attachment).setRegion(region);
            ((RegionAttachment) attachment).updateOffset();
        } else if (attachment instanceof MeshAttachment) {
            ((MeshAttachment) attachment).setRegion(region);
            ((MeshAttachment) attachment).updateUVs();
        }
    }

    /**
     * A region attachment's copy (the skeleton data copier's), or a mesh's linked copy (its vertices, bones and
     * triangles, and the deform keyed on it); other attachments are not copied.
     */
    private Attachment copyAttachment(Attachment attachment) {
        if (attachment instanceof RegionAttachment) {
            return new com.esotericsoftware.spine.SkeletonDataCopier().copyAttachment(attachment);
        } else if (attachment instanceof MeshAttachment) {
            MeshAttachment copy = new MeshAttachment(attachment.getName());
            copy.setParentMesh((MeshAttachment) attachment);
            copy.setInheritDeform(true);
            copy.getColor().set(((MeshAttachment) attachment).getColor());
            return copy;
        }
        return attachment;
    }

    public Animation.TranslateTimeline findTimeline(String animName, String boneName) {
        Animation animation = findAnimation(animName);
        int boneIndex = findBoneIndex(boneName);
        if (animation == null || boneIndex == -1) {
            return null;
        }
        for (Animation.Timeline timeline : animation.getTimelines()) {
            // scale and shear timelines are translate timelines too, so the class is matched exactly
            if (timeline.getClass() == Animation.TranslateTimeline.class
                    && ((Animation.TranslateTimeline) timeline).getBoneIndex() == boneIndex) {
                return (Animation.TranslateTimeline) timeline;
            }
        }
        return null;
    }

    public Animation.ColorTimeline findColorTimeline(String animName, String slotName) {
        Animation animation = findAnimation(animName);
        int slotIndex = findSlotIndex(slotName);
        if (animation == null || slotIndex == -1) {
            return null;
        }
        for (Animation.Timeline timeline : animation.getTimelines()) {
            if (timeline instanceof Animation.ColorTimeline && ((Animation.ColorTimeline) timeline).getSlotIndex() == slotIndex) {
                return (Animation.ColorTimeline) timeline;
            }
        }
        return null;
    }

    /**
     * Plays the named animation on track 0 of this drawable's own state, at the given time.
     */
    public void playTimeline(String animName, float time, boolean loop) {
        AnimationState.TrackEntry entry = state.setAnimation(0, animName, loop);
        entry.setTrackTime(time);
        apply(state);
    }
}
