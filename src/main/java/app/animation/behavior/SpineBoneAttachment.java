/*
 * Makes a separate target entity follow a named bone of the Spine entity this behavior runs on.
 * Each update finds the bone and copies, each behind its own flag, its world position plus an
 * accumulated offset, its world rotation and its world scale times a factor onto the target. It
 * then copies the alpha of a slot that shares the bone's name. All flags start on except bottom
 * alignment, and the factor starts at 1.
 */
package app.animation.behavior;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.ExceptionHandler;

public class SpineBoneAttachment implements Updatable {
    private Entity target;
    private String boneName;
    private Vector2 offset;

    private boolean followX;
    private boolean followY;
    private boolean followScale;
    private boolean followRotation;
    private boolean alignBottom;
    private float scale;

    public SpineBoneAttachment(Entity target, String boneName) {
        this.offset = new Vector2();
        this.followX = true;
        this.followY = true;
        this.followScale = true;
        this.scale = 1F;
        this.target = target;
        this.boneName = boneName;
        this.followRotation = true;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public void setFollowX(boolean followX) {
        this.followX = followX;
    }

    public void setFollowY(boolean followY) {
        this.followY = followY;
    }

    public void setFollowRotation(boolean followRotation) {
        this.followRotation = followRotation;
    }

    public SpineBoneAttachment setFollowScale(boolean followScale) {
        this.followScale = followScale;
        return this;
    }

    public Entity getTarget() {
        return this.target;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SpineBoneAttachment setAlignBottom(boolean alignBottom) {
        this.alignBottom = alignBottom;
        return this;
    }

    /**
     * Offsets add up rather than replace, so two calls with (5, 0) shift the target 10 along x.
     */
    public SpineBoneAttachment addOffset(Vector2 offset) {
        this.offset.add(offset);
        return this;
    }

    @Override
    public void update(Entity entity, float delta) {
        // Any other entity type is reported through the error handler and leaves the target
        // untouched for this frame.
        if (!(entity instanceof SpineAnimationEntity)) {
            ExceptionHandler.reportError(new Exception("entity must be spine animation entity"));
            return;
        }

        SpineAnimationEntity animation = (SpineAnimationEntity) entity;
        Bone bone = animation.findBone(this.boneName);

        if (!this.target.hasAlignment()) {
            this.target.setAlignment(0);
        }

        float offX = this.offset.x;
        // Bottom alignment lowers the y offset by half the target's height, e.g. height 100 and
        // offset.y 10 give -40.
        float offY = this.alignBottom ? -this.target.getHeight() / 2F + this.offset.y : this.offset.y;

        if (this.followX) {
            EntityUtil.setX(this.target, entity.getX() + bone.getWorldX() + offX);
        }
        if (this.followY) {
            EntityUtil.setY(this.target, entity.getY() + bone.getWorldY() + offY);
        }
        if (this.followRotation) {
            // The bone value is used as is or negated, depending on the skeleton's getFlipX() result.
            this.target.setRotation(animation.getSkeleton().getFlipX() ? bone.getWorldRotationX() : -bone.getWorldRotationX());
        }
        // Scale is the bone's world scale times the factor, e.g. 0.8 with setScale(1.5) gives 1.2
        // on both axes.
        if (this.followScale) {
            this.target.setScaleX(bone.getWorldScaleX() * this.scale);
            this.target.setScaleY(bone.getWorldScaleY() * this.scale);
        }

        // Alpha is copied only when the skeleton has a slot named like the bone; otherwise the
        // target keeps its alpha.
        if (bone.getSkeleton().findSlot(this.boneName) != null) {
            this.target.setAlpha(bone.getSkeleton().findSlot(this.boneName).getColor().a);
        }
    }
}
