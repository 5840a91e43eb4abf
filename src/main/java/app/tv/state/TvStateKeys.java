/*
 * Holds shared constants: string keys naming drag, click, choice and view-region state entries,
 * plus one float scale factor of 1.5.
 */
package app.tv.state;

/**
 * 游戏状态Key
 */
public class TvStateKeys {
    public static final String DRAG_ONE_POSITION = "drag_entities_to_one_position";
    public static final String DRAG_EACH_POSITION = "drag_entities_to_each_position";

    public static final String CLICK_SLOTS = "click_slots";
    public static final String CHOICE_ENTITIES = "choice_entities";
    public static final String VIEW_STATE_REGION_NAME = "view_state_region_name";

    public static final float SCALE_FACTOR = 1.5f;

}
