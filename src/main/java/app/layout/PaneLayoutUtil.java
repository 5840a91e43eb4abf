package app.layout;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Layout helpers of the content panes: positions marked in a spine animation (slots named
 * prefix + number, e.g. "bb_1" or "tv1") and the plain entities that stand on them.
 */
public class PaneLayoutUtil {

    /** Data key of the bounds a TV focus frame takes for an entity. */
    public static final String FOCUS_BOUNDS_KEY = "focus_bounds";

    /**
     * World centres of the slots named prefix + number ("_" optional), in number order, for each
     * prefix in turn. The list may be added to.
     */
    public static List<Vector2> getBoundingBoxPositions(SpineAnimationEntity animation, String... prefixes) {
        List<Vector2> positions = new ArrayList<>();
        for (String prefix : prefixes) {
            Pattern pattern = Pattern.compile(Pattern.quote(prefix) + "_?(\\d+)");
            List<Slot> slots = new ArrayList<>();
            List<Integer> numbers = new ArrayList<>();
            for (Slot slot : animation.getSkeleton().getSlots()) {
                Matcher matcher = pattern.matcher(slot.getData().getName());
                if (matcher.matches()) {
                    int number = Integer.parseInt(matcher.group(1));
                    int at = 0;
                    while (at < numbers.size() && numbers.get(at) <= number) {
                        at++;
                    }
                    numbers.add(at, number);
                    slots.add(at, slot);
                }
            }
            for (Slot slot : slots) {
                positions.add(SpineAnimationEntity.getSlotBounds(slot).getCenter(new Vector2()));
            }
        }
        return positions;
    }

    /** Adds count plain entities to the pane (stand-ins for targets and TV focus frames). */
    public static List<Entity> createPlaceholders(BaseContentPane pane, int count) {
        List<Entity> entities = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Entity entity = new Entity();
            pane.addEntity(entity);
            entities.add(entity);
        }
        return entities;
    }

    /** Places the entity's centre on the position. */
    public static void alignPosition(Entity entity, Vector2 position) {
        entity.setCenter(position);
    }

    public static void setTouchBounds(Entity entity, Rectangle bounds) {
        entity.setHitShape(new Rectangle(bounds));
    }

    public static void setFocusBounds(Entity entity, Rectangle bounds) {
        entity.putData(FOCUS_BOUNDS_KEY, new Rectangle(bounds));
    }
}
