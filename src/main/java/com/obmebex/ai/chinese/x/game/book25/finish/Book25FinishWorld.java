/*
 * Runs a six-round tap-and-jump scene. In each round the player taps the bubbles that show the
 * round's word, the character then jumps across the chosen blocks to the end block, and the whole
 * scene slides left to the next map. onBeforeInit builds every entity up front and stores per-map
 * data on each map (target bone names, bubble list, word). markEntitiesReady then queues the
 * stages, and each stage hands control to the next through nextStage. The stage classes share the
 * world's fields: the map list, the character and its current-block data, the progress bar and the
 * scrolling sea.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import aurelienribon.tweenengine.TweenCallback;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.animation.ease.BezierEase;
import app.animation.ease.Easings;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.function.Visitors;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scene entities that the inner stage classes read and move; the fields are filled in
 * onBeforeInit and must be set before the first stage enters.
 */
public class Book25FinishWorld extends BaseFinishWorld<Book25FinishGame, Book25FinishAsset> {

    // 常量
    private static final int MAP_COUNT = 6;

    /**
     * Gap between the two sea copies and their wrap limit: they start at x 0 and 1800, each slide
     * moves them 900, and after two slides the first sits at -1800 and is moved to 1800.
     */
    private static final float SEA_SPACING = 1800;
    /**
     * Gap between consecutive maps and the distance of each slide, so after slide k map k+1 stands
     * where map 0 started.
     */
    private static final float MAP_SPACING = 900;

    /**
     * Map data key for the ordered list of block bone names the character lands on.
     */
    private static final String TARGET_BONES_KEY = "TARGET_BONES";
    /**
     * Bubble data key for the map bone that the wrong-answer shake tweens.
     */
    private static final String BONE_KEY = "BONE";
    /**
     * Character data key naming the block of the current jump; it is null between rounds so the
     * animation listener does nothing.
     */
    private static final String CURRENT_BLOCK_KEY = "CURRENT_BLOCK";

    /**
     * Indexed by the loop counter i, not by the asset number, so it needs at least MAP_COUNT
     * entries.
     */
    private static final String[] MAP_LABELS = { "爬", "明", "梦", "睡", "又", "床" };

    /**
     * Characters for non-target bubbles; each map wraps them in a fresh cyclic list, so every map
     * starts from the first entry.
     */
    private static final String[] DISTRACTOR_CHARS = { "叶", "绿", "黄", "迷", "藏", "鸭", "鸡", "捉", "高", "子", "孩", "球", "到" };

    /**
     * Hex tints for the bubble text; one cyclic list spans all maps, so the colours carry on from
     * map to map.
     */
    private static final String[] BUBBLE_COLORS = { "e75e53", "f36f2a", "c81a74", "27b1ce", "2fa163", "66a25a", "faa619"
            , "db5c38", "9d1e63", "42a08c", "ea8c84" };

    private static final int ONE = 1;
    private static final int TWO = 2;

    private static final int BLOCK_INDEX_4 = 4;

    private static final int BLOCK_INDEX_5 = 5;
    private static final int BLOCK_INDEX_6 = 6;
    private static final int BLOCK_INDEX_7 = 7;
    private static final int SLOT_0 = 0;
    private static final int SLOT_1 = 1;
    private static final int SLOT_2 = 2;
    private static final int SLOT_3 = 3;
    // 属性
    private SpriteEntity sceneBackground;
    /**
     * Sky layer that shifts 30 px per slide, the same as the background.
     */
    private SpineAnimationEntity sky;
    /**
     * The two sea copies that leapfrog each other as the scene slides.
     */
    private EntityList<SpineAnimationEntity> seaEntities;

    /**
     * Progress bar; each finished round adds 1/6 to its track 0.
     */
    private SpineAnimationEntity progressEntity;
    /**
     * Starting platform; it moves with the maps only on the first slide and stays off-screen
     * afterwards.
     */
    private SpineAnimationEntity blockStart;
    /**
     * The jumping character; it is anchored to a bone between jumps so it follows map animation
     * and movement.
     */
    private SpineAnimationEntity yangyang;
    /**
     * Maps in round order; stage classes index it by their mapIndex.
     */
    private EntityList<SpineAnimationEntity> mapEntities;

    public Book25FinishWorld(Book25FinishAsset asset) {
        super(asset);
    }

    // 流程
    private void setupStages() {
        // Stage order drives nextStage: each map adds map start, bubble taps, jump and slide, and
        // the last map skips the slide because no map follows it.
        addStages(new OpeningTask(),

                new MapStartTask(0), new BubbleRevealTask(0), new BlockJumpTask(0), new SlideScenesTask(0),

                new MapStartTask(1), new BubbleRevealTask(1), new BlockJumpTask(1), new SlideScenesTask(1),

                new MapStartTask(2), new BubbleRevealTask(2), new BlockJumpTask(2), new SlideScenesTask(2),

                new MapStartTask(3), new BubbleRevealTask(3), new BlockJumpTask(3), new SlideScenesTask(3),

                new MapStartTask(4), new BubbleRevealTask(4), new BlockJumpTask(4), new SlideScenesTask(4),

                new MapStartTask(5), new BubbleRevealTask(5), new BlockJumpTask(5),

                new FinishSceneTask()
        );
    }

    /**
     * Builds every entity and its per-map data before any stage runs.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneBackground = (SpriteEntity)getEntity("scene_bg");

        sky = (SpineAnimationEntity)getEntity("sky");
        sky.playAnimation("idle_1", true);

        seaEntities = new EntityList<>();
        // Creates two sea copies, one SEA_SPACING apart, so one of them always covers the view
        // while the other wraps.
        for (int i = 0; i < TWO; i++) {
            SpineAnimationEntity seaEntity = new SpineAnimationEntity(asset.getSpine("sea"));
            seaEntity.setPosition(i * SEA_SPACING, getViewWidthPx() / 2.0f);
            seaEntity.playSequence("idle_1", "idle_2", "idle_3").loop();
            addEntity(seaEntity);
            seaEntities.add(seaEntity);
        }

        progressEntity = (SpineAnimationEntity)getEntity("progress");
        progressEntity.getTrackEntryByName("in");

        blockStart = (SpineAnimationEntity)getEntity("block_start");
        blockStart.setFrames(blockStart.createLayer("blocks_boat_3", 1));
        blockStart.getTrackEntryByName("in");

        yangyang = (SpineAnimationEntity)getEntity("yangyang");
        yangyang.setZOrder(ONE);
        // Pins the character to the platform bone until the first jump task clears its
        // attachments.
        yangyang.replaceAttachment(new BoneAnchor(blockStart.getBone("block_start_yangyang"), 210, 100));
        yangyang.getTrackEntryByName("in");

        CyclicList<String> colors = new CyclicList<>(BUBBLE_COLORS);
        // next() gives the asset number for each map in turn, cycling through the values of
        // ArrayUtils.range(1, MAP_COUNT).
        CyclicList<Integer> maps = new CyclicList<>(ArrayUtils.range(ONE, MAP_COUNT));
        mapEntities = new EntityList<>();
        for (int i = 0; i < MAP_COUNT; i++) {
            int mapIndex = maps.next();
            SpineAnimationEntity map = new SpineAnimationEntity(asset.getSpine("map_" + mapIndex));
            // Map i starts i*900 to the right; for example map 2 is 1800 right of map 0, two
            // slides away.
            map.setPosition(getViewHeightPx() / 2.0f + i * MAP_SPACING, getViewWidthPx() / 2.0f);
            map.setZOrder(TWO);

            // The asset value is groups split by ';' with block numbers split by ','. Each group
            // adds one random block as a target, and every number gets a bubble. With a value like
            // "1,2;3,4;5,6,7" the targets might be block_2, block_3, block_6 and then block_end.
            List<String> boneList = new ArrayList<>();
            String[] groups = asset.getValue("map_" + mapIndex + "_block_group").split(";");
            String[] blocks = new String[0];
            for (String group : groups) {
                boneList.add("block_" + RandomUtil.randomItem(group.split(",")));
                blocks = ArrayUtils.concat(blocks, group.split(","));
            }
            // block_end is always added last, so every jump sequence ends on the end block.
            boneList.add("block_end");

            map.putData(TARGET_BONES_KEY, boneList);

            // Each block loops its idle animation on the track equal to its number, with block_end
            // on track 0, which is the same mapping blockNumber uses for the get animations.
            map.setAnimation(0, "block_end_idle").setLoop(true);
            map.setAnimation(ONE, "block_1_idle").setLoop(true);
            map.setAnimation(TWO, "block_2_idle").setLoop(true);
            map.setAnimation(BLOCK_INDEX_4 - 1, "block_3_idle").setLoop(true);
            map.setAnimation(BLOCK_INDEX_4, "block_4_idle").setLoop(true);
            map.setAnimation(BLOCK_INDEX_5, "block_5_idle").setLoop(true);
            map.setAnimation(BLOCK_INDEX_6, "block_6_idle").setLoop(true);
            map.setAnimation(BLOCK_INDEX_7, "block_7_idle").setLoop(true);

            String word = MAP_LABELS[i];
            CyclicList<String> distractors = new CyclicList<>(DISTRACTOR_CHARS);
            EntityList<SpineAnimationEntity> bubbles = new EntityList<>();
            // Each bubble's ASSOCIATE names its block, which the jump listener uses to find and
            // fade it. FLAG marks whether the block is a target, and VALUE holds the character
            // shown and spoken.
            for (String blockIndex : blocks) {
                SpineAnimationEntity bubble = new SpineAnimationEntity(asset.getSpine("bubble"));
                bubble.putData(ViewState.ASSOCIATE, "block_" + blockIndex);
                bubble.putData(BONE_KEY, map.getBone("pos_word_" + blockIndex));
                if (boneList.contains("block_" + blockIndex)) {
                    bubble.putData(ViewState.VALUE, word);
                    bubble.putData(ViewState.FLAG, true);
                    bubble.setAttachmentTexture("att_word", asset.getTextureRegion(word), true);
                } else {
                    // Non-target bubbles take the next distractor, so within one map they repeat
                    // only after all thirteen have been used.
                    String wrong = distractors.next();
                    bubble.putData(ViewState.VALUE, wrong);
                    bubble.putData(ViewState.FLAG, false);
                    bubble.setAttachmentTexture("att_word", asset.getTextureRegion(wrong), true);
                }

                bubble.getSlot("att_word").getColor().set(Color.valueOf(colors.next()));
                // Anchoring to the map's word bone keeps the bubble on its block as the map
                // animates.
                bubble.replaceAttachment(new BoneAnchor(map.getBone("pos_word_" + blockIndex), 210, 100, 302));
                bubble.getTrackEntryByName("in");
                addEntity(bubble);
                bubbles.add(bubble);
            }

            // Stores the bubble list and word on the map for the later stages of the same round.
            map.putData(ViewState.ATTACHMENT, bubbles);
            map.putData(ViewState.VALUE, word);

            addEntity(map);
            mapEntities.add(map);
        }

        SpineAnimationEntity sceneFinish = (SpineAnimationEntity)getEntity("scene_finish");
        sceneFinish.getTrackEntryByName("effect");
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
     * Stages are queued here, after the entities exist, because every stage reads the maps built
     * in onBeforeInit.
     */
    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        setupStages();
        playMusic("bgm");
    }

    // 场景
    private class OpeningTask extends JadeStage {

        /**
         * The progress bar starts its power animation only after its in animation completes. The
         * stage ends when the platform's in sequence finishes.
         */
        @Override
        public void enter() {
            playVoice("v_opening");
            playSound("come_up_24");
            progressEntity.getSpineByName("in").onComplete(() -> progressEntity.getTrackEntryByName("power"));

            playSound("transition_in");
            yangyang.playSequence("in").addLoopedAnimation("idle");

            blockStart.playSequence("in").addLoopedAnimation("idle")
                    .runWhenDone(() -> nextStage());
        }
    }

    private class MapStartTask extends JadeStage {

        /**
         * Index into mapEntities for this round.
         */
        private int mapIndex;

        private MapStartTask(int mapIndex) {
            this.mapIndex = mapIndex;
        }

        @Override
        public void enter() {

            SpineAnimationEntity map = mapEntities.get(mapIndex);
            EntityList<SpineAnimationEntity> bubbles = (EntityList<SpineAnimationEntity>)map.getData(ViewState.ATTACHMENT);
            // Sorting changes the order of the shared bubble list, and the later stages of the
            // round reuse that order. Bubbles then enter bottom to top, 0.1 s apart.
            bubbles.sortWith(DirectionComparator.BOTTOM_TO_TOP);
            bubbles.execute((Visitors.EntityVisitor<SpineAnimationEntity>) bubble -> bubble.playSequence("in")
                    .addLoopedAnimation("idle"), 0.1f);

            // Waits for every bubble to start, e.g. 7 bubbles take 0.7 s, then shakes the end
            // block and advances through that sequence's runWhenDone.
            scheduleAction(() -> {
                map.playSequence("block_end_shake").addLoopedAnimation("block_end_idle").runWhenDone(
                        () -> nextStage());
            }, bubbles.size() * 0.1f);
            playSound("come_up_16");

            // The first round uses v_1, rounds 1 to 4 pick one of three v_next voices, and the
            // last round uses v_last; each is followed by the voice for the round's word.
            if (mapIndex == 0) {
                playNamedEffects("v_1", asset.getVoice((String)map.getData(ViewState.VALUE)));
            } else if (mapIndex < MAP_COUNT - 1) {
                playNamedEffects(RandomUtil.randomItem("v_next_1", "v_next_2", "v_next_3"),
                        asset.getVoice((String)map.getData(ViewState.VALUE)));
            } else {
                playNamedEffects("v_last", asset.getVoice((String)map.getData(ViewState.VALUE)));
            }
        }

    }

    /**
     * Waits until the player has tapped three correct bubbles on this round's map.
     */
    class BubbleRevealTask extends JadeStage {

        private int mapIndex;
        /**
         * Reset on each enter and raised once per correct bubble, since correct bubbles are
         * disabled on touch and never re-enabled.
         */
        private int correctCount;

        private BubbleRevealTask(int mapIndex) {
            this.mapIndex = mapIndex;
        }

        @Override
        public void enter() {
            correctCount = 0;
            SpineAnimationEntity map = mapEntities.get(mapIndex);
            EntityList<SpineAnimationEntity> bubbles = (EntityList<SpineAnimationEntity>)map.getData(ViewState.ATTACHMENT);
            bubbles.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {

                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // Disables the bubble first, and only the wrong-answer branch turns it back on
                    // after its shake.
                    entity.setEnabled(false);
                    if ((boolean)entity.getData(ViewState.FLAG)) { // 正确
                        correctCount++;
                        playVoice((String)entity.getData(ViewState.VALUE));
                        playSound(RandomUtil.randomItem("balloon_explosion_1", "balloon_1", "balloon_explosion_3"));
                        entity.getSpineByName("effect");
                    } else {
                        // The first round has one fixed wrong-answer voice; later rounds pick one
                        // of three.
                        playVoice(mapIndex == 0 ? "v_1_wrong" : RandomUtil.randomItem("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));
                        playSound("wrong_answer_2");
                        // With a start rotation r, the targets are r-18, r+13.5, r-9, r+4.5 and
                        // back to r, lasting 0.125+0.25+0.25+0.25+0.125 = 1 s in total.
                        Bone bone = (Bone)entity.getData(BONE_KEY);
                        float rotation = bone.getRotation();
                        // 左右摇晃气泡，幅度逐渐减小
                        Timeline timeline = Timeline.createSequence();
                        timeline.push(Tween.to(bone, 1, 0.125f).target(rotation - 18).ease(Easings.QUAD_OUT));
                        float upper = rotation + 18;
                        timeline.push(Tween.to(bone, 1, 0.25f).target(upper - 4.5f).ease(Easings.QUAD_IN_OUT));
                        int swing = 0;
                        // Runs exactly once, adding the r-9 and r+4.5 swings.
                        while (swing < 1) {
                            swing++;
                            timeline.push(Tween.to(bone, 1, 0.25f).target(rotation - (18 - swing * 4.5f * 2))
                                    .ease(Easings.QUAD_IN_OUT));
                            timeline.push(Tween.to(bone, 1, 0.25f).target(upper - (swing * 2 + 1) * 4.5f)
                                    .ease(Easings.QUAD_IN_OUT));
                        }
                        timeline.push(Tween.to(bone, 1, 0.125f).target(rotation).ease(Easings.QUAD_IN));
                        // The bubble is re-enabled only when the whole swing completes, so it
                        // cannot be tapped again mid-shake.
                        timeline.setCallback((tweenEvent, tweenSource) -> entity.setEnabled(true)).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

                        // Raises the bone's tween type 102 to 1.1 and back to 1 over 0.4 s,
                        // alongside the swing.
                        Tween.to(bone, 102, 0.2f).target(1.1f).start(getTweenManager());
                        Tween.to(bone, 102, 0.2f).target(1).delay(0.2f).start(getTweenManager());
                    }
                }

            });

            // Once three are correct, deactivates every bubble, including untapped wrong ones, and
            // advances 0.5 s later.
            addActionWhen(this::isComplete, () -> {
                bubbles.each(Entity::deactivate);
                scheduleAction(() -> nextStage(), 0.5f);
            });
        }

        public boolean isComplete() {
            // Needs exactly three correct taps, which fits a three-group value because each group
            // yields one target bubble.
            return correctCount == 3;
        }

    }

    /**
     * Moves the character across the round's target blocks and, on each landing, fades that
     * block's bubble and plays the block's get animation.
     */
    class BlockJumpTask extends JadeStage {

        private int mapIndex;

        private BlockJumpTask(int mapIndex) {
            this.mapIndex = mapIndex;
        }

        @Override
        public void enter() {
            // Frees the character from the previous anchor so the tweens alone set its position.
            // The null key keeps the listener idle until the first jump names a block.
            yangyang.clearAttachments();
            yangyang.putData(CURRENT_BLOCK_KEY, null);
            SequenceBuilder actions = new SequenceBuilder();
            SpineAnimationEntity map = mapEntities.get(mapIndex);
            AnimationFrame[] frames = new AnimationFrame[map.getSlots().length];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new AnimationFrame(i + TWO, i + TWO, i + TWO + ONE);
            }
            map.setFrames(frames);

            List<String> bones = (List<String>)map.getData(TARGET_BONES_KEY);
            for (int i = 0; i < bones.size(); i++) {
                String boneName = bones.get(i);
                Bone block = map.getBone(boneName + "_yangyang");
                // Each jump rises to 80 below the smaller of the two Y values (block Y 300 and
                // character Y 400 give 220), then falls to the block from 0.4 s. X moves linearly
                // over 0.6 s, so both movements end at about 0.667 s.
                actions.append(() -> {
                    yangyang.putData(CURRENT_BLOCK_KEY, boneName);
                    SpineAnimationAction.create(yangyang, "jump").start(getActionManager());
                    Tween.to(yangyang, EntityAccessor.Y, 0.33333334f).target(Math.min(block.getY(),
                            yangyang.getY()) - 80)
                            .ease(new BezierEase(0.0f, 0.45f, 0.66f, 1.0f)).delay(0.06666667f)
                            .setCallback((tweenEvent, tweenSource) -> {
                                // When the rise ends, the draw order is set one below the target
                                // slot, found by dropping the underscore from the bone name
                                // (block_3 → block3), or "blocke" for the end block.
                                if (boneName.endsWith("end")) {
                                    yangyang.setZOrder(map.findSlotIndex("blocke") - 1);
                                } else {
                                    yangyang.setZOrder(map.findSlotIndex(boneName.replace("_", "")) - 1);
                                }
                            })
                            .start(getTweenManager());
                    Tween.to(yangyang, EntityAccessor.Y, 0.26666668f)
                            .target(block.getY()).ease(new BezierEase(0.34f, 0.0f, 0.89f, 0.73f))
                            .delay(0.4f)
                            .start(getTweenManager());
                    Tween.to(yangyang, EntityAccessor.X, 0.6f)
                            .target(block.getX()).ease(Linear.INOUT).delay(0.06666667f)
                            .start(getTweenManager());
                    playSound(RandomUtil.randomItem("ha_3", "ha_4", "ha_5", "ha_6"));
                });
                // The 0.867 s wait covers the 0.667 s jump plus a pause before the next jump.
                actions.append(0.8666667f);
            }
            actions.append(() -> {
                yangyang.getSpineByName("idle").loop();
                // Anchors the character to the end block bone so it rides with the map during the
                // slide.
                yangyang.replaceAttachment(new BoneAnchor(map.getBone("block_end_yangyang"), 210, 100));
            });
            actions.start(getActionManager());
            yangyang.setAnimationListener((entity, startCount, dialogIndex) -> {
                if (yangyang.getData(CURRENT_BLOCK_KEY) == null) return;
                String blockName = (String)yangyang.getData(CURRENT_BLOCK_KEY);
                // find returns null for a block with no bubble, and then the fade is skipped.
                SpineAnimationEntity block = ((EntityList<SpineAnimationEntity>)map.getData(ViewState.ATTACHMENT)).find(
                        bubble -> blockName.equals(bubble.getData(ViewState.ASSOCIATE)));
                if (block != null) {
                    Tween.to(block, EntityAccessor.ALPHA, 0.06666667f)
                            .target(0).ease(Linear.INOUT).delay(0.3f).start(getTweenManager());
                }

                // Plays the block's get animation on its own track and then resumes its idle loop.
                // For block_end it adds 1/6 to the progress (e.g. 2/6 becomes 3/6) and only then
                // advances.
                SpineAnimationEntity.onComplete(map.setAnimation(blockNumber(blockName), blockName + "_get"),
                        () -> {
                            map.setAnimation(blockNumber(blockName), blockName + "_idle").setLoop(true);
                            if (blockName.equals("block_end")) {
                                progressEntity.tweenProgress(progressEntity.getTrackProgressByIndex(0) + (1 / 6f), 1 / 6f);
                                nextStage();
                            }
                        });

                // Landing sounds for the end block at 0, 0.567 and 1.467 s.
                if (blockName.equals("block_end")) {
                    playSound("move");
                    scheduleAction(() -> playSound("move_place_2"), 0.56666666f);
                    scheduleAction(() -> playSound("word_board_2"), 1.4666667f);
                }

            });
        }

        /**
         * Maps a block name to its animation track; block_end and any other name return track 0.
         */
        private int blockNumber(String blockName) {
            switch (blockName) {
                case "block_1": return 1;
                case "block_2": return TWO;
                case "block_3": return 3;
                case "block_4": return 4;
                case "block_5": return 5;
                case "block_6": return 6;
                case "block_7": return 7;
                default: return 0;
            }
        }

    }

    /**
     * Shifts the maps, bubbles, character and sea left by one map spacing over 0.667 s, and moves
     * the background and sky only 30 px.
     */
    private class SlideScenesTask extends JadeStage {

        private int mapIndex;

        private SlideScenesTask(int mapIndex) {
            this.mapIndex = mapIndex;
        }

        @Override
        public void enter() {
            // The platform is moved only on the first slide; after that it stays behind, off to
            // the left.
            if (mapIndex == 0) {
                final float x = blockStart.getX();
                Tween.to(blockStart, EntityAccessor.X, 0.6666667f).target(x - MAP_SPACING)
                        .start(getTweenManager());
            }

            final float x = sceneBackground.getX();
            Tween.to(sceneBackground, EntityAccessor.X, 0.6666667f).target(x - 30)
                    .ease(new BezierEase(0.36f, 0, 0.63f, 1))
                    .start(getTweenManager());
            Tween.to(sky, EntityAccessor.X, 0.6666667f).target(sky.getX() - 30)
                    .ease(new BezierEase(0.36f, 0, 0.63f, 1))
                    .start(getTweenManager());

            mapEntities.forEach((Visitors.EntityVisitor<SpineAnimationEntity>) map -> {
                final float x1 = map.getX();
                Tween.to(map, EntityAccessor.X, 0.6666667f).target(x1 - MAP_SPACING)
                        .start(getTweenManager());

                ((EntityList<SpineAnimationEntity>)map.getData(ViewState.ATTACHMENT)).forEach(
                        (Visitors.EntityVisitor<SpineAnimationEntity>) block -> {
                    // Bubbles of every map are moved, and each is detached from its bone during
                    // the tween and reattached when it completes.
                    Anchor anchor = block.getAttachment(BoneAnchor.class);
                    block.clearAttachments();
                    Tween.to(block, EntityAccessor.X, 0.6666667f).target(block.getX() - MAP_SPACING)
                            .setCallback((tweenEvent, tweenSource) -> block.replaceAttachment(anchor))
                            .start(getTweenManager());
                });
            });

            // The character is detached the same way and reattached to the end-block bone after
            // the move.
            Anchor anchor = yangyang.getAttachment(BoneAnchor.class);
            yangyang.clearAttachments();
            Tween.to(yangyang, EntityAccessor.X, 0.6666667f).target(yangyang.getX() - MAP_SPACING)
                    .setCallback((tweenEvent, tweenSource) -> yangyang.replaceAttachment(anchor))
                    .start(getTweenManager());

            seaEntities.forEach((Visitors.EntityVisitor<SpineAnimationEntity>) sea -> {
                Tween.to(sea, EntityAccessor.X, 0.6666667f).target(sea.getX() - MAP_SPACING)
                        .setCallback((tweenEvent, tweenSource) -> {
                            // A sea copy that reaches -SEA_SPACING jumps to +SEA_SPACING, ahead of
                            // the other copy.
                            if (sea.getX() <= -SEA_SPACING) {
                                sea.setX(SEA_SPACING);
                            }
                        }).start(getTweenManager());
            });

            playSound("star_3");
            // Advances when the 0.667 s tweens end.
            scheduleAction(() -> nextStage(), 0.6666667f);
        }
    }

    private class FinishSceneTask extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_finish");

            // A full-view rectangle drawn on top, faded from 0 to 0.6 alpha over 0.75 s to dim the
            // scene.
            RectangleEntity curtain = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            curtain.setZOrder(Integer.MAX_VALUE);
            curtain.setAlpha(0);
            addEntity(curtain);

            Tween.to(curtain, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            // Plays the end effect after 0.5 s and advances 1 s after it completes, which moves
            // past the last queued stage.
            scheduleAction(() -> {
                playEffect("end").onComplete(() -> {
                    scheduleAction(() -> {
                        nextStage();
                    }, 1.0f);
                });
            }, 0.5f);

            SpineAnimationEntity sceneFinish = (SpineAnimationEntity)getEntity("scene_finish");
            sceneFinish.setZOrder(Integer.MAX_VALUE);
            sceneFinish.getSpineByName("effect");
        }

    }
}
