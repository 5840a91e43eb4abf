package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.CircleEntity;
import com.obmebex.gdx.tv.TVKeys;

/**
 * A focus manager whose focus is a shape on the screen, not an entity: each arrow press moves the cursor (the shape)
 * to getEntryPosition, kept inside the bounds, and Enter acts where the cursor stands (onEnterKey).
 */
public abstract class ShapeTVIM extends FocusManager {

    /** How far one arrow press moves the cursor. */
    protected float offsetDistance = 50f;

    /** The shape that the arrows move. */
    protected final CircleEntity circle;

    /** The entity Enter acts on: the shape. */
    protected Entity cursor;

    /** Where the cursor starts, and goes back to on resetCursor. */
    private final Vector2 home;

    public ShapeTVIM(JadeWorld world, CircleEntity circle) {
        super(world);
        this.circle = circle;
        this.cursor = circle;
        this.home = circle.getCenter();
        // the arrows move the cursor, not an entity focus
        setFocusable(false);
        setLocked(true);
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }

    /** Where an arrow press in the direction (TVKeys) moves the cursor from the entity's place. */
    public abstract Vector2 getEntryPosition(Entity entity, int direction);

    /** Moves the cursor over the view by itself. */
    public abstract void startSearch();

    /** Brings the cursor back inside the bounds, if it left them. */
    public void refreshCursor() {
        Rectangle bounds = getBounds();
        if (bounds != null) {
            cursor.setCenter(MathUtils.clamp(cursor.getCenterX(), bounds.x, bounds.x + bounds.width),
                    MathUtils.clamp(cursor.getCenterY(), bounds.y, bounds.y + bounds.height));
        }
    }

    public void resetCursor() {
        cursor.setCenter(home.x, home.y);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (accepts() && keyCode >= TVKeys.LEFT && keyCode <= TVKeys.DOWN) {
            Vector2 to = getEntryPosition(cursor, keyCode);
            cursor.setCenter(to.x, to.y);
            refreshCursor();
        }
        return super.onKeyDown(keyCode);
    }

    @Override
    public boolean onEnterKeyDown() {
        return onEnterKey();
    }

    @Override
    public boolean onEnterKeyUp() {
        return true;
    }
}
