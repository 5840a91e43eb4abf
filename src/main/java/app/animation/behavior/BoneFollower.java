/*
 * Pins the entity it runs on to a named bone of another Spine animation; each update sets its
 * position to the animation's x, y plus the bone's world x, y, looking the bone up again each
 * time.
 */
package app.animation.behavior;

import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

public class BoneFollower implements Updatable {

    private String boneName;
    private SpineAnimationEntity animation;

    public BoneFollower(SpineAnimationEntity animation, String boneName) {
        this.animation = animation;
        this.boneName = boneName;
    }

    @Override
    public void update(Entity entity, float delta) {
        Bone bone = animation.findBone(this.boneName);

        // Alignment 0 is set only when none exists, so an alignment chosen elsewhere is kept.
        if (!entity.hasAlignment()) {
            entity.setAlignment(0);
        }

        EntityUtil.setX(entity, animation.getX() + bone.getWorldX());
        EntityUtil.setY(entity, animation.getY() + bone.getWorldY());
    }
}
