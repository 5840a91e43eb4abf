package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.layout.DrawLayer;
import com.obmebex.gdx.entity.layout.LayerManager;
import com.obmebex.gdx.util.ListUtils;
import engine.framework.core.function.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entity that holds child entities and draws them through its layers.
 */
public abstract class ContainerEntity extends Entity {
    static final String TAG = "EntityGroup";

    // Rendering Mode
    public static final int SINGLE_LAYER = 1;
    public static final int MULTIPLE_LAYER = 2;

    protected CopyOnWriteArrayList<Entity> children = new CopyOnWriteArrayList<Entity>();

    // Renderer output mode of the current object.
    protected int renderMode = SINGLE_LAYER;

    // Whether children were added or removed since the layers were last rebuilt
    protected transient boolean childrenChanged = false;

    // Layers the children are drawn in
    private transient LayerManager layers;

    // Child currently being processed
    protected transient Entity currentChild;


    /**
     * Binds the children to this container and, if the layout changed, re-attaches them to the layers and updates them.
     */
    public void refreshHierarchy() {
        // Order matters: children get their parent and stage first, then the dirty check, then old
        // layers are released before new ones are attached.
        this.bindChildren();

        // Check whether the sub-element layout changes
        checkChildChanges();

        if (layoutDirty) {
            releaseLayers();
            attachToLayers();
            updateChildren();
        }
    }

    /**
     * Removes all children.
     */
    public synchronized void clearChildren() {
        layoutDirty = true;
        childrenChanged = true;

        // Detach each child from this container
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            child.setParent((ContainerEntity) null);
        }

        children.clear();
    }

    /**
     * Get the list of object elements at the specified point, the order of elements is from top to bottom.
     */
    public List<Entity> findEntitiesAt(float x, float y) {
        // An invisible or disabled container returns an empty list and skips all its descendants.
        List<Entity> entities = new ArrayList<Entity>();
        if (!isVisible() || !isEnabled()) {
            return entities;
        }

        // The container itself comes first
        if (getTouchListeners().size() > 0 && this.containsPoint(x, y)) {
            entities.add(this);
        }

        // The order of elements is from top to bottom
        for (DrawLayer layer : ListUtils.reverse(new ArrayList<DrawLayer>(getLayers().getLayers()))) {
            for (Entity entity : ListUtils.reverse(new ArrayList<Entity>(layer))) {
                if (entity instanceof ContainerEntity) {
                    // Child containers do their own visibility and hit checks.
                    entities.addAll(((ContainerEntity) entity).findEntitiesAt(x, y));
                } else {
                    if (entity.isVisible() && entity.isEnabled() && entity.getTouchListeners().size() > 0 && entity.containsPoint(x, y)) {
                        entities.add(entity);
                    }
                }
            }
        }

        return entities;
    }

    /**
     * Clears the layers
     */
    public void clearLayers() {
        layers.clear();
    }

    /**
     * Recursive updating of group elements and the properties of sub-elements
     */
    public void updateChildren() {
        this.updateAttachments();
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            child.updateAttachments();

            // Recursive updating of the properties of the subset of group elements
            if (child instanceof ContainerEntity) {
                ((ContainerEntity) child).updateChildren();
            }
        }
    }

    /**
     * Get all entities, including group elements themselves
     */
    public EntityList<Entity> getAllEntities() {
        // Nested containers are included themselves as well as their contents.
        EntityList<Entity> entities = new EntityList<Entity>(); // include original entity
        entities.add(this);
        for (Entity child : children) {
            if (child instanceof ContainerEntity) {
                entities.addAll(((ContainerEntity) child).getAllEntities());
            } else {
                entities.add(child);
            }
        }
        return entities;
    }

    /**
     * Get the set of child elements
     */
    public CopyOnWriteArrayList<Entity> getChildren() {
        return children;
    }

    /**
     * Returns the layers, rebuilding them first if needed
     */
    public LayerManager getLayers() {
        // Rebuilds lazily, so a caller never gets layers that are out of date with the children or
        // their order.
        if (this.needsLayerRefresh()) {
            this.rebuildLayers();
        }

        return layers;
    }

    /**
     * Render mode, SINGLE_LAYER or MULTIPLE_LAYER
     */
    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Whether the layers have to be rebuilt because the children or their order changed.
     */
    public boolean needsLayerRefresh() {
        // Also true when any descendant needs a new layer order, because nested layers are merged
        // into this one.
        if (this.sortDirty || childrenChanged) {
            return true;
        }

        for (Entity entity : children) {
            if (entity instanceof ContainerEntity) {
                if (((ContainerEntity) entity).needsLayerRefresh()) {
                    return true;
                }
            } else {
                // need to reorder
                if (entity.isSortDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Releases the layers of the child containers, then this container's own if the layout changed
     */
    public void releaseLayers() {
        // Child containers are released first, and each decides from its own layoutDirty.
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            if (child instanceof ContainerEntity) {
                ((ContainerEntity) child).releaseLayers();
            }
        }
        if (layoutDirty) {
            releaseOwnLayers();
        }
    }

    /**
     * Attaches this container and its child containers to their layers
     */
    protected void attachToLayers() {
        prepareLayers();

        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            // currentChild points at the child in progress and is null again when the loop ends.
            currentChild = child;

            if (child instanceof ContainerEntity) {
                ((ContainerEntity) child).attachToLayers();
            }
        }
        currentChild = null;
    }

    /**
     * Makes this container the parent of each child and passes on its stage, recursively
     */
    public void bindChildren() {
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            if (getScene() != null) {
                child.setScene(getScene());
            }
            child.setParent(this);
            if (child instanceof ContainerEntity) {
                ((ContainerEntity) child).bindChildren();
            }
        }
    }

    /**
     * Rebuilds the layers from the children
     */
    public void rebuildLayers() {
        layers.clear();

        for (Entity entity : children) {
            if (entity == null) {
                continue;
            }

            // A MULTIPLE_LAYER child is flattened into these layers with its z order as an offset.
            // For example, child z 10 and layer z 2 are added at 12.
            if (entity instanceof ContainerEntity) {
                ContainerEntity container = (ContainerEntity) entity;
                container.rebuildLayers();

                if (container.getRenderMode() == MULTIPLE_LAYER) {
                    for (DrawLayer layer : container.getLayers().getLayers()) {
                        layers.addEntities(layer, container.getZOrder() + layer.getZOrder());
                    }
                } else {
                    layers.addEntity(container, container.getZOrder());
                }
            } else if (entity instanceof FrameSource) {
                // Added once for each of its indices
                int[] indices = ((FrameSource) entity).getFrameIndices();
                for (int index : indices)
                    layers.addEntity(entity, index);
            } else {
                layers.addEntity(entity, entity.getZOrder());
            }
        }

        // Flags are cleared only after the rebuild, so needsLayerRefresh turns false again.
        childrenChanged = false;
        this.sortDirty = false;

        // The layer order of the child object must be cleared.
        for (Entity child : children) {
            if (child.isSortDirty()) {
                child.resetSortDirty();
            }
        }
    }

    /**
     * Marks the layout dirty if the layout of any descendant changed
     */
    public void checkChildChanges() {
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            if (child instanceof ContainerEntity) {
                ((ContainerEntity) child).checkChildChanges();
            }
            // A change in any child, nested or not, makes this container rebuild.
            if (child.isLayoutDirty()) {
                layoutDirty = true;
            }
        }
    }

    /**
     * Adds the entities of a group as children
     */
    public synchronized boolean addGroup(EntityGroup group) {
        return addAll(Arrays.asList(group.getEntities()));
    }

    /**
     * Removes the entities of a group from the children
     */
    public synchronized boolean removeGroup(EntityGroup group) {
        return removeAll(Arrays.asList(group.getEntities()));
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setAlpha(alpha);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).dispose();
        }
        children.clear();
    }

    /**
     * Adds a child, removing it from its previous parent.
     * The entities of an EntitySet are added as children too.
     */
    public synchronized boolean addChild(Entity entity) {
        // A duplicate returns false and changes nothing.
        if (children.contains(entity)) {
            return false;
        }

        layoutDirty = true;
        childrenChanged = true;

        // It is added before it leaves its old parent. That parent cannot be this container
        // because of the check above.
        children.add(entity);
        if (entity.getParent() != null) {
            entity.getParent().removeChild(entity);
        }
        entity.setParent(this);
        // Members of an EntitySet become direct children too, and duplicates are skipped.
        if (entity instanceof EntitySet) {
            List<Entity> entities = ((EntitySet) entity).getEntities();
            for (int i = 0; i < entities.size(); i++) {
                // Skip entities that are already children
                if (!children.contains(entities.get(i))) {
                    addChild(entities.get(i));
                }
            }
        }

        bindChildren();
        return true;
    }

    /**
     * Removes a child from this container.
     */
    public synchronized boolean removeChild(Entity entity) {
        if (children.contains(entity)) {
            layoutDirty = true;
            childrenChanged = true;
            entity.setParent((ContainerEntity) null);
            // The parent link is cleared before removal; returns false when the entity is not a
            // child.
            return children.remove(entity);
        } else {
            return false;
        }
    }

    /**
     * Finds the first entity, this one or a descendant, whose name equals the given one
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Entity> T findByTag(String tag) {
        // tag must not be null. An entity with a null name just does not match.
        return (T) findEntity(entity -> tag.equals(entity.getName()));
    }

    /**
     * Applies the value to the children too and marks the layout dirty
     */
    @Override
    public void setScaleX(float width) {
        super.setScaleX(width);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setScaleX(width);
        }
        layoutDirty = true;
    }

    /**
     * Applies the value to the children too and marks the layout dirty
     */
    @Override
    public void setScaleY(float height) {
        super.setScaleY(height);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setScaleY(height);
        }
        layoutDirty = true;
    }

    /**
     * Pauses the children too
     */
    @Override
    public void pause() {
        super.pause();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).resume();
        }
    }

    /**
     * Group element overall rotation
     */
    @Override
    public void setRotation(float rotation) {
        float turn = rotation - getRotation();
        super.setRotation(rotation);
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            // Each child's offset from this container's origin on screen is turned by the change of
            // rotation in degrees and put back. For example, offset (10, 0) turned 90 becomes (0, 10).
            Vector2 difference = child.getOriginOnScreen().sub(getOriginOnScreen());
            difference.rotate(turn);
            child.setPosition(difference.cpy().add(getOriginOnScreen()).sub(child.getDisplayPosition()));
        }
    }

    /**
     * Gets the child element at the specified position.
     */
    public Entity getChild(int index) {
        // Returns null only for an index at or past the end.
        if (index < children.size()) {
            return children.get(index);
        } else {
            return null;
        }
    }

    /**
     * Adds the entities as children; returns whether any was added.
     */
    public synchronized boolean addAll(List<? extends Entity> entities) {
        boolean changed = false;
        for (Entity entity : entities) {
            if (addChild(entity)) {
                changed = true;
            }
        }
        return changed;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    /**
     * Removes the entities from the children; returns whether any was removed.
     */
    public synchronized boolean removeAll(List<? extends Entity> entities) {
        boolean changed = false;
        for (Entity entity : entities) {
            if (removeChild(entity)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Replaces a child with another entity at the same position
     */
    public synchronized void replaceChild(Entity oldEntity, Entity newEntity) {
        if (getChildren().contains(oldEntity)) {
            int index = getChildren().indexOf(oldEntity);
            layoutDirty = true;
            childrenChanged = true;
            // The new entity takes over the old one's slot and stage, so its position in the list
            // and its draw order stay the same.
            getChildren().set(index, newEntity);
            if (newEntity.getParent() != null) {
                newEntity.getParent().removeChild(newEntity);
            }
            oldEntity.setParent((ContainerEntity) null);
            newEntity.setParent(this);
            newEntity.setScene(oldEntity.getScene());
        }
    }

    /**
     * Returns this container and its descendants that match the predicate
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Entity> EntityList<T> filterEntities(Predicate<? super Entity> predicate) {
        EntityList<T> filtered = new EntityList<T>();
        for (Entity entity : (EntityList<T>) getAllEntities().filter(predicate)) {
            filtered.add((T) entity);
        }

        return filtered;
    }

    public ContainerEntity() {
        // Only this constructor marks the container as a sensor.
        layers = new LayerManager(this);

        isSensor = true;
    }

    /**
     * Construct with the given children
     */
    public ContainerEntity(Entity... children) {
        layers = new LayerManager(this);

        // Add child element
        for (int i = 0; i < children.length; i++) {
            addChild(children[i]);
        }
    }

    /**
     * Translates the children along with the container.
     */
    @Override
    public void translate(float x, float y) {
        super.translate(x, y);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).translate(x, y);
        }
    }

    /**
     * Finds the first entity, this one or a descendant, that matches the predicate
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Entity> T findEntity(Predicate<? super Entity> predicate) {
        // Depth-first and pre-order: this container first, then each child and its subtree in list
        // order.
        if (predicate.test(this)) {
            return (T) this;
        } else {
            for (Entity child : children) {

                if (child instanceof ContainerEntity) {
                    // Depth first
                    Entity candidate = ((ContainerEntity) child).findEntity(predicate);
                    if (candidate != null) {
                        return (T) candidate;
                    }
                } else if (predicate.test(child)) {
                    return (T) child;
                }

            }
            return null;
        }
    }

    public void onResize(float scaleFactor) {
        // Nothing to do for a container
    }

    /**
     * Update
     */
    @Override
    public void update(float dt) {
        super.update(dt);
        // Index loop over the copy-on-write list: children added during the update are reached in
        // this pass, and none are skipped or throw. Null children are skipped.
        for (int i = 0; i < children.size(); i++) {
            Entity child = children.get(i);
            currentChild = child;
            if (child != null) {
                child.update(dt);
            }
        }
        currentChild = null;
    }

    /**
     * Render
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        getLayers().drawLayers(batch);
    }

    // Called before the children are attached to the layers
    public abstract void prepareLayers();

    // Called after the child containers released their layers, when the layout changed
    public abstract void releaseOwnLayers();

}
