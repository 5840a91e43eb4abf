/*
 * Runs a stroke-tracing exercise. The player drags an indicator along strokes loaded from the
 * "trace_document" asset, while a bubble flow effect previews the current stroke and a marker sits
 * on its end point. create() builds a white background curve, a black drawing surface and a
 * control entity that ties them together through one TraceData, then wires touch and stroke
 * callbacks. onStart() reveals these and starts the trace. When the control reports the trace
 * complete, the drawn strokes are captured as a white image and moved into a slot of another pane
 * before the pane finishes, with an extra exit sequence on the last step.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.shape.PathEntity;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import com.obmebex.gdx.game.CompletionCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import base.kit.app.core.game.content.effect.flow.FlowEffect;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.core.render.RegionRenderer;
import base.kit.gdx.animation.effect.PulseEffect;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.widget.Renderable;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = TraceBubblePane.class, dragDuration = 0.02f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class TraceBubblePane extends BaseAiChineseContentPane {
    private static final Color COLOR_DRAW = Color.BLACK;
    private static final Color COLOR_BACKGROUND = Color.WHITE;
    private static final float DRAW_LINE_WIDTH = 25f;
    private static final float BACKGROUND_LINE_WIDTH = 35f;
    private static final float FLOW_EFFECT_DURATION = 5f;
    private static final float SPEED_FLOW = 100f;
    private static final int NUM_FLOW_OBJECTS = 10;
    private static final int BEZIER_CURVE_WIDTH = 1800;
    private static final int BEZIER_CURVE_HEIGHT = 900;
    private BezierTraceEntity bezierTraceEntity;
    private TraceControlEntity traceControlEntity;
    private TraceDrawEntity traceDrawEntity;
    private FlowEffect flowEffect;
    private SpriteEntity destinationEntity;
    private String[] words;
    /**
     * Supplies the enter action shown on the first step and the exit action built on the last
     * step.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);
    /**
     * Written by the capture step of the completion sequence and read again when the attachment is
     * reapplied after the fly-in tweens.
     */
    private TextureRegion whiteScreenshotRegion;
    /**
     * Filled once in create() from the trace document and checked in onStrokeEnd to decide when
     * the control is hidden.
     */
    private List<Integer> strokeTags = new ArrayList<Integer>();
    /**
     * Gate polled by onStrokeStart: the setup for a new stroke is deferred until this is true.
     */
    private boolean isNextPrepared = true;

    public TraceBubblePane(String[] args, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(args, assets, world);
    }

    /**
     * Built and started from onTraceComplete. It pauses, fades out the guide curve while the word
     * audio plays, captures the player's drawing as a white image, then moves and shrinks that
     * image into a slot. It ends with finish(), so every step added here runs before the pane is
     * closed.
     */
    private void playCompletionSequence() {
        ActionSequence sequence = new ActionSequence();
        sequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.8f));
        sequence.add(new ActionCallback() {
            @Override
            protected void buildActions(ActionList main) {
                // Adds one alpha tween per child of the guide curve, so each segment fades out
                // over 0.2s.
                for (int i = 0; i < bezierTraceEntity.getChildren().size(); i++) {
                    main.add(new TweenAction(world.getTweenManager(), Tween.to(bezierTraceEntity.getChildren().get(i), EntityAccessor.ALPHA, 0.2f)
                            .target(0f)));
                }
                main.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
            }
        });
        sequence.add(ActionFactory.delay(this.world.getTweenManager(), 0.2f));
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // capture the traced strokes, redrawn in white, as a screenshot region
                Vector2 slotPosition = new Vector2(world.getOffsetX() + 600f, world.getOffsetY() + 330f);
                // The capture area is 600 by 600, centred on slotPosition; with zero world offsets
                // it spans x 300 to 900 and y 30 to 630.
                whiteScreenshotRegion = RegionRenderer.capture(world, new Renderable() {
                    @Override
                    public void draw(com.badlogic.gdx.graphics.g2d.Batch g) {
                        // The drawing's colour is switched to white before it is rendered; the
                        // change persists, but the entity is hidden right after by the hide
                        // action.
                        traceDrawEntity.setColor(Color.WHITE);
                        traceDrawEntity.draw(g);
                    }
                }, new Rectangle(slotPosition.x - 300f, slotPosition.y - 300f, 600f, 600f));
                ((SpineAnimationEntity) getEntityByName("screen_shot")).setAttachment("attachment", "attachment", whiteScreenshotRegion);
                getEntityByName("screen_shot").setVisibility(Entity.VISIBLE);
            }
        }));
        sequence.add(ActionFactory.hide(new Entity[]{traceDrawEntity}));
        sequence.add(new ActionCallback() {
            @Override
            protected void buildActions(ActionList main) {
                // The slot comes from the pane named after the game with "1" appended; round
                // number minus one picks its index, so round 1 targets create_site index 0.
                Vector2 slotPosition = getEntityFromPane(getGameInfoValue().getName() + "1", NameBuilder.build("create_site", getRoundNumber() - 1)).getCenterPosition();
                main.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("screen_shot"), EntityAccessor.POSITION, 0.6f)
                        .target(slotPosition.x, slotPosition.y)));
                main.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("screen_shot"), EntityAccessor.SCALE, 0.6f)
                        .target(0.2f)));
            }
        });
        // Reapplies the captured region to screen_shot once the position and scale tweens have
        // been added.
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                ((SpineAnimationEntity) getEntityByName("screen_shot")).setAttachment("attachment", "attachment", whiteScreenshotRegion);
            }
        }));
        // The card is hidden only when the blackboard pane has one; otherwise that step is
        // skipped.
        if (getEntityFromPane("click_card3", "blackboard") != null)
            sequence.add(ActionFactory.hide(new Entity[]{getEntityFromPane("click_card3", "blackboard")}));
        // Only the last step plays the extra audio and builds the exit action. It clears the
        // blackboard, the site entities, and the screen_shot entity of each pane whose name
        // contains the game name.
        if (isLastStep()) {
            sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[4]}));
            sequence.add(new ActionCallback() {
                @Override
                protected void buildActions(ActionList main) {
                    List<Entity> needDisappearEntities = new ArrayList<Entity>();
                    needDisappearEntities.add(getEntityFromPane(getGameInfoValue().getName() + "1", "blackboard"));
                    needDisappearEntities.addAll(EntityUtil.filterEntitiesByName(world.getPane(getGameInfoValue().getName() + "1").getEntities(), "site"));
                    for (String entityName : world.findPanesContaining(getGameInfoValue().getName())) {
                        needDisappearEntities.add(getEntityFromPane(entityName, "screen_shot"));
                    }
                    main.add(bearHandRunnable.buildExitAction(needDisappearEntities.toArray(new Entity[0])));
                }
            });
        }
        // Calls finish() last, so the pane closes only after the steps above have been run through
        // the sequence.
        sequence.add(new ActionCallback() {
            @Override
            public void call() {
                finish();
            }
        });
        sequence.start();
    }

    /**
     * Starts tracing on the control and attaches a looping pulse updater to it; onStart calls this
     * last, after the trace entities are shown.
     */
    private void startIndicatorEffect() {
        this.traceControlEntity.startTrace();
        this.traceControlEntity.addUpdater(new PulseEffect(0.85f).setDuration(1f).setRepeatCount(-1).setRepeatMode(1));
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Adds entity-creation definitions on top of the superclass assets. Slot entities are
        // defined only at level 1, and a screenshot entity is defined on every level.
        List<JadeAssetInfo> jadeAssets = new ArrayList<JadeAssetInfo>();
        // the level number follows a fixed 12-character prefix
        int level = Integer.parseInt(gameArguments[2].substring(12));
        // The slot count is the number of comma-separated values parsed from the fifth game
        // argument.
        String sites = ArgumentParser.getInstance().parse(gameArguments[4]).getValue();
        String[] siteList = sites.split(",");
        // For example, a parsed value of "a,b,c" at level 1 yields create_site entities with
        // indexes 0, 1 and 2, all placed at "site_pos".
        if (level == 1) {
            for (int i = 0; i < siteList.length; i++) {
                String siteName = NameBuilder.build("create_site", i);
                String siteValue = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                        new String[]{siteName, "site_pos", "site"});
                jadeAssets.add(new JadeAssetInfo(siteName, "VALUE", siteValue));
            }
        }
        // This loop runs exactly once, so a single screenshot entity (index 0) is defined.
        for (int i = 0; i < 1; i++) {
            String screenShotName = NameBuilder.build("create_screenshot", i);
            String screenShotValue = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{screenShotName, "site_pos", "site"});
            jadeAssets.add(new JadeAssetInfo(screenShotName, "VALUE", screenShotValue));
        }
        // The superclass assets come first in the combined array, followed by the definitions
        // built here.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), jadeAssets.toArray(new JadeAssetInfo[0])});
    }

    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public TraceControlEntity getTraceControlEntity() {
        return traceControlEntity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first step, the blackboard, the enter action and the slots come before the trace
        // appears. On every step, the drawing surface and the guide curve are shown and the curve
        // fades in.
        ActionSequence as = new ActionSequence();
        if (isFirstStep()) {
            as.add(ActionFactory.show(new Entity[]{getEntityByName("blackboard")}));
            as.add(bearHandRunnable.buildEnterAction());
            as.add(ActionFactory.show(EntityUtil.filterEntitiesByName(getEntities(), "create_site").toArray(new Entity[0])));
        }
        as.add(ActionFactory.show(new Entity[]{traceDrawEntity, bezierTraceEntity}));
        // Tween.from starts the curve at alpha 0 and tweens it back to its current alpha over
        // 0.25s.
        as.add(new TweenAction(world.getTweenManager(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0f)));
        if (isFirstStep())
            as.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:trace_bubble_?],operation=[async]", new String[]{gameArguments[4]}));
        as.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                startIndicatorEffect();
            }
        }));
        as.start();
    }

    @Override
    public void create() {
        super.create();
        // Builds every entity used by the other methods; onStart and the callbacks assume these
        // fields are already set.
        XmlReader xmlReader = new XmlReader();
        XmlReader.Element rawTrace = xmlReader.parse(world.getAssets().getDocument("trace_document"));
        // index of the last point of each stroke
        int childCount = 0;
        // Each top-level element adds its child count to a running total. For example, elements
        // with 4 and 3 points give totals 4 and 7, which the next loop turns into 3 and 6.
        for (int i = 0; i < rawTrace.getChildCount(); i++) {
            childCount += rawTrace.getChild(i).getChildCount();
            strokeTags.add(childCount);
        }
        for (int i = 0; i < strokeTags.size(); i++) {
            strokeTags.set(i, strokeTags.get(i) - 1);
        }

        String wordsString = ArgumentParser.getInstance().parse(gameArguments[1]).getValue();
        words = wordsString.split(",");

        destinationEntity = (SpriteEntity) getEntityByName("destination");
        // The offsets centre an 1800 by 900 curve area on the design size; for example, a design
        // width of 1280 gives an x offset of -(1800-1280)/2 = -260.
        bezierTraceEntity = world.createBezierTrace("trace_document",
                (float) (-(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2),
                (float) (-(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2)
        );
        bezierTraceEntity.setPosition(getEntityByName("trace_background_placeholder").getPosition());
        // The white background line is 10 units wider than the 25-wide black drawing line.
        bezierTraceEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
        bezierTraceEntity.setColor(COLOR_BACKGROUND);
        addEntity(bezierTraceEntity);
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        flowEffect = new FlowEffect(this, world.getAssets().getTextureRegion("bubble"), NUM_FLOW_OBJECTS, 10f, SPEED_FLOW);
        flowEffect.setPosition(getEntityByName("trace_bubble").getPosition());
        flowEffect.setDuration(FLOW_EFFECT_DURATION);

        traceDrawEntity = new TraceDrawEntity();
        traceDrawEntity.setPosition(getEntityByName("trace_foreground_placeholder").getPosition());
        traceDrawEntity.setColor(COLOR_DRAW);
        traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH);
        addEntity(traceDrawEntity);
        traceDrawEntity.setVisibility(Entity.INVISIBLE);

        TraceData paths = new TraceData();
        // The control's strokes come from the guide curve's children, so stroke indexes refer to
        // that curve's points.
        paths.setStrokes(bezierTraceEntity.updateChildrenY());
        traceControlEntity = new TraceControlEntity(world.getAssets().getTexture("direction"), traceDrawEntity, paths);
        // The touch range is set from half the control's width and its full width.
        traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5f, traceControlEntity.getWidth());
        traceControlEntity.setPosition(getEntityByName("indicator_placeholder").getPosition());
        addEntity(traceControlEntity);
        traceControlEntity.setVisibility(Entity.INVISIBLE);
        // Registration lets the pane deliver touch events to the control, which feeds the
        // listeners below.
        registerTouchEntity(traceControlEntity);

        traceControlEntity.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                getAudio("sound_click").play();
                // The looping paint sound plays only when not launched on desktop; onTouchUp stops
                // it under the same condition.
                if (GameSettings.launchType != LaunchType.Desktop) {
                    getAudio("paint").setLooping(true);
                    getAudio("paint").play();
                }
            }

            @Override
            public void onTouchUp(Entity entity, float x, float y) {
                super.onTouchUp(entity, x, y);
                if (GameSettings.launchType != LaunchType.Desktop) {
                    getAudio("paint").stop();
                }
            }
        });

        traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {
            @Override
            public void onStrokeStart(final TraceData paths, final int strokeIndex) {
                // runWhen delays the stroke setup until isNextPrepared is true, instead of running
                // it inside the callback.
                world.runWhen(new Condition() {
                    @Override
                    public boolean value() {
                        return isNextPrepared;
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Vector2[] strokePoints = paths.getStroke(strokeIndex);
                        if (flowEffect != null){
                            flowEffect.stop();
                        }
                        // The flow effect is restarted along the new stroke's points from the
                        // bubble placeholder position.
                        flowEffect.setPath(strokePoints);
                        flowEffect.setPosition(getEntityByName("trace_bubble").getPosition());
                        flowEffect.start();
                        destinationEntity.setVisibility(Entity.VISIBLE);
                        // The destination marker is placed on the stroke's final point, shown as
                        // strokePoints[length - 1].
                        destinationEntity.setCenterPosition(strokePoints[strokePoints.length - 1]);
                        traceControlEntity.setVisibility(Entity.VISIBLE);
                    }
                });
            }

            @Override
            public void onStrokeEnd(TraceData paths, int strokeIndex, boolean correct) {
                flowEffect.stop();
                destinationEntity.setVisibility(Entity.INVISIBLE);
                groupAssetValues("star").play();

                // The control is hidden only when the finished stroke index matches a stored
                // value, such as 3 or 6 in the earlier example. The next onStrokeStart makes it
                // visible again.
                if (strokeTags.contains(strokeIndex)) {
                    traceControlEntity.setVisibility(Entity.INVISIBLE);
                }
                // On TV launches the focus manager is reset after every stroke.
                if (GameSettings.launchType == LaunchType.TV) {
                    ((FocusManager) world.getComponent(FocusTarget.class)).resetFocus();
                }
            }

            @Override
            public void onTraceComplete(TraceData paths) {
                // Completion is handled entirely by the completion sequence, which ends the pane.
                playCompletionSequence();
            }

            @Override
            public void onPointReached(TraceData paths, int startPoint, int endPoint) {
            }

            @Override
            public void onPointMissed(TraceData paths, int startPoint, int endPoint) {
            }
        });

        if (isFirstStep()) {
            List<Entity> siteList = EntityUtil.filterEntitiesByName(getEntities(), "create_site");
            // Slots are spread out around their original x, using site_size's y as the spacing.
            // With 3 slots and spacing 200, the offsets are -200, 0 and +200.
            for (int i = 0; i < siteList.size(); i++) {
                EntityUtil.setEntityX(siteList.get(i), EntityUtil.getEntityX(siteList.get(i)) -
                    getEntityByName("site_size").getY() * (siteList.size() - 1) / 2.0f + i * getEntityByName("site_size").getY());
            }
        }
    }
}
