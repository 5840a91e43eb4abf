/*
 * Base class for grouped drag interactions. It holds an item list and a target list, which each
 * subclass's create factory fills. createTVIM registers every item as draggable onto the whole
 * target list, sets Enter to DragToFocus, sets a focus scale of 1.5 and turns auto focus off.
 * onStart disables the items, and onTvimStart enables them again, so the items cannot be used
 * until the TV manager has started.
 */
package app.tv.definition;

import app.tv.controller.AbstractTvController;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.manager.BaseTVIM;
import com.obmebex.gdx.tv.manager.RoundTVIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 成组拖拽的TV交互定义：items 可拖到 targets
 */
public abstract class GroupTVDefinition extends AbstractTvController {

    /**
     * This is the focus scale for every RoundTVIM built by createTVIM.
     */
    private static final float defaultScale = 1.5F;

    // 例如：Hand
    private List<Entity> items = new ArrayList<>();
    // 例如：目标
    private List<Entity> targets = new ArrayList<>();


    public void addTarget(Entity entity) {
        targets.add(entity);
    }

    public void addItem(Entity entity) {
        items.add(entity);
    }

    /**
     * Returns the live list, so changes a caller makes to it alter this definition's state.
     */
    public List<Entity> getItems() {
        return items;
    }

    public void addTargets(List<Entity> targets2) {
        targets.addAll(targets2);
    }

    public void addItems(List<Entity> items2) {
        items.addAll(items2);
    }

    @Override
    public void onStart() {
        super.onStart();
        for (Entity entity : getItems()) {
            // Items stay disabled from here until onTvimStart; subclasses that defer that call
            // keep them disabled longer.
            entity.setEnabled(false);
        }
    }

    public List<Entity> getTargets() {
        return targets;
    }

    protected BaseTVIM createTVIM(JadeWorld world) {
        RoundTVIM roundTVIM = new RoundTVIM(world);
        for (Entity entity : getItems()) {
            // Every item receives the same targets list, so any item may be dropped on any target.
            roundTVIM.addDragItem(entity, getTargets());
        }
        roundTVIM.setEnterKeyAction(RoundTVIM.EnterKeyAction.DragToFocus);
        roundTVIM.setFocusScale(defaultScale);
        roundTVIM.setAutoFocus(false);
        return roundTVIM;
    }

    @Override
    public void onTvimStart(BaseTVIM tvim) {
        super.onTvimStart(tvim);
        for (Entity entity : getItems()) {
            entity.setEnabled(true);
        }
    }
}
