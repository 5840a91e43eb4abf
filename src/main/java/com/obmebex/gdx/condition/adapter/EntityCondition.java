/*
 * Tests one property of an entity, chosen by mode: its value, or whether it is enabled, disabled,
 * active or inactive. Each value() call reads the entity's current state.
 */
package com.obmebex.gdx.condition.adapter;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.Entity;

public class EntityCondition implements Condition {

    /**
     * 匹配 {@code value}
     */
    public static final int MODE_VALUE_EQUALS = 1;

    /**
     * 是否启用
     */
    public static final int MODE_ENABLED = 1 << 1;

    /**
     * 禁用
     */
    public static final int MODE_DISABLED = 1 << 2;

    /**
     * 是否是活动状态
     */
    public static final int MODE_ACTIVE = 1 << 3;

    /**
     * 是否是非活动状态
     */
    public static final int MODE_NOT_ACTIVE = 1 << 4;

    private Entity entity;
    /**
     * Although the MODE_ constants are distinct bits, value() compares mode with ==, so exactly
     * one constant must be passed.
     */
    private int mode;
    private Object value;

    public EntityCondition(Entity entity, int mode) {
        this.entity = entity;
        this.mode = mode;
    }

    public EntityCondition(Entity entity, int mode, Object value) {
        this.entity = entity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public boolean value() {
        if (mode == MODE_VALUE_EQUALS) {
            // Needs the three-argument constructor with an Integer value. A null value throws
            // NullPointerException, and any other type throws ClassCastException.
            return ((Integer) value).equals(entity.getValue());
        }
        if (mode == MODE_ENABLED) {
            return entity.isEnabled();
        }
        if (mode == MODE_DISABLED) {
            return !entity.isEnabled();
        }
        if (mode == MODE_ACTIVE) {
            return entity.isActive();
        }
        if (mode == MODE_NOT_ACTIVE) {
            return !entity.isActive();
        }
        // Unmatched modes yield false. For example, MODE_ENABLED | MODE_ACTIVE is 2 | 8 = 10,
        // which equals no constant.
        return false;
    }

}
