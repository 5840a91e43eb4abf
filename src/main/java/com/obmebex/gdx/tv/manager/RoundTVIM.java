package com.obmebex.gdx.tv.manager;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TVKeys;
import com.obmebex.gdx.tv.action.TVEntityAction;
import com.obmebex.gdx.tv.listener.TVSwitchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A focus manager for dragging with the remote: Enter on a drag item picks it up, the arrows
 * then move the focus on, and Enter drops the item where the focus is (a drag from the item to
 * that entity). The focused entity is scaled by the focus scale and gets the entity action.
 */
public class RoundTVIM extends FocusManager {

    public enum EnterKeyAction {
        /** Enter presses the focused entity. */
        Click,
        /** A picked item is dropped on one of its own targets: the focus moves among them. */
        DragToFocus,
        /** A picked item is dropped on whatever entity has the focus. */
        DragToSelect
    }

    public enum Direction {
        Left, Right, Up, Down;

        static Direction of(int code) {
            switch (code) {
                case TVKeys.LEFT: return Left;
                case TVKeys.RIGHT: return Right;
                case TVKeys.UP: return Up;
                default: return Down;
            }
        }
    }

    private final Map<Entity, List<Entity>> dragItems = new HashMap<>();
    private EnterKeyAction enterKeyAction = EnterKeyAction.Click;
    private float focusScale = 1f;
    private boolean autoFocus = true;
    private TVEntityAction<Entity> entityAction;
    private TVSwitchListener<Entity> switchListener;

    /** The item picked up, waiting to be dropped. */
    private Entity picked;

    public RoundTVIM(JadeWorld world) {
        super(world);
    }

    public void addDragItem(Entity item, List<Entity> targets) {
        dragItems.put(item, new ArrayList<>(targets));
    }

    public void setEnterKeyAction(EnterKeyAction enterKeyAction) {
        this.enterKeyAction = enterKeyAction;
    }

    public void setFocusScale(float focusScale) {
        this.focusScale = focusScale;
    }

    /** Whether the focus goes on to the next entity after a drop. */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    @SuppressWarnings("unchecked")
    public void setEntityAction(TVEntityAction<? extends Entity> entityAction) {
        this.entityAction = (TVEntityAction<Entity>) entityAction;
    }

    @SuppressWarnings("unchecked")
    public void setSwitchListener(TVSwitchListener<? extends Entity> switchListener) {
        this.switchListener = (TVSwitchListener<Entity>) switchListener;
    }

    public void setFocusEntities(List<? extends Entity> entities) {
        setEntities(entities);
    }

    @Override
    public void setFocused(Entity entity) {
        Entity from = focusedEntity;
        if (from != null && from != entity) {
            from.setScale(1f);
            if (entityAction != null) {
                entityAction.apply(from, false);
            }
        }
        super.setFocused(entity);
        if (entity != null && entity != from) {
            entity.setScale(focusScale);
            if (entityAction != null) {
                entityAction.apply(entity, true);
            }
        }
    }

    /** While an item is picked with DragToFocus, only its targets take the focus. */
    @Override
    public boolean isSelectable(Entity entity) {
        if (picked != null && enterKeyAction == EnterKeyAction.DragToFocus && entity != picked) {
            List<Entity> targets = dragItems.get(picked);
            if (targets == null || !targets.contains(entity)) {
                return false;
            }
        }
        return super.isSelectable(entity);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        Entity from = focusedEntity;
        boolean handled = super.onKeyDown(keyCode);
        if (switchListener != null && keyCode != TVKeys.ENTER && focusedEntity != from) {
            switchListener.onSwitch(Direction.of(keyCode), from, focusedEntity);
        }
        return handled;
    }

    @Override
    public boolean onEnterKeyDown() {
        if (enterKeyAction == EnterKeyAction.Click || focusedEntity == null) {
            return super.onEnterKeyDown();
        }
        if (picked == null) {
            if (dragItems.containsKey(focusedEntity)) {
                picked = focusedEntity;
                // on to the first place the item may go
                Entity next = findNext(picked);
                if (next != null) {
                    setFocused(next);
                }
            } else {
                return super.onEnterKeyDown();
            }
        } else if (focusedEntity != picked) {
            Entity item = picked;
            picked = null;
            drag(item.getCenter(), focusedEntity.getCenter());
            if (autoFocus) {
                setFocused(findNext(focusedEntity));
            }
        } else {
            picked = null;
        }
        return true;
    }

    @Override
    public boolean onEnterKeyUp() {
        if (enterKeyAction == EnterKeyAction.Click) {
            return super.onEnterKeyUp();
        }
        return true;
    }

    @Override
    public void resetFocus() {
        picked = null;
        super.resetFocus();
    }
}
