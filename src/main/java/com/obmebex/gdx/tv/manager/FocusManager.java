package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TVKeys;
import com.obmebex.gdx.tv.TvInputController;

import java.util.Arrays;
import java.util.List;

/**
 * The default TV focus manager: the arrow keys move the focus between the world's focusable
 * entities (BaseTVIM's search), and Enter presses the focused entity the way a finger would, a
 * touch down on Enter down and a touch up on Enter up, at the entity's center.
 */
public class FocusManager extends BaseTVIM {

    /** The focused entity. */
    public Entity focusedEntity;

    /** The focus indicator drawn on the overlay; it follows the focused entity. */
    public Entity transform;

    private boolean inputEnabled = true;
    private boolean focusable = true;
    private boolean focusVisible = true;
    private boolean locked;
    private boolean pressed;
    private Vector2 pressedCenter;
    private float selectDelay;
    private float repeatDelay;

    public FocusManager(JadeWorld world) {
        super(world);
        transform = world.getOverlay() == null ? null : world.getOverlay().findEntityByName("tv_select_indicator_entity");
    }

    @Override
    public void start() {
        super.start();
        onActivate();
        TvInputController.focus(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        TvInputController.release(this);
    }

    /** Called when the manager starts taking keys: focuses the initial entity. */
    public void onActivate() {
        if (focusedEntity == null && focusable) {
            setFocused(getInitialEntity());
        }
    }

    @Override
    public void resume() {
        super.resume();
        onResume();
    }

    public void onResume() {
        refreshFocus();
    }

    /** The entities the focus moves among. */
    public EntityList<Entity> getEntities() {
        return getCandidates();
    }

    public void addFocusEntities(Entity[] entities) {
        addEntities(entities);
    }

    public void addFocusItems(List<? extends Entity> items) {
        addEntities(items);
    }

    public Entity getFocusedEntity() {
        return focusedEntity;
    }

    /** Moves the focus (and its indicator) to the entity; null clears it. */
    public void setFocused(Entity entity) {
        Entity from = focusedEntity;
        focusedEntity = entity;
        refreshFocus();
        if (from != entity && focusListener != null) {
            focusListener.onFocusChanged(from, entity);
        }
    }

    public void requestFocus(Entity entity) {
        if (isSelectable(entity)) {
            setFocused(entity);
        }
    }

    public void clearFocus() {
        setFocused(null);
    }

    /** Back to the initial entity. */
    public void resetFocus() {
        setFocused(getInitialEntity());
    }

    /** Puts the indicator on the focused entity, shown while the focus is visible. */
    public void refreshFocus() {
        if (transform == null) {
            return;
        }
        transform.setVisible(focusVisible && focusedEntity != null);
        if (focusedEntity != null) {
            transform.setCenter(focusedEntity.getCenter());
        }
    }

    /** The focus rule: a world may override it to send the focus elsewhere. */
    public Entity findFocus(Entity current) {
        return findNext(current);
    }

    public void setFocusVisible(boolean focusVisible) {
        this.focusVisible = focusVisible;
        refreshFocus();
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void enableFocus() {
        setFocusable(true);
        setLocked(false);
    }

    /** A locked focus stays where it is: the arrow keys do nothing. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void setSelectDelay(float selectDelay) {
        this.selectDelay = selectDelay;
    }

    public void setRepeatDelay(float repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    /** Forgets a press in progress. */
    public void resetState() {
        pressed = false;
    }

    /** Whether keys are taken now. */
    protected boolean accepts() {
        return inputEnabled && isEnabled() && isStarted() && !isPaused() && !isBlocked();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        super.onKeyDown(keyCode);
        if (!accepts()) {
            return true;
        }
        if (keyCode == TVKeys.ENTER) {
            return onEnterKeyDown();
        }
        if (keyCode >= TVKeys.LEFT && keyCode <= TVKeys.DOWN && !locked) {
            Entity next = findNextInDirection(focusedEntity, keyCode);
            if (next != null) {
                setFocused(next);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        super.onKeyUp(keyCode);
        if (keyCode == TVKeys.ENTER && accepts()) {
            return onEnterKeyUp();
        }
        return true;
    }

    public boolean onEnterKeyDown() {
        commitSelection();
        return true;
    }

    public boolean onEnterKeyUp() {
        cancelSelection();
        return true;
    }

    @Override
    public boolean onEnterKey() {
        return activate();
    }

    /** Presses the focused entity: a touch down at its center. */
    public void commitSelection() {
        if (focusedEntity != null && isSelectable(focusedEntity)) {
            pressed = activate();
            pressedCenter = new Vector2(focusedEntity.getCenter());
        }
    }

    /** Lets go of the pressed entity: a touch up where it was pressed. */
    public void cancelSelection() {
        if (pressed) {
            pressed = false;
            touch(pressedCenter, false);
        }
    }

    /** Touches the focused entity; false when there is none. */
    public boolean activate() {
        if (focusedEntity == null) {
            return false;
        }
        touch(focusedEntity.getCenter(), true);
        return true;
    }

    /** Sends a touch at a world position to the input processor, as a finger would. */
    protected void touch(Vector2 position, boolean down) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor == null) {
            return;
        }
        int[] screen = toScreen(position);
        if (down) {
            processor.touchDown(screen[0], screen[1], 0, 0);
        } else {
            processor.touchUp(screen[0], screen[1], 0, 0);
        }
    }

    /** A finger pressing at from, moving to to, and lifting there. */
    protected void drag(Vector2 from, Vector2 to) {
        trace(Arrays.asList(from, to));
    }

    /** A finger pressing at the first point, moving through the others, and lifting at the last. */
    protected void trace(List<Vector2> points) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor == null || points.isEmpty()) {
            return;
        }
        touch(points.get(0), true);
        for (int i = 1; i < points.size(); i++) {
            int[] screen = toScreen(points.get(i));
            processor.touchDragged(screen[0], screen[1], 0);
        }
        touch(points.get(points.size() - 1), false);
    }

    /** World position to screen pixels (y down). */
    private int[] toScreen(Vector2 position) {
        Vector2 screen = world.getViewport().project(new Vector2(position));
        return new int[]{(int) screen.x, Gdx.graphics.getHeight() - 1 - (int) screen.y};
    }

    /** Distance along the direction plus the off-axis distance, the off-axis part weighted. */
    protected float directionalDistance(Vector2 candidate, Vector2 reference, int direction) {
        return weightedDistance(new Vector2(candidate), reference, direction);
    }
}
