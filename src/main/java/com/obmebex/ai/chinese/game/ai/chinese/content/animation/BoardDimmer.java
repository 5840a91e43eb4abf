/*
 * Builds a full-width dim strip and a centred mask sprite on a content pane, then hands out
 * actions that fade the mask in and out. The static factory create looks up the pane's board and
 * dim entities, constructs the dimmer and calls buildMask, so both entities exist before any
 * action is requested. Each call to the show or hide method returns a new ActionGroup, and every
 * alias method forwards to one of these two. Both fades run on the tween manager of the pane's
 * world.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.DimEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

import aurelienribon.tweenengine.Tween;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

public class BoardDimmer {

    private BaseAiChineseContentPane pane;
    private DimEntity dimEntity;
    private SpriteEntity maskEntity;
    private Entity boardEntity;
    private Entity dimLayer;

    /**
     * Private, so instances come only through create, which also runs buildMask; without that step
     * the mask and dim entities would be null.
     */
    private BoardDimmer(BaseAiChineseContentPane pane, Entity boardEntity, Entity dimLayer) {
        this.pane = pane;
        this.boardEntity = boardEntity;
        this.dimLayer = dimLayer;
    }

    /**
     * Both entities are added to the pane invisible. The dim strip takes the world width and the
     * dim layer's z order, with its Y at the board's Y minus half the board height plus 2; for
     * example, board Y 400 and height 300 give 252. The mask is centred in the world and given a z
     * order one less than the entity named board in the world's first pane.
     */
    private void buildMask() {
        dimEntity = new DimEntity();
        dimEntity.setWidth(pane.getWorld().getWorldWidth());
        dimEntity.setY((EntityUtil.getEntityY(boardEntity) - boardEntity.getHeight() / 2) + 2);
        pane.addEntity(dimEntity);
        dimEntity.setVisibility(Entity.INVISIBLE);
        dimEntity.setZOrder(dimLayer.getZOrder());

        // The cast assumes the pane's world is a BasePaneWorld, which is where the asset store and
        // the pane list come from.
        maskEntity = new SpriteEntity((TextureRegion) ((com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld) pane.getWorld()).getAssets().getAsset("aichinese/image/content/base/mask.png"));
        maskEntity.setPosition(pane.getWorld().getWorldWidth() / 2, pane.getWorld().getWorldHeight() / 2);
        pane.addEntity(maskEntity);
        maskEntity.setVisibility(Entity.INVISIBLE);
        maskEntity.setZOrder(((com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld) pane.getWorld()).getPanes().get(0).getEntityByName("board").getZOrder() - 1);
    }

    // 显示遮罩
    public AudioSequenceAction createShowAction() {
        // The mask is made visible and forced to alpha 0 before the 0.5 s fade to 1, so the fade
        // always starts from fully transparent, even if an earlier hide was cut short.
        return new ActionGroup() {
            @Override
            protected void build(ActionSequence sequence) {
                sequence.add(ActionFactory.show(maskEntity));
                sequence.add(ActionFactory.setAlpha(maskEntity, 0));
                sequence.add(new TweenAction(pane.getWorld().getTweenManager(), Tween.to(maskEntity, EntityAccessor.ALPHA, 0.5f).target(1)));
            }
        };
    }

    public static BoardDimmer create(BaseAiChineseContentPane pane) {
        // The board comes from getBookPaneEntity("board") and the dim layer from the "dim" entity.
        // buildMask must run before the actions are used.
        BoardDimmer dimmer = new BoardDimmer(pane, pane.getBookPaneEntity("board"), pane.getEntityByName("dim"));
        dimmer.buildMask();
        return dimmer;
    }

    // The panes' other names for showing and hiding the mask.
    public static BoardDimmer attach(BaseAiChineseContentPane pane) { return create(pane); }
    /**
     * All eight aliases here forward to createShowAction or createHideAction, so a change to those
     * two methods changes every alias.
     */
    public AudioSequenceAction dim() { return createShowAction(); }
    public AudioSequenceAction createDimAction() { return createShowAction(); }
    public AudioSequenceAction createStartAction() { return createShowAction(); }
    public AudioSequenceAction undim() { return createHideAction(); }
    public AudioSequenceAction restore() { return createHideAction(); }
    public AudioSequenceAction hideAction() { return createHideAction(); }
    public AudioSequenceAction createEndAction() { return createHideAction(); }
    public AudioSequenceAction createRestoreAction() { return createHideAction(); }

    /**
     * The strip built by buildMask; it stays null only if buildMask has not run.
     */
    public DimEntity getDimEntity(){
        return dimEntity;
    }

    // 关闭遮罩
    public AudioSequenceAction createHideAction() {
        // Only alpha is tweened to 0 over 0.2 s and the visibility flag is left unchanged; the
        // next show resets alpha to 0 before fading in.
        return new ActionGroup() {
            @Override
            protected void build(ActionSequence sequence) {
                sequence.add(new TweenAction(pane.getWorld().getTweenManager(), Tween.to(maskEntity, EntityAccessor.ALPHA, 0.2f).target(0)));
            }
        };
    }
}
