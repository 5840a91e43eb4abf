/*
 * Copies an entity's state into public fields with capture and writes it back with restore, so an
 * entity can be reset to an earlier state. Numbers, flags and the name are stored by value, while
 * the body, tag, origin vector and bound suppliers are stored as the same references the entity
 * holds. The touch listeners, renderers, components, attachments and view state are copied into
 * new containers, so later adds and removals on the entity do not reach the snapshot, though the
 * elements in them are shared.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.component.Component;

import engine.framework.core.physics.ActorState;
import app.engine.core.function.Supplier;
import app.touch.TouchHandler;
import app.render.step.RenderStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * {@link Entity}状态快照
 */
public class EntitySnapshot implements com.obmebex.gdx.proguard.Keepable {

    public String name;

    public float x;
    public float y;

    public float width;
    public float height;

    public float scaleX;
    public float scaleY;

    public float rotation;
    public float alpha;
    public int visibility;
    public boolean isEnabled;

    public int layoutOrigin;

    public Object tag;
    public int status;

    public ActorState body;

    public int zOrder;

    public Vector2 origin;

    public Supplier<com.badlogic.gdx.math.Shape2D> touchBoundSupplier;
    public Supplier<com.badlogic.gdx.math.Shape2D> collisionBoundSupplier;

    public List<TouchHandler<?>> touchListeners;
    public List<RenderStep> transforms;
    public List<Component> components;
    public List<Anchor> links;
    public HashMap<Object, Object> viewState;

    public static EntitySnapshot capture(Entity entity) {
        EntitySnapshot snapshot = new EntitySnapshot();

        snapshot.name = entity.getName();
        snapshot.x = entity.getX();
        snapshot.y = entity.getY();
        snapshot.width = entity.getWidth();
        snapshot.height = entity.getHeight();
        snapshot.scaleX = entity.getScaleX();
        snapshot.scaleY = entity.getScaleY();
        snapshot.rotation = entity.getRotation();
        snapshot.alpha = entity.getAlpha();
        snapshot.visibility = entity.getVisibility();
        snapshot.isEnabled = entity.isEnabled();
        snapshot.layoutOrigin = entity.getLayoutOrigin();
        snapshot.tag = entity.getTag();
        snapshot.status = entity.getFlag();
        snapshot.body = entity.getBody();
        snapshot.zOrder = entity.getZOrder();

        // This is the entity's own Vector2 instance, so changing its fields after capture also
        // changes the snapshot.
        snapshot.origin = entity.origin;
        snapshot.touchBoundSupplier = entity.hitSupplier;
        snapshot.collisionBoundSupplier = entity.shapeProvider;

        snapshot.touchListeners = new ArrayList<>(entity.getTouchListeners());
        snapshot.transforms = new ArrayList<>(entity.getRenderers());
        snapshot.components = new ArrayList<>(entity.getComponents());
        snapshot.links = new ArrayList<>(entity.getAttachments());
        snapshot.viewState = new HashMap<>(entity.getViewState());

        return snapshot;
    }

    public static void restore(Entity entity, EntitySnapshot snapshot) {

        entity.setName(snapshot.name);
        entity.setX(snapshot.x);
        entity.setY(snapshot.y);
        entity.setWidth(snapshot.width);
        entity.setHeight(snapshot.height);
        entity.setScaleX(snapshot.scaleX);
        entity.setScaleY(snapshot.scaleY);
        entity.setRotation(snapshot.rotation);
        entity.setAlpha(snapshot.alpha);
        entity.setVisibility(snapshot.visibility);
        entity.setEnabled(snapshot.isEnabled);
        entity.setLayoutOrigin(snapshot.layoutOrigin);
        entity.setTag(snapshot.tag);
        entity.setFlag(snapshot.status);
        entity.setBody(snapshot.body);
        // setZOrder is called only when the value differs, so restoring an unchanged z-order does
        // not invoke it.
        if (entity.getZOrder() != snapshot.zOrder) {
            entity.setZOrder(snapshot.zOrder);
        }

        entity.origin = snapshot.origin;
        entity.hitSupplier = snapshot.touchBoundSupplier;
        entity.shapeProvider = snapshot.collisionBoundSupplier;

        // Each collection is emptied and refilled from the snapshot's copy; the snapshot keeps its
        // own lists, so one snapshot can be restored more than once.
        entity.clearTouchListeners();
        entity.getTouchListeners().addAll(snapshot.touchListeners);

        entity.clearRenderers();
        entity.getRenderers().addAll(snapshot.transforms);

        entity.clearComponents();
        entity.getComponents().addAll(snapshot.components);

        entity.clearAttachments();
        entity.getAttachments().addAll(snapshot.links);

        entity.clearViewState();
        entity.getViewState().putAll(snapshot.viewState);
    }
}
