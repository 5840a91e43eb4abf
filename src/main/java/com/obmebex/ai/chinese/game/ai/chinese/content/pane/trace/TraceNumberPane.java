/*
 * Runs a number-tracing exercise. create turns the trace document into stroke-group boundaries,
 * builds a background outline, a drawing surface and a draggable control entity, and wires up the
 * touch and trace listeners. onStart fades these in and starts tracing. As each stroke starts,
 * numbered bubbles appear along its points and pop as the points are reached. When a stroke that
 * closes a group ends, the outline fades and a voice clip plays; the isNextPrepared flag holds
 * back the next stroke's bubbles until that has finished. Completing the trace captures the
 * drawing, flies it to a site slot in the pane named after the game plus "1", and on the last step
 * runs an exit action before finish. onStart and the listeners use entities made in create, so
 * create must run first.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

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
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;

import app.vocab.cache.ArgumentParser;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.core.render.RegionRenderer;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.widget.Renderable;
import engine.framework.util.text.format.StringFormatter;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

/**
 * The test harness drags from the entity returned by the SourcePosition getter to the one returned
 * by the DestinationPosition getter, using this drag duration and interval.
 */
@AutoTestConfig(configurationClass = TraceNumberPane.class, dragDuration = 0.02f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class TraceNumberPane extends BaseAiChineseContentPane {

    /**
     * Stroke width of the line the child draws, narrower than the outline behind it so the outline
     * still shows around it.
     */
    private static final float DRAW_LINE_WIDTH = 33f;
    private static final float BACKGROUND_LINE_WIDTH = 55f;

    /**
     * Size of the bezier outline canvas, which create centres on the design resolution.
     */
    private static final int BEZIER_CURVE_WIDTH = 1800;
    private static final int BEZIER_CURVE_HEIGHT = 900;
    private static final Color COLOR_DRAW = Color.WHITE;
    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");


    /**
     * Built in create and used by onStart, the listeners and playFinishSequence, so all of them
     * depend on create having run.
     */
    private BezierTraceEntity bezierTraceEntity;
    private TraceControlEntity traceControlEntity;
    private TraceDrawEntity traceDrawEntity;
    /**
     * Bubbles for the stroke in progress only: filled when a stroke starts and cleared when it
     * ends, so list position k matches path point k+1 of that stroke.
     */
    private List<SpineAnimationEntity> bubbles = new ArrayList<>();
    /**
     * After create, holds the zero-based index of the last stroke in each child group of the trace
     * document.
     */
    private List<Integer> strokeTags = new ArrayList<>();
    /**
     * Gate for onStrokeStart: it is false while a finished group's fade and voice clip play, and
     * true otherwise, so new bubbles wait for that sequence.
     */
    private boolean isNextPrepared = true;


    /**
     * Builds the enter and exit actions used on the first step and the last step.
     */
    private BlackboardActions bearHandRunnable;

    public TraceNumberPane(String[] gameArguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(gameArguments, assetInfos, world);
        bearHandRunnable = BlackboardActions.forPane(this);
    }

    /**
     * Runs once the whole trace is complete. It waits, fades out the outline and control, captures
     * the drawing as a texture, fades out the live drawing, shrinks the captured image onto a site
     * slot, optionally runs the exit, then calls finish.
     */
    private void playFinishSequence() {
        ActionSequence sequence = new ActionSequence();
        sequence.add(ActionFactory.delay(world.getActionTweenManager(), 0.3f));
        sequence.add(ActionFactory.fadeOut(new Entity[]{bezierTraceEntity, traceControlEntity}));
        sequence.add(ActionFactory.delay(world.getActionTweenManager(), 0.8f));
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // The capture rectangle is 600 by 600 and centred on this point. Relative to the
                // world offset, it spans x 300 to 900 and y 30 to 630.
                Vector2 centerPosition = new Vector2(world.getOffsetX() + 300 * 2, world.getOffsetY() + 330);
                //----- 截屏操作
                TextureRegion textureRegion =  RegionRenderer.capture(world, new Renderable() {
                    @Override
                    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
                        // Only the drawn strokes are rendered into the capture, not the outline or
                        // the control icon.
                        traceDrawEntity.draw(batch);
                    }
                }, new Rectangle(centerPosition.x - 300, centerPosition.y - 300, 600, 600));

                ((SpineAnimationEntity) getEntityByName("screen_shot")).setAttachment("attachment", "attachment", textureRegion);
                // The captured region replaces the attachment of the screen_shot spine entity,
                // which is shown before the live drawing fades so the image seems to stay in
                // place.
                getEntityByName("screen_shot").setVisibility(Entity.VISIBLE);
            }
        }));
        sequence.add(ActionFactory.fadeOut(new Entity[]{traceDrawEntity}));
        //屏幕截图
        sequence.add(new DeferredAction() {
            @Override
            protected void build(ActionList actions) {
                // The target is the create_site slot with index roundNumber minus 1 in the first
                // pane, so round 1 lands on create_site_0's position, if NameBuilder joins name
                // and index that way.
                Vector2 vector2 = getEntityFromPane(getGameInfoValue().getName() + "1", NameBuilder.build("create_site", getRoundNumber() - 1)).getPosition();
                // Moves and scales the screenshot in the same ActionList, so both 0.6 s tweens are
                // added together before the sequence goes on.
                actions.add(new TweenAction(world.getActionTweenManager(), Tween.to(getEntityByName("screen_shot"), EntityAccessor.POSITION, 0.6f).target(vector2.x, vector2.y)));
                actions.add(new TweenAction(world.getActionTweenManager(), Tween.to(getEntityByName("screen_shot"), EntityAccessor.SCALE, 0.6f).target(0.2f)));
            }
        });

        //-------------- 机械手退场，删除占位物体
        if (isLastStep()) {
            // Plays the voice clip for the argument in gameArguments[4] before the exit action.
            sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[4]}));
            sequence.add(new DeferredAction() {
                @Override
                protected void build(ActionList actions) {
                    List<Entity> entities = new ArrayList<>();
                    // Gathers every object the exit removes: the blackboard and site entities of
                    // the first pane, plus the screen_shot of every pane whose name contains the
                    // game name.
                    entities.add(getEntityFromPane(getGameInfoValue().getName() + "1", "blackboard"));
                    entities.addAll(EntityUtil.filterByName(world.getPane(getGameInfoValue().getName() + "1").getEntities(), "site"));
                    for (String name : world.findPanesContaining(getGameInfoValue().getName())) {
                        entities.add(getEntityFromPane(name, "screen_shot"));
                    }
                    actions.add(bearHandRunnable.buildExitAction(entities.toArray(new Entity[0])));
                }
            });

        }
        sequence.add(new ActionCallback() {
            @Override
            public void execute() {
                // finish runs after the optional exit, so the last step only ends once the hand
                // has left.
                finish();
            }
        });
        sequence.start();
    }

    private void restartTrace() {
        // Starting the trace is what leads to onStrokeStart for the first stroke.
        traceControlEntity.startTrace();
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Adds runtime-created entities on top of the parent's extra assets.
        List<JadeAssetInfo> extraAssets = new ArrayList<JadeAssetInfo>();
        // 获取序数
        int order = Integer.parseInt(gameArguments[2].substring(12));
        String strokeCount = ArgumentParser.getInstance().get(gameArguments[4]).getValue();
        // One site slot is made per comma-separated value, so a value of "a,b,c" gives create_site
        // slots 0 to 2.
        String[] splits = strokeCount.split(",");
        if (order == 1) {
            for (int i = 0; i < splits.length; i++) {
                String name = NameBuilder.build("create_site", i);
                String assetInfo = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                        new String[]{name, "site_pos", "site"});
                JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(name, "VALUE", assetInfo);
                extraAssets.add(jadeAssetInfo);
            }
        }
        // This loop runs only once, so exactly one create_screenshot attachment is added, placed
        // at site_pos like the sites.
        for (int i = 0; i < 1; i++) {
            String name = NameBuilder.build("create_screenshot", i);
            String assetInfo = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s",
                    new String[]{name, "site_pos", "site"});
            JadeAssetInfo jadeAssetInfo = new JadeAssetInfo(name, "VALUE", assetInfo);
            extraAssets.add(jadeAssetInfo);
        }
        return ArrayUtils.concat(new JadeAssetInfo[][]{
                super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0])
        });
    }

    /**
     * Target of the automated drag test: the outline the control must follow.
     */
    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    /**
     * Start point of the automated drag test: the touch-driven control entity.
     */
    @SourcePosition(type = TestDataPositionType.entity)
    public TraceControlEntity getTraceControlEntity() {
        return traceControlEntity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The steps run in order: on the first step the enter action and fading in the site slots,
        // then the drawing and outline appear, then the instruction audio, then tracing starts and
        // the pane is activated.
        ActionSequence sequence = new ActionSequence();
        if (isFirstStep()) {
            sequence.add(bearHandRunnable.buildEnterAction());
            sequence.add(ActionFactory.fadeIn(EntityUtil.filterByName(getEntities(), "create_site").toArray(new Entity[0])));
        }
        sequence.add(ActionFactory.fadeIn(new Entity[]{traceDrawEntity, bezierTraceEntity}));
        // Tween.from makes the outline's alpha rise from 0 to its current value over 0.25 s, after
        // the fadeIn above.
        sequence.add(new TweenAction(world.getActionTweenManager(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0)));
        if (isFirstStep()) {
            // Marked async so tracing can start while the instruction voice still plays.
            sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:trace_number_?],operation=[async]", new String[]{gameArguments[4]}));
        }
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                restartTrace();
            }
        }));
        // Activation comes last so input is not taken before the trace has started.
        sequence.add(ActionFactory.activate(this));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        // Each child of the trace document's root is one group of strokes. Running totals of their
        // child counts minus one give the last stroke index of each group; for example, 2 and 3
        // children give totals 2 and 5, so the tags are 1 and 4.
        XmlReader.Element elements = new XmlReader().parse(world.getAssets().getText("trace_document"));
        int count = 0;
        for (int i = 0; i < elements.getChildCount(); i++) {
            count += elements.getChild(i).getChildCount();
            strokeTags.add(count);
        }
        for (int i = 0; i < strokeTags.size(); i++) {
            strokeTags.set(i, strokeTags.get(i) - 1);
        }

        //定义数字笔画的背景
        bezierTraceEntity = world.createBezierTrace("trace_document", (float) (-(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2),
                (float) (-(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2));
        // Each layer takes its z-order from a named placeholder entity, so the placeholders decide
        // how the layers stack.
        bezierTraceEntity.setZOrder(getEntityByName("trace_background_placeholder").getZOrder());
        bezierTraceEntity.setPathAlpha(BACKGROUND_LINE_WIDTH);
        bezierTraceEntity.setPathColor(COLOR_BACKGROUND);
        addEntity(bezierTraceEntity);
        // The layers start hidden and are shown by the fades in onStart.
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        traceDrawEntity = new TraceDrawEntity();
        //定义数字的绘制
        traceDrawEntity.setZOrder(getEntityByName("trace_foreground_placeholder").getZOrder());
        traceDrawEntity.setColor(COLOR_DRAW);
        traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH);
        addEntity(traceDrawEntity);
        traceDrawEntity.setVisibility(Entity.INVISIBLE);

        //画笔
        traceDrawEntity.setWidth(world.getViewportWidth());
        traceDrawEntity.setHeight(world.getViewportHeight());

        TraceData traceDocument = new TraceData(world.getAssets().getText("point_document"));
        Vector2[][] paths = traceDocument.getStrokes();
        for (int i = 0; i < paths.length; i++) {
            for (int j = 0; j < paths[i].length; j++) {
                // Vector2.add changes each point in place, moving the stroke coordinates into
                // world space before the control entity is built from traceDocument.
                paths[i][j].add(world.getOffsetX(), world.getOffsetY());
            }
        }

        traceControlEntity = new TraceControlEntity(world.getAssets().getTextureRegion("direction"), traceDrawEntity, traceDocument);
        // The touch range is set from the control's own width: half of it and all of it.
        traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5f, traceControlEntity.getWidth());
        traceControlEntity.setZOrder(getEntityByName("indicator_placeholder").getZOrder());
        addEntity(traceControlEntity);
        traceControlEntity.setVisibility(Entity.INVISIBLE);
        // Registering the entity is what lets the touch handler below receive events.
        registerTouchEntity(traceControlEntity);
        traceControlEntity.addTouchHandler(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                // 改变icon
                TextureRegion overlay = getAtlasRegion("bubble", "icon_b");
                if (overlay != null) {
                    traceControlEntity.setRegion(overlay);
                }
                getSound("sound_click").play();

                // The paint sound loops while the finger is down and is stopped on touch up.
                getSound("paint").setLooping(true);
                getSound("paint").play();
            }

            @Override
            public void onTouchUp(Entity entity, float x, float y) {
                super.onTouchUp(entity, x, y);
                getSound("paint").stop();
            }
        });

        traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {
            @Override
            public void onStrokeStart(final TraceData trace, final int index) {
                // runWhen waits until isNextPrepared is true, so a stroke that starts during a
                // group-end fade only shows its bubbles after that fade and clip.
                world.runWhen(new Condition() {
                    @Override
                    public boolean value() {
                        return isNextPrepared;
                    }

                }, new Runnable() {
                    @Override
                    public void run() {
                        Vector2[] path = trace.getStroke(index);
                        LightSpineAnimation bubbleSpine = getAsset("bubble_spine", LightSpineAnimation.class);
                        //第一个数据是起点,不需要加数字
                        for (int i = 1; i < path.length; i++) {
                            SpineAnimationEntity bubble = new SpineAnimationEntity(bubbleSpine);
                            bubble.setPosition(path[i]);
                            bubble.setZOrder(getEntityByName("bubble_number_placeholder").getZOrder());
                            bubble.setVisibility(Entity.INVISIBLE);
                            bubble.setAnimation("effect");
                            bubble.setAttachment("number", "number", getAtlasRegion("bubble", "number" + (i + 1)));
                            addEntity(bubble);
                            bubbles.add(bubble);
                        }
                        ActionSequence sequence = new ActionSequence();
                        // Bubbles fade in one by one, 0.08 s apart, in path order.
                        for (SpineAnimationEntity bubble : bubbles) {
                            //播放
                            sequence.add(ActionFactory.delay(world.getActionTweenManager(), 0.08f));
                            sequence.add(ActionFactory.fadeIn(new Entity[]{bubble}));
                        }
                        sequence.start();

                        traceControlEntity.setVisibility(Entity.VISIBLE);
                        // 改变icon
                        TextureRegion overlay = getAtlasRegion("bubble", "icon");
                        if (overlay != null) {
                            traceControlEntity.setRegion(overlay);
                        }
                    }
                });
            }

            @Override
            public void onPointMissed(TraceData trace, int index, int point) {
            }

            @Override
            public void onPointReached(TraceData trace, int index, int stroke) {
                ActionSequence sequence = new ActionSequence();
                sequence.add(groupAssetValues("bubble_accent"));
                // The third argument minus one picks the bubble, so a value of 1 pops the bubble
                // at path[1]. This only works while bubbles still holds the current stroke's list.
                sequence.add(ActionFactory.playAnimation(bubbles.get(stroke - 1), new String[]{"effect"}, null));
                sequence.add(ActionFactory.fadeOut(new Entity[]{bubbles.get(stroke - 1)}));
                sequence.start();
            }

            @Override
            public void onStrokeEnd(final TraceData trace, final int index, final boolean done) {
                // Clearing only empties the list; the bubble entities stay in the pane.
                bubbles.clear();
                // Only strokes that close a group trigger the outline fade. Hiding the control and
                // setting isNextPrepared to false keeps the next stroke from starting visually
                // until the sequence has run.
                if (strokeTags.contains(index)) {
                    isNextPrepared = false;
                    strokeTags.indexOf(index);
                    ActionSequence sequence = new ActionSequence();
                    //轨迹终端消失
                    sequence.add(ActionFactory.fadeOut(new Entity[]{traceControlEntity}));
                    sequence.add(new DeferredAction() {
                        @Override
                        protected void build(ActionList actions) {
                            // Fades outline children 0 up to this stroke index, so children of
                            // earlier groups are tweened to alpha 0 again.
                            for (int i = 0; i <= index; i++) {
                                actions.add(new TweenAction(world.getActionTweenManager(), Tween.to(bezierTraceEntity.getEntities().get(i), EntityAccessor.ALPHA, 0.2f).target(0)));
                            }
                            // Plays the voice clip for gameArguments[1] after the fade tweens are
                            // added.
                            actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                        }
                    });
                    sequence.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            isNextPrepared = true;
                        }
                    }));

                    sequence.start();
                }
                // On TV launches the focus manager is refreshed after every stroke end, whether or
                // not the stroke closed a group.
                if (GameSettings.launchType == LaunchType.TV) {
                    ((FocusManager) world.getComponent(FocusTarget.class)).refreshFocus();
                }
            }

            @Override
            public void onTraceComplete(TraceData trace) {
                // Completion hands off to playFinishSequence, which ends the pane.
                playFinishSequence();
            }
        });

        // 垂直居中排列占位物体
        if (isFirstStep()) {
            List<Entity> sites = EntityUtil.filterByName(getEntities(), "create_site");
            for (int i = 0; i < sites.size(); i++) {
                // Spreads the sites around their original y, spaced by site_size's y value. With 3
                // sites and a spacing of 100, the offsets are -100, 0 and +100.
                float dexY = EntityUtil.getY(sites.get(i)) - getEntityByName("site_size").getY() * (sites.size() - 1) / 2.0f + i * getEntityByName("site_size").getY();
                EntityUtil.setY(sites.get(i), dexY);
            }
        }

    }

    @Override
    public void logHint() {
        super.logHint();
        // The hint pulses the control to 1.3 times its scale over 0.25 s, and repeatYoyo(1, 0)
        // plays it back once, so it ends at its original scale.
        Tween.to(traceControlEntity, EntityAccessor.SCALE, 0.25f).target(traceControlEntity.getScale() * 1.3f).repeatYoyo(1, 0f).start(world.getTweenManager());
    }
}
