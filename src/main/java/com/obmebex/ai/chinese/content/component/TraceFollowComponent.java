/*
 * Drives trace-follow step screens: a row of site markers near the top of the view, and a
 * thumbnail of the finished trace that moves onto the site for its step. The value methods gate
 * these steps by reading arguments whose first entry starts with "trace_follow" and that have at
 * least five entries. The create action swaps in the blackboard image and lays out one create_site
 * sprite per counted step. show_sites then shows those sprites. At finish, the thumbnail action
 * captures the drawn curves into the spine screen-shot entity and tweens it onto its site.
 * getAssets declares the images and the spine that these steps look up by name.
 */
package com.obmebex.ai.chinese.content.component;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace.TraceFollowPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.ActionBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ContextBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.GdxContextType;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.ValueMethod;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.bezier.BezierCurveEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.core.render.RegionRenderer;
import app.widget.Renderable;
import engine.framework.util.text.format.StringFormatter;

import java.util.List;

@LifeCycleBinding(TraceFollowComponent.traceFollow_component_name)
public class TraceFollowComponent {
    /**
     * Used as the lifecycle name and as the prefix of the blackboard, site, screen-shot and
     * parameter asset names.
     */
    public static final String traceFollow_component_name = "trace_follow_component";

    /**
     * Prefix of a trace-follow first argument; the thumbnail action also strips it from the pane
     * id to get the step number.
     */
    private static final String tracePrefix = "trace_follow";
    @ContextBinding
    private JadeWorld world;
    @ContextBinding(GdxContextType.ASSET)
    private JadeAsset asset;
    @ContextBinding(GdxContextType.GAME)
    private JadeGame game;


    @ValueMethod
    private boolean hasTraceFollowGame() {
        String[] arguments = this.game.getArguments();
        // At least five arguments are required, the count later code relies on when it reads index
        // 3 or index 4.
        return arguments.length >= 5 && arguments[0].startsWith(tracePrefix);
    }

    @ValueMethod("finish")
    private boolean isTraceFollowPane() {
        // Reads the current pane's arguments rather than the game's, so the result follows the
        // pane being shown.
        String[] arguments = ((BasePaneWorld) world).getCurrentPane().getGameArguments();
        return arguments[0].startsWith(tracePrefix) && arguments.length >= 5;
    }

    @ValueMethod("step")
    private boolean isFirstStep() {

        // hasTraceFollowGame is evaluated first, so index 3 is read only when at least five
        // arguments exist.
        return hasTraceFollowGame() && this.game.getArguments()[3].equals("step_first");
    }

    @ActionBinding("show_sites")
    @ActionMethod("step")
    public AudioSequenceAction createShowSitesAction() {

        return new ActionGroup() {
            @Override
            protected void buildSequence(ActionSequence actionSequence) {

                // Picks up the sprites that createSiteAction added with create_site ids.
                List<Entity> entitiesByName = EntityUtil.filterEntitiesByName(((BasePaneWorld) world).getCurrentPane().getEntities(), "create_site");

                for (Entity entity : entitiesByName) {
                    actionSequence.add(ActionFactory.show(entity));
                    // Each site is raised 5 above the pane, set to alpha 0, then scaled to 1 over
                    // 0.1 seconds.
                    actionSequence.add(ActionFactory.setZOrder(((BasePaneWorld) world).getCurrentPane().getPaneZOrder() + 5, entity));
                    actionSequence.add(ActionFactory.setAlpha(entity, 0));
                    actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.SCALE, 0.1F).target(1)));
                }


            }
        };

    }


    @ActionBinding("thumbnail")
    @ActionMethod("finish")
    public AudioSequenceAction createThumbnailAction() {


        return new ActionGroup() {
            @Override
            protected void buildSequence(ActionSequence actionSequence) {

                // The curves, trace entity and final_animation are gathered, and the screenshot is
                // taken, when the group builds its sequence rather than when its actions run.
                List<BezierCurveEntity> curves = ((TraceFollowPane)((BasePaneWorld) world).getCurrentPane()).getFinishCurveEntities();

                BezierTraceEntity rightEntity = ((TraceFollowPane)((BasePaneWorld) world).getCurrentPane()).getBezierTraceEntity();
                Entity finalAnimation = ((BasePaneWorld) world).getCurrentPane().getEntityByName("final_animation");
                // The center matches the 600c, 330c placement of the screen-shot asset, shifted by
                // the content offset. The capture is the 600 by 600 square around it, so with zero
                // offsets it spans x 300..900 and y 30..630.
                final Vector2 center = new Vector2(world.getContentOffsetX() + 600, world.getContentOffsetY() + 330);


                // 仅负责窗口屏幕截图
                TextureRegion traceScreenshot = RegionRenderer.capture(world, new Renderable() {
                    @Override
                    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
                        for (BezierCurveEntity curve : curves) {
                            curve.render(batch);
                        }
                    }
                }, new Rectangle(center.x - 300, center.y - 300, 600, 600));

                ((SpineAnimationEntity) ((BasePaneWorld) world).getCurrentPane().getEntityByName(traceFollow_component_name+"_screen_shot")).setAttachment("attachment", "attachment", traceScreenshot);

                ((BasePaneWorld) world).getCurrentPane().getEntityByName(traceFollow_component_name+"_screen_shot").setVisibility(Entity.VISIBLE);

                // By this point the screen-shot entity must exist on the pane as a spine entity
                // with the captured region attached and already made visible.
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void buildList(ActionList actionList) {
                        // A pane id of trace_follow3 leaves "3", so the target is site index 2; a
                        // remainder that is not an integer makes parseInt throw
                        // NumberFormatException.
                        String stepIndex = ((BasePaneWorld) world).getCurrentPane().getPaneUniqueID().replace(tracePrefix, "");
                        String siteNamingScheme = NameBuilder.build("create_site", Integer.parseInt(stepIndex) - 1);
                        // The target site is read from the pane named by the game-info prefix plus
                        // "1", not from the current pane.
                        Vector2 position = ((BasePaneWorld) world).getCurrentPane().getPaneEntity(((BasePaneWorld) world).getCurrentPane().getGameInfoValue().getPrefix() + "1", siteNamingScheme).getCenterPosition();
                        // The move and the shrink to 0.2 each take 0.6 seconds, and the curves,
                        // the trace entity and final_animation are hidden after them.
                        actionList.append(new TweenAction(world.getTweenManager(), Tween.to(((BasePaneWorld) world).getCurrentPane().getEntityByName(traceFollow_component_name+"_screen_shot"), EntityAccessor.POSITION, 0.6f).target(position.x, position.y)));

                        actionList.append(new TweenAction(world.getTweenManager(), Tween.to(((BasePaneWorld) world).getCurrentPane().getEntityByName(traceFollow_component_name+"_screen_shot"), EntityAccessor.SCALE, 0.6f).target(0.2f)));

                        actionList.append(ActionFactory.hide(curves.toArray(new Entity[0])));


                        actionList.append(ActionFactory.hide(rightEntity));

                        actionList.append(ActionFactory.hide(finalAnimation));


                    }
                });


            }
        };

    }

    @ActionBinding("create")
    @ActionMethod("step")
    public AudioSequenceAction createSiteAction() {


        return new RunnableAction(new Runnable() {
            @Override
            public void run() {
                BaseContentPane pane = ((BasePaneWorld) world).getCurrentPane();

                // The region swap is skipped when the pane has no blackboard entity; an existing
                // one must be a SpriteEntity.
                SpriteEntity boardEntity = (SpriteEntity) pane.getEntityByName("blackboard");
                if (boardEntity != null) {
                    TextureRegion screenShot = pane.getResource(traceFollow_component_name+"_blackboard", TextureRegion.class);
                    boardEntity.setRegion(screenShot);
                }


                // getSceneName runs before getPageTitle. Their two returned names decide which
                // argument rows count as steps.
                String traceStepPane = ((AiChineseContentWorld) pane.getWorld()).getSceneName();
                String currentStepPane = ((AiChineseContentWorld) pane.getWorld()).getPageTitle();

                // A row counts as a step when it starts with trace_follow, has at least five
                // columns, and its fifth column names either the scene or the page title; a row
                // matching both counts once.
                int stepCount = 0;
                String[][] argumentTable = ((AiChineseContentGame) game).getArgumentTable();
                for (String[] row : argumentTable) {
                    if (row[0].startsWith(tracePrefix) && row.length >= 5 && (row[4].equals(traceStepPane) || row[4].equals(currentStepPane))) {
                        stepCount += 1;
                    }
                }
                final TextureRegion siteRegion = pane.getResource(traceFollow_component_name+"_site", TextureRegion.class);

                // sites are centered horizontally near the top of the view
                float positionX = world.getViewWidthPx() / 2 - siteRegion.getRegionWidth() * (stepCount - 1) / 2;
                // positionX spaces the sites one region width apart around half the view width:
                // with a view 1200 wide, a region 100 wide and 3 steps it is 600 - 100 = 500,
                // giving sites at 500, 600 and 700. The int math uses integer division. positionY
                // sits half a region height plus 50 below the top, less the content offset.
                float positionY = world.getViewHeightPx() - siteRegion.getRegionHeight() / 2 - 50 - world.getContentOffsetY();
                for (int i = 0; i < stepCount; i++) {
                    SpriteEntity site = new SpriteEntity(siteRegion);
                    site.setId(pane.prefixEntityId(
                            NameBuilder.build("create_site", i)));
                    // Ids come from NameBuilder with index i, the same scheme that the show_sites
                    // and thumbnail steps look up.
                    pane.addEntity(site);
                    site.setPosition(positionX + siteRegion.getRegionWidth() * i, positionY);

                }

            }
        });

    }

    @AssetBinding
    @ActionMethod
    public JadeAssetInfo[] getAssets() {
        // The blackboard and site images are the regions that createSiteAction fetches by name,
        // and the parameter value lists both as reserved assets. The screen-shot spine is placed
        // at 600c, 330c, the same point that createThumbnailAction uses as its capture center.
        return new JadeAssetInfo[]{
                new JadeAssetInfo(traceFollow_component_name+"_blackboard", "IMAGE", "/image/content/game/tracefollow/blackboard_3.png"),
                new JadeAssetInfo(traceFollow_component_name+"_site", "IMAGE", "/image/content/game/tracefollow/site1.png"),
                new JadeAssetInfo("board_control_pos", "POSITION", "", "600c", "400c"),

                new JadeAssetInfo(traceFollow_component_name+"_screen_shot", "SPINE", "/spine/function/bone_drag.skel", "600c", "330c"),
                new JadeAssetInfo(traceFollow_component_name+"_parameter", "VALUE", StringFormatter.format("parameter:reserved_asset=[%s_blackboard,%s_site]", new String[]{traceFollow_component_name, traceFollow_component_name}))

        };
    }

}
