/*
 * Spine animation entity that carries one opaque data object and a lazily created list of
 * per-frame update handlers. Each update runs the parent update first, then calls every handler in
 * the order added, passing this entity and the frame delta. Handlers can be looked up or removed
 * by their exact runtime class, so a subclass of the requested type does not match, while
 * removeOneShotHandlers matches by instanceof. Several getters return the same data object
 * unchanged, for callers that read it under different names. The interaction pane is held for
 * subclasses and callers to read.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseInteractionPane;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.proguard.Keepable;

import app.animation.behavior.SpineBoneAttachment;
import app.animation.behavior.Updatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseAttachmentEntity extends SpineAnimationEntity implements Keepable {
    protected BaseInteractionPane interactionPane;
    private Object Data;
    /**
     * Stays null until the first addUpdateHandler call, and every reader checks for null, so an
     * entity with no handlers allocates no list.
     */
    private List<Updatable> onUpdateHandlers;

    public BaseAttachmentEntity(LightSpineAnimation animation) {
        super(animation);
    }

    public BaseAttachmentEntity(SpineAnimation animation) {
        super(animation);
    }

    public void setInteractionPane(BaseInteractionPane interactionPane) {
        this.interactionPane = interactionPane;
    }

    /**
     * Drops every SpineBoneAttachment handler, subclasses included since instanceof is used.
     * Removal goes through the iterator, so the list is not changed behind the loop.
     */
    public void removeOneShotHandlers() {
        if (onUpdateHandlers != null) {
            Iterator<Updatable> iterator = onUpdateHandlers.iterator();
            while (iterator.hasNext()) {
                Updatable updateHandler = iterator.next();
                if (updateHandler instanceof SpineBoneAttachment) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Duplicates are allowed: adding the same handler twice makes it run twice per update.
     */
    public void addUpdateHandler(Updatable onUpdateHandler) {
        if (onUpdateHandlers == null) {
            onUpdateHandlers = new ArrayList<>();
        }
        onUpdateHandlers.add(onUpdateHandler);
    }

    /**
     * List.remove drops only the first equal entry, so a handler added twice is still present once
     * afterwards.
     */
    public void removeUpdateHandler(Updatable onUpdateHandler) {
        if (onUpdateHandlers != null) {
            onUpdateHandlers.remove(onUpdateHandler);
        }
    }

    /**
     * Returns the earliest-added handler whose class is exactly type, or null when none matches.
     */
    public <T> T getHandler(Class<T> type) {
        List<T> list = getHandlers(type);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Matches by class identity, not instanceof, so passing Object or an interface matches
     * nothing. The unchecked cast holds because the class equals type. Always returns a new list,
     * which is empty when no handlers exist.
     */
    public <T> List<T> getHandlers(Class<T> type) {
        List<T> list = new ArrayList<>();
        if (onUpdateHandlers == null) {
            return list;
        }
        for (Updatable updateHandler : onUpdateHandlers) {
            if (updateHandler.getClass() == type) {
                list.add((T) updateHandler);
            }
        }
        return list;
    }

    public void removeHandlersOfType(Class<?> type) {
        if (onUpdateHandlers != null) {
            Iterator<Updatable> iterator = onUpdateHandlers.iterator();
            while (iterator.hasNext()) {
                Updatable updateHandler = iterator.next();
                if (updateHandler.getClass() == type) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The list is iterated directly, so a handler must not add or remove handlers on this
        // entity from inside its own update.
        if (onUpdateHandlers != null && !onUpdateHandlers.isEmpty()) {
            for (Updatable onUpdateHandler : onUpdateHandlers) {
                onUpdateHandler.update(this, delta);
            }
        }
    }

    public void setData(Object data) {
        Data = data;
    }

    /**
     * Returns the stored data object, the same value getData gives.
     */
    public Object resetPlaybackSettings() {
        return Data;
    }

    // Other names the panes read the data by.
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) Data;
    }

    @Override
    public Object getEntityData() {
        return Data;
    }

    public Object getTouchValue() {
        return Data;
    }

    public Object getContent() {
        return Data;
    }

    public String getEntityName() {
        return getName();
    }

    /** Puts the region on the slot's named attachment (the name the pane world calls it by). */
    public void setAttachment(String slotName, String attachmentName, com.badlogic.gdx.graphics.g2d.TextureRegion region, boolean straightAlpha) {
        setSlotTexture(slotName, attachmentName, region, straightAlpha);
    }

    public BaseInteractionPane getInteractionPane() {
        return interactionPane;
    }

    /**
     * Returns the live list, or null before any handler is added; changing it changes which
     * handlers update runs.
     */
    public List<Updatable> getUpdateHandlers() {
        return onUpdateHandlers;
    }
}
