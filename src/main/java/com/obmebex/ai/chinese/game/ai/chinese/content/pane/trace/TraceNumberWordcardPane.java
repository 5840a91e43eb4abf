/*
 * Runs a blackboard popup in which the player traces the strokes of the word or number passed in
 * gameArguments[1]. create() builds three layers: the path graphic from the trace_document asset,
 * the ink layer, and the touch-driven control that follows the point_document strokes. onStart()
 * plays the entry action and the voice prompts, and only then starts the trace. The trace listener
 * spawns numbered bubbles on each stroke's points, pops them as the points are reached, and fades
 * the path once a group of strokes ends. The shared isNextPrepared flag holds back the next
 * stroke's bubbles until that fade finishes. When the whole trace completes, playCompletion()
 * hides the trace and replays the word audio, and on the last step it also runs the finish and
 * exit actions.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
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
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.trace.TraceControlEntity;
import com.obmebex.lib.gdx.core.trace.TraceDrawEntity;
import com.obmebex.lib.gdx.core.trace.TraceData;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.tween.accessors.EntityAccessor;
import touch.tap.TapHandler;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.List;

public class TraceNumberWordcardPane extends BaseAiChineseContentPane {

    // 描边描线的颜色
    private static final Color COLOR_DRAW = Color.BLACK;

    // 路径线的颜色
    private static final Color COLOR_BACKGROUND = Color.valueOf("003852");

    // 路径线块的宽度
    private static final float BACKGROUND_LINE_WIDTH = 31f;

    // 描线的宽度
    private static final float DRAW_LINE_WIDTH = BACKGROUND_LINE_WIDTH - 6;

    // trace_document 宽度
    private static final int BEZIER_CURVE_WIDTH = 1800;

    // trace_document 高度
    private static final int BEZIER_CURVE_HEIGHT = 900;

    /**
     * Bubbles of the stroke being traced. List index i holds the bubble for point i+1, and the
     * list is cleared at the end of every stroke.
     */
    private List<SpineAnimationEntity> bubbles;
    /**
     * 描线图
     */
    private BezierTraceEntity bezierTraceEntity;

    /**
     * 引导线
     */
    private TraceDrawEntity traceDrawEntity;

    /**
     * 描线操控者
     */
    private TraceControlEntity traceControlEntity;

    /**
     * 每组最后一笔的笔画索引
     */

    private List<Integer> strokeTags;
    /**
     * 黑板取消按钮
     */
    private SpriteEntity cancel;

    /**
     * Spine entity on the blackboard. It loops "idle" from create() and plays a random effect
     * animation after each completion.
     */
    private SpineAnimationEntity blackboardExtra;

    /**
     * 控制下一笔画是否开始提示
     */
    private boolean isNextPrepared;
    /**
     * Filled in create() from the dictionary entry's comma-separated words, or holds just
     * gameArguments[1] when no entry is found.
     */
    private String[] words;

    /**
     * Builds the enter action played in onStart() and the exit action played after the last step's
     * finish.
     */
    private BlackboardActions bearHandRunnable;
    /**
     * Bubbles start empty and isNextPrepared starts true, so the first stroke's bubbles are not
     * held back.
     */
    public TraceNumberWordcardPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
        bubbles = new ArrayList<>();
        strokeTags = new ArrayList<>();
        isNextPrepared = true;
        bearHandRunnable = BlackboardActions.forPane(this);
    }


    private void playCompletion() {
        // Runs in order: hide the trace, replay the word audio, pause, optional finish and exit,
        // then the blackboard effect.
        ActionSequence sequence = new ActionSequence();
        sequence.add(ActionFactory.hide(new Entity[]{bezierTraceEntity, traceControlEntity}));
        // The two placeholders in the sequence are filled with the word's voice and its "ex_"
        // example voice.
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]", new String[]{gameArguments[1], "ex_" + gameArguments[1]}));
        sequence.add(ActionFactory.delay(world.getGame(), 0.8f));

        // Only the last step plays a finish action. It tries the finish named after this word
        // first, then the one named from getBookName(). If neither can play, the exit action still
        // runs.
        if (isLastStep()) {
            if (canPlayFinish("trace_number_" + gameArguments[1], "finish", null)) {
                sequence.add(createFinishAction("trace_number_" + gameArguments[1], "finish", null));
            } else if(canPlayFinish("trace_number_" + ((AiChineseContentWorld) world).getBookName(), "finish", null)){
                sequence.add(createFinishAction("trace_number_" + ((AiChineseContentWorld) world).getBookName(), "finish", null));
            }
            sequence.add(new ActionCallback() {
                @Override
                protected void build(ActionList list) {
                    list.add(bearHandRunnable.buildExitAction(traceDrawEntity));
                }
            });
        }

        // Plays "effect_" with a number from RandomUtil.randomInt(1, 3, true), then returns the
        // blackboard to "idle".
        sequence.add(ActionFactory.playAnimation(blackboardExtra, new String[]{"effect_" + RandomUtil.randomInt(1, 3, true)}, "idle"));
        sequence.add(new InstantAction() {
            @Override
            public void run() {
            }
        });
        sequence.start();
    }

    private void startTrace() {
        traceControlEntity.startTrace();
    }


    public BezierTraceEntity getBezierTraceEntity() {
        return bezierTraceEntity;
    }

    public TraceControlEntity getTraceControlEntity() {
        return traceControlEntity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();
        // The enter action goes first, so the blackboard and path are only shown after it ends.
        sequence.add(bearHandRunnable.buildEnterAction());
        sequence.add(ActionFactory.show(getEntityByName("blackboard"), traceDrawEntity, bezierTraceEntity));

        // Tween.from with target 0 starts the path at alpha 0 and fades it up to its current alpha
        // over 0.25 seconds.
        sequence.add(new TweenAction(world.getGame(), Tween.from(bezierTraceEntity, EntityAccessor.ALPHA, 0.25f).target(0f)));

        String word = gameArguments[1];

        // The guide prompt plays before the word and "ex_" word voices.
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_guide:write_3]", new String[0]));
        sequence.add(buildFeedbackJson("audio:type=music_sequence,identifier=[voice_zh:?,voice_zh:?]", new String[]{gameArguments[1], "ex_" + gameArguments[1]}));
        // Because it is the last action in the sequence, touch tracing only begins once every
        // prompt has played.
        sequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                startTrace();
            }
        }));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();
        // Tapping the cancel button closes the whole popup through GameLauncher.
        cancel = (SpriteEntity) getEntityByName("blackboard_cancel");
        cancel.setEnabled(true);
        cancel.addHandler(new RotateHandler(0.8F));
        cancel.addHandler(new TapHandler<Entity>() {
            @Override
            public void onTap(Entity e) {
                GameLauncher.getInstance().removePopup(world.getGame());
            }
        });

        blackboardExtra = (SpineAnimationEntity) getEntityByName("blackboard_extra");
        blackboardExtra.setEnabled(true);
        blackboardExtra.playAnimation("idle", true);
        blackboardExtra.play();

        XmlReader xml = new XmlReader();
        XmlReader.Element traceDocumentJade = xml.parse(world.getAssetManager().readAsset("trace_document"));
        // Each child of the trace document is a group, and its own children are strokes. Running
        // totals of those stroke counts, minus one in the next loop, give the zero-based index of
        // each group's last stroke. Example: groups of 2 and 3 strokes give totals 2 and 5, then
        // tags 1 and 4.
        int strokeCount = 0;
        for (int i = 0; i < traceDocumentJade.getChildCount(); i++) {
            strokeCount += traceDocumentJade.getChild(i).getChildCount();
            strokeTags.add(strokeCount);
        }
        for (int j = 0; j < strokeTags.size(); j++) {
            strokeTags.set(j, strokeTags.get(j) - 1);
        }

        // Falls back to the raw word when the dictionary has no entry for it.
        DictionaryInfo wordcard = ArgumentParser.getInstance().find(gameArguments[1]);
        if (wordcard == null){
            words = new String[]{gameArguments[1]};
        } else {
            words = wordcard.getWords().split(",");
        }

        // Centres the 1800 by 900 trace document on the design area. Example: with a 1920 by 1080
        // design size, x = -(1800-1920)/2 = 60 and y = -(900-1080)/2 = 90.
        bezierTraceEntity = world.createBezierTrace("trace_document", -(BEZIER_CURVE_WIDTH - DisplayConfig.designWidth) / 2, -(BEZIER_CURVE_HEIGHT - DisplayConfig.designHeight) / 2);
        // Z orders are borrowed from placeholder entities in the layout, so the generated entities
        // sit between the layout's own layers.
        bezierTraceEntity.setZOrder(getEntityByName("trace_background_placeholder").getZOrder());
        bezierTraceEntity.setPathAlpha(BACKGROUND_LINE_WIDTH);
        bezierTraceEntity.setPathColor(COLOR_BACKGROUND);
        addEntity(bezierTraceEntity);
        bezierTraceEntity.setLayer(1);

        traceDrawEntity = new TraceDrawEntity();
        traceDrawEntity.setZOrder(getEntityByName("trace_foreground_placeholder").getZOrder());
        traceDrawEntity.setColor(COLOR_DRAW);
        // The ink is 25 wide against the 31-wide path, so it stays inside the path.
        traceDrawEntity.setLineWidth(DRAW_LINE_WIDTH);
        addEntity(traceDrawEntity);
        traceDrawEntity.setLayer(1);

        TraceData trace = new TraceData(world.getAssetManager().readAsset("point_document"));

        Vector2[][] points = trace.getStrokes();
        // Shifts every stroke point by the world's content offset, so the control's coordinates
        // line up with the offset content.
        for (int j = 0; j < points.length; ++j) {
            for (int k = 0; k < points[j].length; ++k) {
                points[j][k].add(world.getContentOffsetX(), world.getContentOffsetY());
            }
        }

        traceControlEntity = new TraceControlEntity(world.getAssetManager().getTexture("direction"), traceDrawEntity, trace);
        // The touch range is set from the control's own width: half the width and the full width.
        traceControlEntity.setTouchRange(traceControlEntity.getWidth() * 0.5F, traceControlEntity.getWidth());
        traceControlEntity.setZOrder(getEntityByName("indicator_placeholder").getZOrder());
        addEntity(traceControlEntity);
        attachTouchListener(traceControlEntity);
        traceControlEntity.setLayer(1);

        traceControlEntity.addTouchListener(new BaseTouchHandler() {
            @Override
            public void onTouchDown(Entity entity, float x, float y) {
                // Swaps to the pressed icon only if the atlas has that region.
                TextureRegion icon = getAtlasRegion("bubble", "icon_b");
                if (icon != null) {
                    traceControlEntity.setRegion(icon);
                }
                getAudio("sound_click").play();
                // Outside desktop, the paint sound loops while the finger is down and lifting it
                // stops it.
                if (GameSettings.launchType != LaunchType.Desktop) {
                    getAudio("paint").setLooping(true);
                    getAudio("paint").play();
                }
            }


            @Override
            public void onTouchUp(Entity entity, float x, float y) {
                // The paint loop is only started off desktop, so it is only stopped there too.
                super.onTouchUp(entity, x, y);
                if (GameSettings.launchType != LaunchType.Desktop) {
                    getAudio("paint").stop();
                }

            }


        });


        traceControlEntity.setTraceListener(new TraceControlEntity.TraceListener() {

            @Override
            public void onStrokeStart(final TraceData stroke, final int strokeIndex) {
                // The bubble setup is deferred until isNextPrepared is true. While a finished
                // group is fading, the next stroke's bubbles wait for the fade to end.
                world.addActionWhen(new Condition() {
                    @Override
                    public boolean value() {
                        return isNextPrepared;
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Vector2[] vector2 = stroke.getStroke(strokeIndex);
                        LightSpineAnimation lightSpineAnimation = getAsset("bubble_spine", LightSpineAnimation.class);

                        // 发散笔画点
                        for (int i = 1; i < vector2.length; i++) {
                            SpineAnimationEntity bubble = new SpineAnimationEntity(lightSpineAnimation);
                            bubble.setPosition(vector2[i]);
                            bubble.setZOrder(getEntityByName("bubble_number_placeholder").getZOrder());
                            bubble.setLayer(1);
                            bubble.getTrackEntryByName("effect");
                            bubble.setAttachment("number", "number", getAtlasRegion("bubble", "number" + (i + 1)), true);
                            addEntity(bubble);
                            bubbles.add(bubble);
                        }


                        // 入场简单动画
                        ActionSequence sequence = new ActionSequence();

                        // Bubbles appear one after another, 0.08 seconds apart. Three bubbles
                        // finish showing at 0.24 seconds.
                        for (SpineAnimationEntity bubble : bubbles) {
                            sequence.add(ActionFactory.delay(world.getGame(), 0.08f));
                            sequence.add(ActionFactory.show(bubble));
                        }
                        sequence.start();

                        // The control drops to layer 0 while a stroke is active. It returns to
                        // layer 1 when a group ends.
                        traceControlEntity.setLayer(0);
                        TextureRegion icon = getAtlasRegion("bubble", "icon");
                        if (icon != null) {
                            traceControlEntity.setRegion(icon);
                        }
                    }

                });

            }

            @Override
            public void onPointReached(TraceData stroke, int strokeIndex, int pointIndex) {
                ActionSequence sequence = new ActionSequence();
                sequence.add(groupAssetValues("bubble_accent"));
                // Point i maps to bubble list index i-1. Example: pointIndex 2 pops
                // bubbles.get(1), the bubble labelled number3. This requires pointIndex of at
                // least 1 and the deferred setup in onStrokeStart to have already created this
                // stroke's bubbles.
                sequence.add(ActionFactory.playAnimation(bubbles.get(pointIndex - 1), new String[]{"effect"}, null));
                sequence.add(ActionFactory.hide(new Entity[]{bubbles.get(pointIndex - 1)}));
                sequence.start();
            }


            @Override
            public void onPointMissed(TraceData stroke, int strokeIndex, int pointIndex) {
            }

            @Override
            public void onStrokeEnd(TraceData stroke, final int strokeIndex, boolean completed) {
                // Clearing the list makes the next stroke's bubbles index from 0 again. The bubble
                // entities stay added to the pane, hidden once their point is reached.
                bubbles.clear();
                // This runs only for the last stroke of a group. Example: with tags 1 and 4,
                // ending stroke 1 fades path children 0 and 1, and ending stroke 4 fades children
                // 0 to 4.
                if (strokeTags.contains(strokeIndex)) {
                    // Blocks the next stroke's deferred bubble setup until the fade below
                    // completes.
                    isNextPrepared = false;
                    traceControlEntity.setLayer(1);
                    strokeTags.indexOf(strokeIndex);
                    ActionSequence sequence = new ActionSequence();
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList list) {
                            for (int i = 0; i <= strokeIndex; i++) {
                                list.add(new TweenAction(world.getGame(), Tween.to(bezierTraceEntity.getEntities().get(i), EntityAccessor.ALPHA, 0.2f).target(0f)));
                            }
                        }
                    });

                    sequence.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            // Releases the deferred setup waiting in onStrokeStart.
                            isNextPrepared = true;
                        }
                    }));
                    sequence.start();
                }

                // On TV, focus is reset after every stroke, whether or not it ends a group.
                if (GameSettings.launchType == LaunchType.TV) {
                    FocusManager focusComponent = (FocusManager) world.getComponent(FocusTarget.class);
                    focusComponent.resetFocus();
                }
            }

            @Override
            public void onTraceComplete(TraceData trace) {
                // Called once the whole trace is done, after the last stroke's end handling.
                playCompletion();
            }
        });
    }

}
