/*
 * Runs an island-hopping finish game that moves a character across a row of island entities while
 * the world scrolls beneath it. onBeforeInit loads the cloud, sea, island, actor and progress
 * entities. It also turns each island's SVG document into Bézier segments in world coordinates and
 * snaps the actor onto the segment under it. The stages then run in a fixed order: an opening,
 * then for each island a question setup, a drag-to-answer step and, for the first three, a fall
 * step that scrolls everything left. A celebration and a closing prompt end the run. firstIsland,
 * running, moveDistance, moveDuration, currentCurve and curveProgress are shared between the
 * stages and update, which re-finds the actor's segment every frame while running is true.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.bezier.BezierSegment;
import com.obmebex.gdx.shape.bezier.SvgBezierParser;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.Arrays;
import java.util.List;

/**
 * Game world typed to its game and asset classes; the inner stage classes read and write the
 * fields below directly.
 */
public class Book26FinishWorld extends BaseFinishWorld<Book26FinishGame, Book26FinishAsset> {

    // 连接boneLink的String键值
    private static final String boneLinkKey = "BONE_LINK";
    private static final String choiceKey = "CHOICE";
    private static final String wordKey = "WORD";
    /**
     * Has the same value as the literal 1540 used as the island spacing in onBeforeInit, both for
     * island x and for each island's curve offset.
     */
    private static final float islandWidth = 1540;
    private static final int initialStep = 1;
    private static final int finalStep = initialStep + 0;


    //region 挑战关参数
    private static final String shapeKey = "shape";
    /**
     * Marks a word question, the only kind besides shapeKey. It is also used as the layer name
     * created on every choice node.
     */
    private static final String wordKeyValue = "word";
    /**
     * Copied into answerWords; each entry is used both as a texture region name and as a voice key
     * for a correct answer.
     */
    private static final String[] firstCharset = {"你", "想", "河", "用", "说", "谢", "鹅"};
    /**
     * Copied into wrongWords; entries name the texture regions of the word sprites on wrong cards.
     */
    private static final String[] secondCharset = {"丛", "叶", "孩", "找", "明", "狗", "等", "米", "起", "高", };
    private SpineAnimationEntity cloud;
    private EntityList<SpineAnimationEntity> seaEntities;
    private EntityList<SpineAnimationEntity> islandEntities;
    /**
     * Island the current question is on. It starts as island 0 and QuestionSetupStep replaces it
     * for later steps; AnswerStep, FallStep and FinalCelebrationStep all read it.
     */
    private SpineAnimationEntity firstIsland;
    private SpineAnimationEntity actor;
    private SpineAnimationEntity progressEntity;

    /**
     * Every segment parsed from every island, flattened into one list. update shifts them left in
     * step with the island tweens so they keep lining up with the terrain.
     */
    private ObjectList<BezierSegment> curves;
    /**
     * Segment whose x-span contains the actor, plus the actor's fractional position along it in x;
     * update uses both to set the actor's y and tilt.
     */
    private BezierSegment currentCurve;
    private float curveProgress;

    /**
     * True only while a fall or celebration run is scrolling the world; update re-finds the
     * segment and tilts the actor only while it is set.
     */
    private boolean running;
    // 移动的总距离.
    private float moveDistance;
    /**
     * Seconds the scroll takes; update divides moveDistance by it to get the per-second speed of
     * the curves.
     */
    private float moveDuration;
    //endregion

    private CyclicList<String> answerWords;
    private CyclicList<String> wrongWords;
    private CyclicList<String> selectSuffixes;

    public Book26FinishWorld(Book26FinishAsset asset) {
        super(asset);
        // Arrays.copyOf gives each list its own array instead of the static charset.
        answerWords = new CyclicList<>(Arrays.copyOf(firstCharset, firstCharset.length));
        wrongWords = new CyclicList<>(Arrays.copyOf(secondCharset, secondCharset.length));
        // Supplies the select_N spine used for all four choice nodes of a question, one suffix per
        // question.
        selectSuffixes = new CyclicList<String>(new String[]{"1", "2", "3", "4"});
    }


    /**
     * Stage order matters: each stage calls proceed() to hand over to the next, and stage indices
     * 0 to 3 pick the island and voices. No FallStep follows the fourth AnswerStep;
     * FinalCelebrationStep takes its place, so fourteen stages run in total.
     */
    private void setupStages() {
        addStages(new OpeningStep(),
                new QuestionSetupStep(0),
                new AnswerStep(0), //放内容, 答案, 错误答案
                new FallStep(0),
                new QuestionSetupStep(1),
                new AnswerStep(1),
                new FallStep(1),
                new QuestionSetupStep(2),
                new AnswerStep(2),
                new FallStep(2),
                new QuestionSetupStep(3),
                new AnswerStep(3),
                new FinalCelebrationStep(),
                new FinishPromptStep()
        );
    }


    /**
     * Builds the scene before the stages exist. It lays out the islands, parses their paths and
     * places the actor on the first island's wait bone at the matching curve height.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // 加载实体列表
        cloud = (SpineAnimationEntity) getEntity("cloud");
        cloud.playAnimation("idle_1", true);

        seaEntities = findEntities("sea_", 1, 2);
        seaEntities.each(SpineAnimationEntity::playAnimation, "idle_1", true);

        islandEntities = findEntities("island_", 1, 4);
        islandEntities.visit((entity, index) -> {
            // Islands start at half the world width and then step 1540 to the right. With a
            // 1800-wide world this gives x = 900, 2440, 3980 and 5520.
            entity.setX(getWorldWidth()/2 + 1540*index);
            // Stored one-based. QuestionSetupStep builds island_N texture names from it and uses
            // it to choose between the one-answer and two-answer layouts.
            entity.putData(ViewState.INDEX, index + 1);
            entity.setFrames(entity.createLayer("layer_actor", 1));

            // 播放动画
            int animIndex = 1;
            // Starts idle_1, idle_2, … each looping on the track of the same number, and stops at
            // the first missing name. If only idle_1 and idle_2 exist, tracks 1 and 2 loop, and
            // the idle_3 check ends the loop; animIndex++ advances only after the name has been
            // built.
            while (entity.hasAnimation("idle_" + animIndex)) {
                entity.playOnTrack(animIndex, "idle_" + animIndex++).loop();
            }
          });
        // The first island's wait bone gives the actor's start x, and AnswerStep reads its answer
        // bones.
        firstIsland = islandEntities.get(0);

        actor = (SpineAnimationEntity) getEntity("actor");
        actor.setZOrder(1);
        actor.playAnimation("in");

        progressEntity = (SpineAnimationEntity) getEntity("progress");
        // "in" is queued after "effect"; OpeningStep waits on the "in" spine to switch the
        // progress bar to its idle loop.
        progressEntity.playAnimation("effect");
        progressEntity.playAnimation("in");

        // 地形文字转换路径!

        curves = new ObjectList<BezierSegment>();
        // Reads island_1_txt to island_4_txt, one path document per island.
        for (int ii = 0; ii < 4; ++ii) {
            String svg = asset.getDocument("island_" + (ii+1) + "_txt"); // 从island_1_txt到island_4_txt
            SvgBezierParser parser = new SvgBezierParser();
            List<List<BezierSegment>> curve = parser.parseSvg(svg);

            // Shifts the SVG coordinates into the world and moves each island's path 1540 further
            // right, matching the island layout. With designWidth 1600, origin x 0 and ii = 2:
            // -(200)/2 + 0 + 3080 = 2980.
            float offsetX = -(1800 - DisplayConfig.designWidth)/2.f + getOriginX() + 1540*ii;
            float offsetY = -(900 - DisplayConfig.designHeight)/2.f + getOriginY();
            // Flattens the parser's nested lists so that update can scan a single list.
            for (List<BezierSegment> curveSegments : curve) {
                for (BezierSegment curveSegment : curveSegments) {
                    curveSegment.translate(offsetX, offsetY);
                    curves.add(curveSegment);
                }
            }
        }

        // The actor stands at the wait bone before its curve is looked up under its x.
        actor.setX(firstIsland.getBone("bone_wait").getWorldX());

        // 找到角色所在的那段曲线.
        for (BezierSegment curve : curves) {
            // At least one segment must span the actor's x strictly, because the y correction
            // after this loop reads currentCurve unconditionally. If several match, the last one
            // wins.
            Vector2[] ctpts = curve.getPoints();
            Vector2 startPos = ctpts[0];
            Vector2 endPos = ctpts[ctpts.length - 1];
            if (actor.getX() > startPos.x && actor.getX() < endPos.x) {
                currentCurve = curve;
                // Fraction of the segment's x-span the actor has covered: start 100, end 300 and
                // actor x 250 give (250-100)/200 = 0.75, which is then used as the curve
                // parameter.
                curveProgress = (actor.getX() - startPos.x)/(endPos.x - startPos.x);
            }
        }

        // 校正角色的位置
        actor.setY(currentCurve.pointAt(curveProgress).y);
    }


    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }


    /**
     * Stages are registered only once the entities are ready, so every stage can rely on the
     * fields set in onBeforeInit.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        //region 大循环
        setupStages();
        //endregion

        playMusic("bgm");
    }

    /**
     * Runs once per frame. While running is set it moves the path with the scenery and re-finds
     * the actor's segment. The y snap runs on every frame, so the actor stays on the current curve
     * even when idle.
     */
    @Override
    public synchronized void update(float delta) {
        super.update(delta);
        if (running) {
            for (BezierSegment curve : curves) {
                // Speed is moveDistance/moveDuration. For 1540 over 5 s that is 308 units per
                // second, about 5.13 units at delta 1/60. This matches the linear island and sea
                // tweens, so path and terrain stay together.
                curve.translate(-(moveDistance/moveDuration * delta), 0);

                Vector2[] ctpts = curve.getPoints();
                Vector2 startPos = ctpts[0];
                Vector2 endPos = ctpts[ctpts.length - 1];
                // Same bracketing search as in onBeforeInit, repeated because the segments slide
                // under the fixed actor x.
                if (actor.getX() > startPos.x && actor.getX() < endPos.x) {
                    currentCurve = curve;
                    curveProgress = (actor.getX() - startPos.x)/(endPos.x - startPos.x);
                }
            }

            // Vector2.angle() returns degrees in 0–360, so values above 180 are mapped to
            // negatives. A tangent of 350° becomes -10°, and the actor is tilted by half of that,
            // -5°.
            float angle = currentCurve.tangentAt(curveProgress).angle();
            if (angle > 180) {
                angle -= 360;
            }
            actor.setRotation(angle/2.f);
        }
        actor.setY(currentCurve.pointAt(curveProgress).y);
    }


    //region 关卡组装
    class AnswerStep extends JadeStage {
        /**
         * Zero-based question number; it picks the v_N_right praise voice and whether wrong
         * answers get a random voice.
         */
        private int stepIndex;

        private EntityList<SpineAnimationEntity> answerGroup;
        private EntityList<SpriteEntity> dragItems;

        private AnswerStep(int stepIndex) {
            this.stepIndex = stepIndex;
        }

        /**
         * Collects the draggable card of each choice node set up by the preceding
         * QuestionSetupStep and attaches the drop-judging handler and a drag listener. Once the
         * WorldCondition holds, it slides the choice nodes away and proceeds.
         */
        @Override
        public void enter() {
            // Set by QuestionSetupStep.enter, which always runs just before this stage.
            answerGroup = (EntityList<SpineAnimationEntity>) firstIsland.getData(ViewState.ASSOCIATE);
            dragItems = new EntityList<SpriteEntity>(answerGroup.map(entity -> {
                return (SpriteEntity) entity.getData(ViewState.ASSOCIATE);
            }));
            // onUp judges each drop: a card counts as correct only if it is flagged correct and
            // covers the world point of the pos_answer bone that matches its own INDEX.
            dragItems.each(Entity::addTouchListener, new BaseTouchHandler<SpriteEntity>() {
                @Override
                public void onUp(SpriteEntity entity, float x, float y) {
                    // 拖动
                    if ((Boolean) entity.getData(ViewState.FLAG)) {
                        // Wrong cards carry FLAG false and no INDEX, so the FLAG check must come
                        // first; INDEX is only read for correct cards, with 1 or 2 picking
                        // pos_answer_1 or pos_answer_2.
                        if (entity.contains(firstIsland.findBone("pos_answer_" + entity.getData(ViewState.INDEX)).getWorldX(), firstIsland.findBone("pos_answer_" + entity.getData(ViewState.INDEX)).getWorldY())) {
                            // 放对了位置, 好
                            handleCorrect(entity);
                        } else {
                            // 放错了, 滚回去
                            handleWrong(entity);
                        }
                    } else {
                        // 放错了...
                        handleWrong(entity);
                    }

                }

                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    // Detaches the card from its anchor and cancels running tweens, such as a
                    // roll-back, so the drag moves it freely; z 11 lifts it above the other cards.
                    playSound("touch_down_1");
                    entity.clearAttachments();
                    entity.cancelTweens();
                    entity.setZOrder(11);
                }
            });
            dragItems.each(Entity::addTouchListener, new DragListener());

            // Both delays count from when the condition holds. The nodes move by the world height
            // after 0.25*4/3 ≈ 0.333 s, and proceed follows at 1 s.
            runWhen(new WorldCondition(this), () -> {
                runDelayed(() -> answerGroup.execute(entity -> {
                    // Relative tween: each node's Y changes by the world height over 0.5 s.
                    Tween.to(entity, EntityAccessor.Y, 0.5f).targetRelative(getWorldHeight()).start(getTweenManager());
                }, 0.1f), 0.25f * 4.f/3.f);
                runDelayed(() -> {
                    proceed();
                }, 1.f);
            });
        }

        /**
         * Counts flagged cards still in dragItems. handleCorrect removes each correct card, so on
         * a two-answer island the count goes 2 → 1 → 0.
         */
        public boolean allAnswered() {
            // 剩下的都不是正确答案时结束
            return dragItems.findAll(entity -> (Boolean) entity.getData(ViewState.FLAG)).size() == 0;
        }

        private void handleCorrect(SpriteEntity entity) {
            // Speaks the answer word and only then the step's praise voice.
            playVoice((String) entity.getData(ViewState.VALUE)).onComplete(() -> {
                playVoice("v_" + (stepIndex + 1) + "_right");
            });
            playSound("wood_1");
            // Removing the card keeps allAnswered accurate and means dragItems no longer holds it.
            dragItems.remove(entity);
            Vector2 w_pos = new Vector2(firstIsland.findBone("pos_answer_" + entity.getData(ViewState.INDEX)).getWorldX(), firstIsland.findBone("pos_answer_" + entity.getData(ViewState.INDEX)).getWorldY());
            // Glides the card's centre to its answer bone in 0.5 s. On completion it is pinned to
            // that bone so it travels with the island when FallStep scrolls it, the matching
            // question_N_disappear animation plays, and the attached word sprite is tweened on
            // type 400 to 0 over 1/6 s.
            Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.5f).target(w_pos.x, w_pos.y).setCallback((tweenEvent, tweenSource) -> {
                entity.setZOrder(0);
                entity.replaceAttachment(new BoneAnchor(firstIsland.findBone("pos_answer_" + entity.getData(ViewState.INDEX)), 232));
                firstIsland.addAnimation("question_" + entity.getData(ViewState.INDEX) + "_disappear");
                Tween.to(entity.getData(ViewState.ATTACHMENT), 400, 1/6f).target(0).start(getTweenManager());
            }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }

        /**
         * Plays a shake, then rolls the card back to its choice node and re-pins it there.
         */
        private void handleWrong(SpriteEntity entity) {

            playSound("wrong_answer_7");

            // The first question always uses v_1_wrong; later questions pick one of four wrong
            // voices at random.
            playVoice(stepIndex == 0 ? "v_1_wrong" : RandomUtil.pick(new String[]{"v_1_wrong", "v_2_wrong", "v_3_wrong", "v_4_wrong"}));

            // Shake trace for start angle s: s-18, s+13.5, s-9, s+4.5, then back to s. The step
            // times are 0.0583, 0.1167, 0.1167, 0.1167 and 0.0583 s, about 0.467 s in total.
            float startDegree = entity.getRotation();
            Timeline timeline = Timeline.createSequence();
            timeline.push(
                    Tween.to(entity, EntityAccessor.ROTATION, 0.058333334F).target(startDegree - 18).ease(Easings.QUAD_OUT)
            );
            timeline.push(
                    Tween.to(entity, EntityAccessor.ROTATION, 0.11666667F).target(startDegree + 18 - 4.5f).ease(Easings.QUAD_IN_OUT)
            );

            // Captured now because the timeline only rotates, so the centre at the start of the
            // roll-back equals the drop position.
            Vector2 startPos = entity.getCenterPosition();
            // 来回晃动
            for (int i = 0; i < 1; ++i) {
                timeline.push(
                        Tween.to(entity, EntityAccessor.ROTATION, 0.11666667F).target(startDegree - (18 - (i + 1)*4.5f*2)).ease(Easings.QUAD_IN_OUT)
                );
                timeline.push(
                        Tween.to(entity, EntityAccessor.ROTATION, 0.11666667F).target(startDegree + 18 - (2*(i + 1) + 1)*4.5f).ease(Easings.QUAD_IN_OUT)
                );
            }
            timeline.push(
                    Tween.to(entity, EntityAccessor.ROTATION, 0.058333334F).target(startDegree).ease(Easings.QUAD_IN)
            );
            float startRot = entity.getRotation();
            // The choice node's pos_choice bone is the roll-back target, reached through the
            // card's ASSOCIATE link set in QuestionSetupStep.
            Bone boneLink = ((SpineAnimationEntity) entity.getData(ViewState.ASSOCIATE)).getBone("pos_choice");
            //线性插值
            //滚回去之后，本体Anchor添加上去
            FloatObject obj = new FloatObject(0);
            // Interpolates the centre from the drop point toward the bone by t; at t = 0.5 the
            // card is halfway. The bone is read on every call, so the target follows a moving
            // node.
            obj.setListener(t -> {
                entity.setCenter(startPos.cpy().add(new Vector2(boneLink.getWorldX(), boneLink.getWorldY()).sub(startPos).scl(t)));
                entity.setRotation(startRot + (boneLink.getWorldRotationX() - startRot) * t);
            });

            Tween rollBack = Tween.to(obj, ProgressAccessor.PROGRESS, 0.2f).target(1);
            new SequenceBuilder()
                    .add(timeline)
                    .add(rollBack)
                    .onComplete(() -> {
                        // Restores the BoneAnchor saved under boneLinkKey and the card's normal z
                        // of 1 after the onDown changes.
                        entity.setEnabled(true);
                        entity.replaceAttachment((Anchor) entity.getData(boneLinkKey));
                        entity.setZOrder(1);
                    }).start(getActionManager());
        }
    }

    /**
     * Moves the actor from the current island's wait bone to the next island's by scrolling the
     * islands, sea, cloud and path left while the actor runs on the spot.
     */
    class FallStep extends JadeStage {

        private int stepIndex;


        private FallStep(int stepIndex) { this.stepIndex = stepIndex; }
        @Override
        public void enter() {
            // 核算位移
            SpineAnimationEntity nextIsland = islandEntities.get(stepIndex + 1);
            // Gap between the two wait bones in world x. Bones at 900 and 2440 give 1540, the
            // amount everything is scrolled.
            moveDistance = nextIsland.getBone("bone_wait").getWorldX() - firstIsland.getBone("bone_wait").getWorldX();
            moveDuration = 5;

            new SequenceBuilder()
                    .run(() -> {
                        float angle = currentCurve.tangentAt(curveProgress).angle();
                        if (angle > 180) {
                            angle -= 360;
                        }
                        // Tilts the actor to the same half-slope angle that update will apply, so
                        // nothing jumps when running turns on.
                        Tween.to(actor, EntityAccessor.ROTATION, actor.getAnimation("run_in").getDuration()).target(angle/2.f).start(getTweenManager());
                    })
                    .add(Audio.play(stepIndex % 2 == 0 ? "whistle_1" : "ha_7"))
                    .append(SpineAnimationAction.create(actor, "run_in"))
                    .add(SpineAnimationAction.create(actor, "run_idle").loop())
                    .run(() -> {
                        // 移动中
                        running = true;
                        // Looping run sound; stopByName("run_2") ends it when the scroll finishes.
                        playSound("run_2").loop();
                        // The cloud moves one seventh of the distance, 220 units for a 1540 step.
                        Tween.to(cloud, EntityAccessor.X, moveDuration)
                                .target(cloud.getX() - moveDistance/7.f) //云的速度慢一些
                                .ease(Linear.INOUT).start(getTweenManager());

                        // Islands and sea move the full distance linearly over moveDuration, at
                        // the same rate that update moves the curves.
                        islandEntities.forEach(island -> {
                            Tween.to(island, EntityAccessor.X, moveDuration)
                                    .target(island.getX() - moveDistance)
                                    .ease(Linear.INOUT).start(getTweenManager());
                        });

                        seaEntities.forEach(island -> {
                            Tween.to(island, EntityAccessor.X, moveDuration)
                                    .target(island.getX() - moveDistance)
                                    .ease(Linear.INOUT).start(getTweenManager());
                        });

                        // Only for islands with an "out" animation: it starts looping when
                        // ProgressDoneCondition holds and stops when ScoreCondition holds.
                        if (firstIsland.hasAnimation("out")) {
                            runWhen(new ProgressDoneCondition(this), () -> {
                                firstIsland.playAnimation("out", true);
                            });
                            runWhen(new ScoreCondition(this), () -> {
                                firstIsland.stopSpine("out");
                            });
                        }
                        // Fills the bar to (stepIndex+1)/4: 0.25 after the first island, 0.75
                        // after the third; FinalCelebrationStep takes it to 1.
                        progressEntity.tweenProgress((stepIndex + 1)/4.f, moveDuration);
                    })
                    .append(moveDuration)
                    .append(() -> {
                        // Clearing running first stops update from overwriting rotation, so the
                        // tween back to 0 can take effect.
                        running = false;
                        stopByName("run_2");
                    })
                    .add(Tween.to(actor, EntityAccessor.ROTATION, actor.getAnimation("run_out").getDuration()).target(0))
                    .add(Audio.play("fall_to_7"))
                    .append(SpineAnimationAction.create(actor, "run_out"))
                    .add(Audio.play("doubt_2"))
                    .add(SpineAnimationAction.create(actor, "idle").loop())
                    .onComplete(() -> {
                        proceed();
                    }).start(getActionManager());
        }

        /**
         * True once the actor's x is past the current island's bone_out_start; isPastOutEnd does
         * the same for bone_out_end.
         */
        public boolean isPastOutStart() {
            return actor.getX() > firstIsland.getBone("bone_out_start").getWorldX();
        }

        public boolean isPastOutEnd() {
            return actor.getX() > firstIsland.getBone("bone_out_end").getWorldX();
        }
    }

    /**
     * Builds one question on the current island: four hidden choice nodes, the cards and word
     * sprites for them, the island's question animations and the spoken prompt. It proceeds once
     * the last node has slid in.
     */
    private class QuestionSetupStep extends JadeStage {
        private int stepIndex;

        private QuestionSetupStep(int stepIndex) {
            this.stepIndex = stepIndex;
        }

        @Override
        public void enter() {
            // Step 0 keeps the island set in onBeforeInit; later steps move to island stepIndex,
            // the one FallStep just scrolled in.
            if (stepIndex > 0) {
                firstIsland = islandEntities.get(stepIndex);
            }

            // Only the first question is a shape question; the value only decides how the wrong
            // cards are drawn on a one-answer island.
            String component = stepIndex == 0 ? shapeKey : wordKeyValue;

            // 选出云朵形状
            String selectKey = "select_" + selectSuffixes.next();
            // 创建四个选项
            EntityList<SpineAnimationEntity> choices = new EntityList<>();
            // Four nodes from the same select spine, one at each question_pos_N entity, hidden
            // until the reveal.
            for (int jj = 0; jj < 4; ++jj) {
                SpineAnimationEntity choiceNode = new SpineAnimationEntity(asset.getSpine(selectKey));
                choiceNode.setPosition(getEntity("question_pos_" + (jj + 1)).getPosition());
                choiceNode.setVisible(false);
                addEntity(choiceNode);
                choices.add(choiceNode);
            }


            String[] answers = null;
            EntityList<SpriteEntity> answerSprites = new EntityList<>();
            // 第1、2座岛只有一个正确答案, 其余的岛有两个
            int index;
            // Because firstIsland is island stepIndex, index is stepIndex + 1. Steps 0 and 1 use
            // one correct card and three wrong cards; steps 2 and 3 use two of each.
            index = (int) firstIsland.getData(ViewState.INDEX);
            if (index != 1 && index != 2) {
                answers = new String[]{answerWords.next(), answerWords.next()};
                //先写正确的
                SpriteEntity correct_1 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));
                SpriteEntity correct_2 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_2"));
                // The wrong cards reuse the right_N images; they differ from the correct ones only
                // by their FLAG and the word attached to them.
                SpriteEntity wrong_1 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));
                SpriteEntity wrong_2 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_2"));
                Entity roughEntity = new SpriteEntity(asset.getTextureRegion(answers[0]));
                Entity wordEntity = new SpriteEntity(asset.getTextureRegion(answers[1]));
                Entity wrongRough = new SpriteEntity(asset.getTextureRegion(wrongWords.next()));
                Entity wrongWord = new SpriteEntity(asset.getTextureRegion(wrongWords.next()));


                // VALUE is the voice key spoken by handleCorrect, INDEX selects pos_answer_1 or
                // _2, and FLAG marks the card as correct.
                correct_1.putData(ViewState.VALUE, answers[0]);
                correct_1.putData(ViewState.INDEX, 1);
                correct_1.putData(ViewState.FLAG, true);

                correct_2.putData(ViewState.VALUE, answers[1]);
                correct_2.putData(ViewState.INDEX, 2);
                correct_2.putData(ViewState.FLAG, true);

                new ObjectList<>(new SpriteEntity[]{wrong_1, wrong_2}).each(entity -> {
                    entity.putData(ViewState.FLAG, false);
                });
                answerSprites.addAll(Arrays.asList(correct_1, correct_2, wrong_1, wrong_2));
                // Cards stay hidden until the reveal, which makes each node visible together with
                // its card.
                answerSprites.each(Entity::setVisible, false);
                answerSprites.each(Entity::setZOrder, 1);

                // Shuffling before the pairing below puts the correct card on a random choice
                // node.
                ListUtils.shuffle(answerSprites);
                choices.visit((choiceNode, jj) -> {
                    // The anchor is also saved under boneLinkKey so handleWrong can restore it
                    // after a drag. The two ASSOCIATE links let AnswerStep go from node to card
                    // and handleWrong go from card to node.
                    BoneAnchor choiceAnchor = new BoneAnchor(choiceNode.findBone("pos_choice"), 232, 100);
                    answerSprites.get(jj).setAnchor(choiceAnchor);
                    answerSprites.get(jj).putData(boneLinkKey, choiceAnchor);
                    answerSprites.get(jj).putData(ViewState.ASSOCIATE, choiceNode);
                    choiceNode.putData(ViewState.ASSOCIATE, answerSprites.get(jj));
                    choiceNode.setFrames(choiceNode.createLayer(wordKeyValue, 1));
                });

                // Each word sprite rides on its card, so dragging a card carries its word.
                roughEntity.replaceAttachment(new EntityAnchor(correct_1, 232, 100, 603, 601));
                wordEntity.replaceAttachment(new EntityAnchor(correct_2, 232, 100, 603, 601));
                wrongRough.replaceAttachment(new EntityAnchor(wrong_1, 232, 100, 603, 601));
                wrongWord.replaceAttachment(new EntityAnchor(wrong_2, 232, 100, 603, 601));
                // Only correct cards get ATTACHMENT; handleCorrect tweens that sprite when the
                // card lands.
                correct_1.putData(ViewState.ATTACHMENT, roughEntity);
                correct_2.putData(ViewState.ATTACHMENT, wordEntity);

                addEntities(correct_1, correct_2, wrong_1, wrong_2, roughEntity, wordEntity, wrongRough, wrongWord);
            } else {
                answers = new String[]{answerWords.next()};
                //先写正确的
                SpriteEntity correct_1 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));
                Entity roughEntity = new SpriteEntity(asset.getTextureRegion(answers[0]));
                SpriteEntity  wrong_1, wrong_2, wrong_3;
                Entity roughEntity2, wordEntity, wrongRough;
                // Shape question: the wrong cards use the island's wrong_1 to wrong_3 images and
                // all three extra sprites show the answer word. Word question: the wrong cards
                // share right_1 and take three words from wrongWords.
                if (component.equals(shapeKey)) {
                    wrong_1 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_wrong_1"));
                    wrong_2 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_wrong_2"));;
                    wrong_3 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_wrong_3"));;
                    roughEntity2 = new SpriteEntity(asset.getTextureRegion(answers[0]));;
                    wordEntity = new SpriteEntity(asset.getTextureRegion(answers[0]));;
                    wrongRough = new SpriteEntity(asset.getTextureRegion(answers[0]));;
                } else {
                    wrong_1 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));;
                    wrong_2 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));;
                    wrong_3 = new SpriteEntity(asset.getTextureRegion("island_" + index + "_right_1"));;
                    roughEntity2 = new SpriteEntity(asset.getTextureRegion(wrongWords.next()));
                    wordEntity = new SpriteEntity(asset.getTextureRegion(wrongWords.next()));;
                    wrongRough = new SpriteEntity(asset.getTextureRegion(wrongWords.next()));;
                }

                correct_1.putData(ViewState.VALUE, answers[0]);
                correct_1.putData(ViewState.INDEX, 1);
                correct_1.putData(ViewState.FLAG, true);
                new ObjectList<>(new SpriteEntity[]{wrong_1, wrong_2, wrong_3}).each(entity -> {
                    entity.putData(ViewState.FLAG, false);
                });

                answerSprites.addAll(Arrays.asList(correct_1, wrong_1, wrong_2, wrong_3));
                answerSprites.each(Entity::setVisible, false);
                answerSprites.each(Entity::setZOrder, 1);
                ListUtils.shuffle(answerSprites);
                choices.visit((choiceNode, jj) -> {
                    BoneAnchor choiceAnchor = new BoneAnchor(choiceNode.findBone("pos_choice"), 232, 100);
                    answerSprites.get(jj).setAnchor(choiceAnchor);
                    answerSprites.get(jj).putData(boneLinkKey, choiceAnchor);
                    answerSprites.get(jj).putData(ViewState.ASSOCIATE, choiceNode);
                    choiceNode.putData(ViewState.ASSOCIATE, answerSprites.get(jj));
                    choiceNode.setFrames(choiceNode.createLayer(wordKeyValue, 1));
                });

                roughEntity.replaceAttachment(new EntityAnchor(correct_1, 232, 100, 603, 601));
                roughEntity2.replaceAttachment(new EntityAnchor(wrong_1, 232, 100, 603, 601));
                wordEntity.replaceAttachment(new EntityAnchor(wrong_2, 232, 100, 603, 601));
                wrongRough.replaceAttachment(new EntityAnchor(wrong_3, 232, 100, 603, 601));
                // Only the correct card gets ATTACHMENT, matching what handleCorrect reads.
                correct_1.putData(ViewState.ATTACHMENT, roughEntity);

                addEntities(correct_1, wrong_1, wrong_2, wrong_3, roughEntity, roughEntity2, wordEntity, wrongRough);
            }


            scheduleTimed(() -> {
                //shining light
                playSound("light_3");
            }, 0.0f, 1.0f, 1);


            // Queues question_1_appear up to question_N_appear, one per answer. Only the last
            // one's completion starts the reveal 0.5 s later: nodes sorted right to left are shown
            // with a sound, and each slides in from one world height away.
            for (int i = 0; i < answers.length; ++i) {
                if (i == answers.length - 1) {
                    SpineAnimationEntity.onComplete(firstIsland.addAnimation("question_" + (i+1) + "_appear"),
                            () -> {
                                runDelayed(() -> {
                                    choices.sortWith(DirectionComparator.RIGHT_TO_LEFT).execute(choiceNode -> {
                                        playSound("come_up_21");
                                        choiceNode.setVisible(true);
                                        ((SpriteEntity)choiceNode.getData(ViewState.ASSOCIATE)).setVisible(true);
                                        Tween.from(choiceNode, EntityAccessor.Y, 0.5f).targetRelative(getWorldHeight()).setCallback((tweenEvent, tweenSource) -> {
                                            // proceed runs when the slide of the node returned by
                                            // choices.last() completes.
                                            if (choiceNode == choices.last()) proceed();
                                        }).start(getTweenManager());
                                        choiceNode.playAnimation("idle", true);
                                    }, 1f/6);
                                }, 0.5f);

                            });
                } else {
                    firstIsland.addAnimation("question_" + (i+1) + "_appear");
                }
            }

            // 将选择的匹配元素, 挂上去, 开始交互
            firstIsland.putData(ViewState.ASSOCIATE, choices);

            // Steps 2 and 3 read answers[1], which exists only because islands 3 and 4 take the
            // two-answer branch.
            switch (stepIndex) {
                case 0: {
                    playVoice("v_1");
                    break;
                }
                case 1: {
                    playVoiceWith("v_2", new PlaybackAudio[]{asset.getVoice(answers[0], new PlaybackAudio[0])});
                    break;
                }
                case 2: {
                    playVoiceWith("v_3", new PlaybackAudio[]{asset.getVoice(answers[0], new PlaybackAudio[0]),
                            asset.getVoice(answers[1], new PlaybackAudio[0])});
                    break;
                }
                case 3: {
                    playVoiceWith("v_4", new PlaybackAudio[]{asset.getVoice(answers[0], new PlaybackAudio[0]),
                            asset.getVoice(answers[1], new PlaybackAudio[0])});
                    break;
                }
            }
        }
    }
    //endregion


    //region 步骤
    private class OpeningStep extends JadeStage {

        /**
         * Chains the actor's "in", then "hint", then a looping "idle", and proceeds via runLater
         * only after "hint" completes. In parallel the progress bar switches to "effect" and a
         * looping "idle" when its "in" finishes.
         */
        @Override
        public void enter() {
            playSound("fall_to_11");
            playVoice("v_opening");
            actor.getSpineByName("in").onComplete(() -> {
                playSound("wave_1");
                actor.getSpineByName("hint").onComplete(() -> {
                    playSound("ha_7");
                    actor.getSpineByName("idle").loop();
                    runLater(() -> {
                        proceed();
                    });
                });
            });

            progressEntity.getSpineByName("in").onComplete(() -> {
                progressEntity.playAnimation("effect");
                progressEntity.addAnimation("idle").setLoop(true);
            });

        }
    }

    private class FinalCelebrationStep extends JadeStage {

        /**
         * Final run on the last island from bone_wait to bone_finish. It uses the same scroll
         * scheme as FallStep, fills the progress bar to 1 and ends on a looping "finish"
         * animation.
         */
        @Override
        public void enter() {
            // 核算位移
            moveDistance = firstIsland.getBone("bone_finish").getX() - firstIsland.getBone("bone_wait").getX();
            // Shorter than the five-second island-to-island runs.
            moveDuration = 2;

            new SequenceBuilder()
                    .run(() -> {
                        float angle = currentCurve.tangentAt(curveProgress).angle();
                        if (angle > 180) {
                            angle -= 360;
                        }
                        Tween.to(actor, EntityAccessor.ROTATION, actor.getAnimation("run_in").getDuration()).target(angle/2.f).start(getTweenManager());
                    })
                    .add(Audio.play("whistle_1"))
                    .append(SpineAnimationAction.create(actor, "run_in"))
                    .add(SpineAnimationAction.create(actor, "run_idle").loop())
                    .run(() -> {
                        // 移动中
                        running = true;
                        playSound("run_2").loop();
                        Tween.to(cloud, EntityAccessor.X, moveDuration)
                                .target(cloud.getX() - moveDistance/7.f) //云的速度慢一些
                                .ease(Linear.INOUT).start(getTweenManager());

                        islandEntities.forEach(island -> {
                            Tween.to(island, EntityAccessor.X, moveDuration)
                                    .target(island.getX() - moveDistance)
                                    .ease(Linear.INOUT).start(getTweenManager());
                        });

                        seaEntities.forEach(island -> {
                            Tween.to(island, EntityAccessor.X, moveDuration)
                                    .target(island.getX() - moveDistance)
                                    .ease(Linear.INOUT).start(getTweenManager());
                        });

                        // Completes the bar from the 0.75 reached after the third island.
                        progressEntity.tweenProgress(1, moveDuration);
                    })
                    .append(moveDuration)
                    .append(() -> {
                        // As in FallStep, cleared before the rotation reset so update no longer
                        // tilts the actor.
                        running = false;
                        stopByName("run_2");
                    })
                    .add(Tween.to(actor, EntityAccessor.ROTATION, actor.getAnimation("run_out").getDuration()).target(0))
                    .append(SpineAnimationAction.create(actor, "run_out"))
                    .add(Audio.play("jump_2"))
                    .add(Audio.play("celebrate_1"))
                    .add(SpineAnimationAction.create(actor, "finish").loop())
                    .onComplete(() -> {
                        proceed();
                    }).start(getActionManager());
        }
    }
    private class FinishPromptStep extends JadeStage {

        @Override
        public void enter() {
            // Last stage; it proceeds only after the closing voice has finished.
            playVoice("v_finish").onComplete(() -> {
                proceed();
            });
        }
    }

    //endregion

}
