/*
 * Runs a number-tracing exercise: the user drags a control along the stroke points of a number,
 * numbered bubbles mark the points of the current stroke and pop as each is reached, and when a
 * stroke group ends its background points fade while that group's word is spoken. create() builds
 * the background curve, the drawing layer and the control from two text assets and wires their
 * listeners, and onStart() fades them in, plays the instruction and starts tracing. The listener
 * callbacks share the bubbles list and the isNextPrepared flag. When the whole trace completes, an
 * auto-draw replay, the spoken argument and an optional explanation run before the pane finishes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BezierTraceEntity;
import com.obmebex.ai.chinese.manager.info.DictionaryInfo;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.lib.chinese.core.game.view.action.common.DeferredAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.vocab.cache.ArgumentParser;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The autotest harness drags from the entity returned by the SourcePosition getter toward the
 * DestinationPosition one.
 */
@AutoTestConfig(configurationClass = TraceNumberEntirePane.class, dragDuration=0.02f, interval=0.3f)
@TestClass(type=TestDataClassType.draggable)
public class TraceNumberEntirePane extends BaseAiChineseContentPane {

    /**
     * Size of the background curve canvas, used only to centre it on the design area in create().
     */
    private static final int BEZIER_CURVE_WIDTH = 1800;

    private static final int BEZIER_CURVE_HEIGHT = 900;

    /**
     * The background line is wider than the drawn line, so the user's stroke shows inside the
     * outline.
     */
    private static final float BACKGROUND_LINE_WIDTH = 31;

    private static final float DRAW_LINE_WIDTH = 25;

    private static final Color COLOR_DRAW = Color.BLACK;

    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");

    /**
     * 按笔画组依次朗读的词
     */
    private String[] words;

    /**
     * 描红控制按钮
     */
    private TraceControlEntity traceControlEntity;

    /**
     * 笔顺数字背景实体
     */
    private BezierTraceEntity bezierTraceEntity;

    /**
     * 笔顺数字前景实体
     */
    private TraceDrawEntity traceDrawEntity;

    /**
     * Bubbles for the stroke now being traced, in path order; onPointReached indexes into it and
     * onStrokeEnd empties it.
     */
    private List<SpineAnimationEntity> bubbles = new ArrayList<>();

    /**
     * Index of the last point of each stroke group, filled in create(); an ending tag found here
     * closes a group.
     */
    private List<Integer> strokeTags = new ArrayList<>();

    /**
     * Cleared while a group's fade and voice play, so onStrokeStart holds back the next stroke's
     * bubbles until it is true again.
     */
    private boolean isNextPrepared = true;

    /**
     * Supplies the enter action used in onStart() and the exit action used on the last step.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

    public TraceNumberEntirePane(String[] arguments, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(arguments, assetInfos, world);
    }

    @Override
    public void create() {
        super.create();
        // 按笔画累计点数，记录每一笔最后一个点的序号
        XmlReader xmlReader = new XmlReader();
        // Each child of the root is one stroke group and each grandchild one point, so summing
        // grandchild counts gives a running point total.
        XmlReader.Element root = xmlReader.parse(world.getAssets().getText("trace_document"));
        int dotIndex = 0;
        for(int i = 0; i < root.getChildCount();++i){
            dotIndex += root.getChild(i).getChildCount();
            strokeTags.add(dotIndex);
        }

        // Turns the running totals into zero-based indexes: groups of 3, 2 and 4 points give
        // totals 3, 5, 9 and tags 2, 4, 8.
        for (int i = 0; i < strokeTags.size(); i++){
            strokeTags.set(i, strokeTags.get(i) - 1);
        }

        // With no dictionary entry, the raw argument becomes the only word; words[strokeIndex] in
        // onStrokeEnd then needs as many words as there are stroke groups.
        DictionaryInfo dictionaryInfo = ArgumentParser.getInstance().parse(gameArguments[1]);
        this.words = dictionaryInfo == null ? new String[]{gameArguments[1]} : dictionaryInfo.getWords().split(",");

        // 初始化笔顺数字背景
        bezierTraceEntity = world.createBezierTrace("trace_document",
                -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth)/2,
                -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight)/2);

        // Layering is taken from placeholder entities in the layout, so each findEntity name must
        // exist or getZOrder() fails.
        bezierTraceEntity.setZOrder(findEntity("trace_background_placeholder").getZOrder());
        bezierTraceEntity.setLineWidth(BACKGROUND_LINE_WIDTH);
        bezierTraceEntity.setColor(COLOR_BACKGROUND);
        addEntity(bezierTraceEntity);
        // Both trace layers start hidden; onStart() shows them.
        bezierTraceEntity.setVisibility(Entity.INVISIBLE);

        // 当前数字实体初始化
        traceDrawEntity = new TraceDrawEntity();
        traceDrawEntity.setZOrder(findEntity("trace_foreground_placeholder").getZOrder());
        traceDrawEntity.setColor(COLOR_DRAW);
        traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH);
        addEntity(traceDrawEntity);
        traceDrawEntity.setVisibility(Entity.INVISIBLE);

        TraceData traceDocument = new TraceData(world.getAssets().getText("point_document"));
        // 将解析出的点全部按世界偏移平移
        Vector2[][] vectors = traceDocument.getStrokes();
        // Shifts every parsed point by the world offset in place, before traceDocument is handed
        // to the control entity.
        for (int i = 0; i < vectors.length; i++){
            for (int j = 0; j < vectors[i].length; j++){
                vectors[i][j].add(world.getOffsetX(), world.getOffsetY());
            }
        }

        // 控制按键
        traceControlEntity = new TraceControlEntity(world.getAssets().getTextureRegion("direction"), traceDrawEntity, traceDocument);
        // The touch range is derived from the control's own width: half the width, then the full
        // width.
        traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5f, traceControlEntity.getWidth());
        traceControlEntity.setZOrder(findEntity("indicator_placeholder").getZOrder());
        addEntity(traceControlEntity);
        registerTouchEntity(traceControlEntity);
        traceControlEntity.setVisibility(Entity.INVISIBLE);

        traceControlEntity.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onDown(Entity entity, float x, float y) {
                // Swaps to the pressed icon only when the atlas has it, so a missing region leaves
                // the current look.
                TextureRegion textureRegion = getAtlasRegion("bubble", "icon_b");
                if (textureRegion != null) {
                    traceControlEntity.setRegion(textureRegion);
                }

                getSound("sound_click").play();
                // The looping paint sound runs only off desktop; onUp stops it under the same
                // check, so start and stop stay paired.
                if (GameSettings.launchType != LaunchType.Desktop) {
                    getSound("paint").setLooping(true);
                    getSound("paint").play();
                }
            }

            @Override
            public void onUp(Entity entity, float x, float y) {
                super.onUp(entity, x, y);

                if (GameSettings.launchType != LaunchType.Desktop) {
                    getSound("paint").stop();
                }
            }
        });

        traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {
            @Override
            public void onStrokeStart(final TraceData trace, final int tag) {
                // The setup is queued until isNextPrepared is true, so a stroke that starts during
                // a group's fade still gets its bubbles afterwards.
                world.runWhen(new Condition() {
                    @Override
                    public boolean value() {
                        return isNextPrepared;
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Vector2[] path = trace.getStroke(tag);
                        // 添加气泡
                        LightSpineAnimation lightSpineAnimation = getAsset("bubble_spine", LightSpineAnimation.class);
                        // Starts at 1, so the stroke's first point gets no bubble; point i shows
                        // image number(i+1), so point 1 shows number2.
                        for (int i = 1; i < path.length; i++) {
                            final SpineAnimationEntity bubble = new SpineAnimationEntity(lightSpineAnimation);
                            bubble.setPosition(path[i]);
                            bubble.setZOrder(findEntity("bubble_number_placeholder").getZOrder());
                            bubble.setVisibility(Entity.INVISIBLE);
                            bubble.getTrackEntryByName("effect");
                            bubble.setAttachment("number", "number", getAtlasRegion("bubble", "number" + ((i + 1))));
                            addEntity(bubble);
                            bubbles.add(bubble);
                        }

                        // Shows the bubbles one by one, 0.08 s apart; since the list was emptied
                        // at the last stroke end, it holds only this stroke's bubbles.
                        ActionSequence animation = new ActionSequence();
                        for (SpineAnimationEntity bubble : bubbles) {
                            animation.add(ActionFactory.delay(world.getTweenManager(), 0.08f));
                            animation.add(ActionFactory.show(new Entity[]{bubble}));
                        }
                        animation.start();

                        // The control is shown and reset to its normal icon only once the bubbles
                        // are in place.
                        traceControlEntity.setVisibility(Entity.VISIBLE);
                        // 切换按钮样式
                        TextureRegion textureRegion = getAtlasRegion("bubble", "icon");
                        if (textureRegion != null) {
                            traceControlEntity.setRegion(textureRegion);
                        }
                    }
                });
            }

            @Override
            public void onPointReached(final TraceData trace, final int tag, final int accumulatedMissedCount) {
                // 提醒音效
                ActionSequence sequence;
                sequence = new ActionSequence();
                // The accent sound comes first, then the bubble's effect animation, then the
                // bubble is hidden.
                sequence.add(groupAssetValues("bubble_accent"));

                // Reaching point N pops bubble N - 1, so bubbles are used up in path order. The count
                // must be between 1 and bubbles.size(), or get() throws.
                sequence.add(ActionFactory.playAnimation(bubbles.get(accumulatedMissedCount - 1), new String[]{"effect"}, null));
                sequence.add(ActionFactory.hide(new Entity[]{bubbles.get(accumulatedMissedCount - 1)}));
                sequence.start();

            }

            @Override
            public void onStrokeEnd(final TraceData trace, final int tag, final boolean correct) {
                // 清空气泡列表
                bubbles.clear();

                // Only the last stroke of a group triggers the fade and voice; other strokes skip
                // straight to the focus step.
                if (strokeTags.contains(tag)) {
                    isNextPrepared = false;
                    traceControlEntity.setVisibility(Entity.INVISIBLE);

                    // Position in strokeTags picks the word, so the second group speaks words[1].
                    final int strokeIndex = strokeTags.indexOf(tag);
                    ActionSequence animation;
                    // 背景点渐隐并朗读
                    animation = new ActionSequence();
                    // Built when the sequence reaches it, fading background entities 0 through tag
                    // to zero alpha over 0.2 s each, then speaking the group's word.
                    animation.add(new DeferredAction() {
                        @Override
                        protected void build(ActionList actions) {
                            for (int i = 0; i <= tag; i++) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(bezierTraceEntity.getEntities().get(i), EntityAccessor.ALPHA, 0.2f).target(0)));
                            }
                            actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{words[strokeIndex]}));
                        }
                    });
                    // Runs after the fade and voice, letting the queued onStrokeStart work
                    // continue.
                    animation.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            isNextPrepared = true;
                        }
                    }));
                    animation.start();
                }

                // TV 端聚焦到下一个目标
                if (GameSettings.launchType == LaunchType.TV) {
                    FocusManager focusManager = (FocusManager) world.getComponent(FocusTarget.class);
                    focusManager.setFocused(focusManager.findFocus(focusManager.getFocusedEntity()));
                }
            }

            @Override
            public void onTraceComplete(TraceData trace) {
                playCompletionSequence();
            }

            @Override
            public void onPointMissed(TraceData trace, int tag, int accumulatedHitCount) {

            }
        });
    }

    private void playCompletionSequence(){
        ActionSequence demo = new ActionSequence();
        // Waits 1 s after the last stroke before the replay sound.
        demo.add(ActionFactory.delay(world.getTweenManager(), 1.0f));
        demo.add(createSoundAction("auto_write"));
        // With exactly two words a second auto_write sound plays 1.5 s later; runDelayed keeps it
        // outside the sequence, so later steps do not wait for it.
        if (words.length == 2){
            demo.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    world.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createSoundAction("auto_write").play();
                        }
                    }, 1.5f);
                }
            }));
        }



        demo.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // playAutoDraw is given 3 s, and the 3.2 s delay after it lets the replay end
                // before the background and control are hidden.
                traceDrawEntity.playAutoDraw(3f);
            }
        }));
        demo.add(ActionFactory.delay(world.getTweenManager(), 3.2f));
        demo.add(ActionFactory.hide(new Entity[]{bezierTraceEntity, traceControlEntity}));
        demo.add(ActionFactory.delay(world.getTweenManager(), 0.8f));
        // Speaks the whole argument, unlike the per-group words spoken in onStrokeEnd.
        demo.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
        demo.add(ActionFactory.delay(world.getTweenManager(), 0.8f));

        // The closing explanation and the bear exit run only on the last step of the content.
        if (isLastStep()) {
            // An explanation keyed by the argument wins; otherwise one keyed by the book name is
            // used, and with neither the step is skipped.
            if (hasVoiceExplanation("trace_number_" + gameArguments[1], "finish", null)){
                demo.add(explanationAudio("trace_number_" + gameArguments[1], "finish", null));
            }else if (hasVoiceExplanation("trace_number_" + ((AiChineseContentWorld)world).getBookName(), "finish", null)){
                demo.add(explanationAudio("trace_number_" + ((AiChineseContentWorld)world).getBookName(), "finish", null));
            }
            // Deferred so the exit action is built only when the sequence reaches it.
            demo.add(new DeferredAction() {
                @Override
                protected void build(ActionList actions) {
                    actions.add(bearHandRunnable.buildExitAction(traceDrawEntity));
                }
            });
        }

        demo.add(new ActionCallback() {
            @Override
            public void call() {
                // finish() always ends the sequence, last step or not.
                TraceNumberEntirePane.this.finish();
            }
        });
        demo.start();
    }

    /**
     * Autotest drop target: the background curve.
     */
    @DestinationPosition(type = TestDataPositionType.bezierTraceEntity)
    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    /**
     * Autotest drag source: the control entity.
     */
    @SourcePosition(type = TestDataPositionType.entity)
    public TraceControlEntity getTraceControlEntity() {
        return traceControlEntity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();
        sequence.add(bearHandRunnable.buildEnterAction());
        // The blackboard and both trace layers are shown together after the enter action, then the
        // background fades in from zero alpha over 0.25 s.
        sequence.add(ActionFactory.show(findEntity("blackboard"), traceDrawEntity, bezierTraceEntity));
        sequence.add(new TweenAction(world.getTweenManager(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0)));
        // The instruction voice key is built from the same argument used for the closing voice.
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:trace_number_?],operation=[async]", new String[]{gameArguments[1]}));
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // Tracing begins only here, at the end of the opening sequence, so no stroke
                // callbacks arrive before the layers are visible.
                startTracing();
            }
        }));
        sequence.start();
    }

    private void startTracing(){
        traceControlEntity.startTrace();
    }
}
