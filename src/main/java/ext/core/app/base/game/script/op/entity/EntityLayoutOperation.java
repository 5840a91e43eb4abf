/*
 * Reads one entity's layout attributes, each as a has-check paired with a getter. A caller applies
 * only the attributes the line sets, because the getters alone return defaults (layer 0, alpha 1,
 * scale 1, rotation 0, z index 0) that look like set values.
 */
package ext.core.app.base.game.script.op.entity;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "entity_attribute:" line: the entity (name) and the attributes it sets (layer, alpha, scale, touchable, rotation, z_index, x, y); flags in operation.
 */
public class EntityLayoutOperation extends Op {

    public boolean hasLayer() { return has("layer"); }
    public int getLayer() { return getInt("layer", 0); }
    public boolean hasAlpha() { return has("alpha"); }
    public float getAlpha() { return getFloat("alpha", 1f); }
    public boolean hasScale() { return has("scale"); }
    public float getScale() { return getFloat("scale", 1f); }
    public boolean hasTouchable() { return has("touchable"); }
    /**
     * The touchable flag is inverted here: an absent key counts as touchable and gives false, and
     * touchable=false gives true.
     */
    public boolean isUntouchable() { return !getBoolean("touchable", true); }
    public boolean hasRotation() { return has("rotation"); }
    public float getRotation() { return getFloat("rotation", 0f); }
    public boolean hasZIndex() { return has("z_index"); }
    public int getZIndex() { return getInt("z_index", 0); }
    public boolean hasX() { return has("x"); }
    public String getX() { return joined("x"); }
    public boolean hasY() { return has("y"); }
    public String getY() { return joined("y"); }

    /**
     * x and y stay text, and a listed value is rejoined with commas, e.g. x=[10,20] gives "10,20";
     * an absent key gives null.
     */
    private String joined(String key) {
        String[] list = list(key);
        return list == null ? null : String.join(",", list);
    }
}
