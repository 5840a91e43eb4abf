/*
 * Enter-key focus manager that, when a drag target is configured, commits the selection on key
 * down, then on key up cancels it and starts a timed move from the focused entity's position to
 * its drag destination. Drag destinations and the focusable list come from view-state data,
 * searched first in the worlds of game entities inside this world's content and then in this
 * world. Without a drag target both handlers fall back to the base focus behaviour. A key listener
 * hears both keys before that decision, and setEnabled(false) makes both handlers swallow the key
 * until onResume.
 */
package tv.selection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.game.GameEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.FocusManager;

import java.util.HashMap;

/**
 * 点击选择，并且拖动,可以支持多次选择后一起拖动
 */
public class MultiSelectOrDragManager extends FocusManager {

    private static final String TAG = "MultiSelectOrDragTVIM";
    private boolean enabled = true;
    private MultiSelectOrDragManager.KeyListener keyListener;

    public MultiSelectOrDragManager(JadeWorld parent) {
        super(parent);
    }


    /**
     * Returns the world of the first GameEntity child that has a game with a non-null world,
     * otherwise this manager's own world; isSelectable uses it, so a disabled nested game world
     * blocks every entity.
     */
    private JadeWorld getActiveWorld() {
        if (!world.getContent().getChildren().isEmpty()) {
            for (Entity entity : world.getContent().getChildren()) {
                if (entity instanceof GameEntity) {
                    GameEntity ge = (GameEntity) entity;
                    if (ge.getGame() != null && ge.getGame().getWorld() != null) {
                        return ge.getGame().getWorld();

                    }
                }
            }
        }
        return world;
    }

    /**
     * Returns the first nested game world's value for the key in child order, then this world's,
     * else null; if two nested worlds both hold click_slots, the earlier child wins.
     */
    private Object getViewState(Object key) {
        if (DisplayConfig.fullScreen) {
            Gdx.app.log(TAG, "get view state");
        }
        if (!world.getContent().getChildren().isEmpty()) {
            for (Entity entity : world.getContent().getChildren()) {
                if (entity instanceof GameEntity) {
                    GameEntity ge = (GameEntity) entity;
                    if (ge.getGame() != null && ge.getGame().getWorld() != null) {
                        if (ge.getGame().getWorld().hasData(key)) {
                            return ge.getGame().getWorld().getData(key);
                        }
                    }
                }
            }
        }
        if (world.hasData(key)) {
            return world.getData(key);
        }

        return null;
    }

    /**
     * Priority is a shared view-state position, then a view-state map, then data on the entity
     * itself; if none applies or the map lacks the entity, the entity's own position copy comes
     * back, so the move starts and ends at the same point.
     */
    private Vector2 getDragPosition(Entity currentEntity) {
        Vector2 entityPosition = EntityUtil.getEntityPositionCopy(currentEntity);
        if (getViewState("drag_entities_to_one_position") != null) {
            entityPosition = (Vector2) getViewState("drag_entities_to_one_position");//所有实体拖动到一个位置
        } else if (getViewState("drag_entities_to_each_position") != null) {
            HashMap<Entity, Vector2> hashMap = (HashMap<Entity, Vector2>) getViewState("drag_entities_to_each_position");//根据每个实体拖动到对应的位置
            if (hashMap != null && hashMap.containsKey(currentEntity)) {
                entityPosition = hashMap.get(currentEntity);
            }
        } else if (currentEntity != null && currentEntity.getData((Object) "drag_entities_to_one_position") != null) {//根据每个实体自身携带的拖动信息拖动
            entityPosition = (Vector2) currentEntity.getData((Object) "drag_entities_to_one_position");
        }
        return entityPosition;
    }

    /**
     * Checks the same three sources as getDragPosition, but reads per-entity data only from
     * focusedEntity; the result picks between the drag path and the base enter handling.
     */
    private boolean hasDragTarget() {
        if (getViewState("drag_entities_to_one_position") != null) {
            //所有实体都有相同的拖动出路
            return true;
        } else if (getViewState("drag_entities_to_each_position") != null) {
            //实体都有自己的专属拖动出路
            return true;
        } else if (focusedEntity != null && focusedEntity.getData((Object) "drag_entities_to_one_position") != null) {
            //实体自身携带拖动信息
            return true;
        }
        return false;
    }

    private boolean confirmSelection() {
        commitSelection();
        return true;
    }

    /**
     * Cancels first, then starts a 0.5 second timed move in the world from the focused entity's
     * current position to its destination; with no focus only the cancel happens.
     */
    private boolean releaseSelection() {
        cancelSelection();
        if (focusedEntity != null) {
            world.moveEntityBetweenTimed(EntityUtil.getEntityPositionCopy(focusedEntity), getDragPosition(focusedEntity), 0.5f);
        }
        return true;
    }

    /**
     * click_slots wins over choice_entities; the base list is used only when neither key holds a
     * value.
     */
    @Override
    public EntityList<Entity> getEntities() {
        EntityList<Entity> ges = (EntityList<Entity>) getViewState("click_slots");
        if (ges != null) {
            return ges;
        }

        ges = (EntityList<Entity>) getViewState("choice_entities");
        if (ges != null) {
            return ges;
        }

        return super.getEntities();
    }

    /**
     * The listener hears the key even when the drag path then consumes it, and commitSelection
     * runs only when a drag target exists.
     */
    @Override
    public boolean onEnterKeyDown() {
        if (!enabled) {
            return true;
        }
        if (DisplayConfig.fullScreen) {
            Gdx.app.log(TAG, "enter key down");
        }
        if (keyListener != null) {
            keyListener.onKeyDown();
        }
        if (hasDragTarget()) {
            return confirmSelection();
        }
        return super.onEnterKeyDown();

    }

    @Override
    public boolean isSelectable(Entity entity) {
        if (!getActiveWorld().isEnabled()) {
            return false;
        }
        return super.isSelectable(entity);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnabled(true);
    }

    /**
     * Pairs with key down: with a drag target the commit made on press is cancelled here and the
     * move begins.
     */
    @Override
    public boolean onEnterKeyUp() {
        if (!enabled) {
            return true;
        }
        if (DisplayConfig.fullScreen) {
            Gdx.app.log(TAG, "enter key up");
        }
        if (keyListener != null) {
            keyListener.onKeyUp();
        }
        if (hasDragTarget()) {
            return releaseSelection();
        }
        return super.onEnterKeyUp();
    }

    public void setKeyListener(MultiSelectOrDragManager.KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Notified on enter down and up while enabled, before the drag check; only one listener is
     * held and setKeyListener replaces it.
     */
    public interface KeyListener {
        public void onKeyDown();

        public void onKeyUp();
    }

}
