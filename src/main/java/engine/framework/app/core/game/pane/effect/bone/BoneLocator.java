package engine.framework.app.core.game.pane.effect.bone;

import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.animation.SpineAnimationEntity;

/**
 * Finds which of a skeleton's numbered areas (slots prefix1, prefix2 ...) holds a point.
 */
public final class BoneLocator {
    private BoneLocator() {
    }

    /** The 1-based number of the first slot prefix<n> whose outline contains the point; -1 if none does. */
    public static int findSlotIndex(SpineAnimationEntity entity, String prefix, float x, float y) {
        for (int i = 1; ; i++) {
            Slot slot = entity.findBb(prefix + i);
            if (slot == null) {
                return -1;
            }
            if (entity.containsPoint(slot, x, y)) {
                return i;
            }
        }
    }
}
