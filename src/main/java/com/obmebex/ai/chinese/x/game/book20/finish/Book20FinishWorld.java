/*
 * Runs a timed planting game: six answer slots are cut from the scene skeleton's bounding boxes,
 * one per character, and a shuffled queue of twelve rounds, two per character, fills a basket with
 * seedlings to drag. Stages run opening, progress, victory, celebrate and rank in order; progress
 * chains spawn, come-up, answer and exit each round until the queue empties or its progress
 * tween's callback fires. AnswerDragListener reports releases to AnswerState, which plants a match
 * and raises score or shakes the seedling back. score, selected, firstTry and timeUp are shared
 * across stages, and score picks the final rank.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.Anchor;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.PolygonEntity;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import app.action.Action;
import app.action.group.SequenceBuilder;
import app.animation.ease.Easings;
import app.download2.GameContext;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Book20FinishGame游戏世界
 */
public class Book20FinishWorld extends BaseFinishWorld<Book20FinishGame, Book20FinishAsset> {

    // 层级顺序
    private static final int Z_ORDER_2 = 2;
    /**
     * Layers used below: planted seedlings 1 to 4, hand 6, basket seedlings 7, progress bar 8; a
     * dragged seedling goes to 17, and the cover, ribbon and rank go to Integer.MAX_VALUE.
     */
    private static final int Z_ORDER_4 = 4;
    private static final int Z_ORDER_6 = 6;
    private static final int Z_ORDER_7 = 7;
    private static final int Z_ORDER_8 = 8;

    /**
     * Data key under which each seedling keeps its basket BoneAnchor, so it can be re-attached
     * after onDown clears its attachments.
     */
    private static final String BONE_LINK_NAME = "BONE_LINK";
    private static final int Z_ORDER_1 = 1;


    /**
     * Its length sets how many bb_answer_N boxes are read and how many queue entries are built;
     * which slot takes which character is set separately in onBeforeInit.
     */
    private static final String[] CHARACTERS = {"土", "田", "禾", "米", "苗", "长"};

    private SpineAnimationEntity scene;
    private SpineAnimationEntity hand;
    private SpineAnimationEntity progress;

    /**
     * Package-visible so AnswerDragListener can search it on release.
     */
    EntityList<PolygonEntity> answerSlots;

    /**
     * Seedling being dragged: set by onDown, cleared by onUp, and sent back to the basket by
     * VictoryState if time runs out mid-drag.
     */
    SpriteEntity selected;

    /**
     * Rounds still to play; SpawnState removes one from the front each round.
     */
    private List<WordEntry> wordQueue;
    /**
     * Per-character count of seedlings already planted, used to pick the next free answer bone.
     */
    private HashMap<String, Integer> answerCounts;
    /**
     * Correct plantings; each character brings six seedlings over its two rounds, 36 in all.
     */
    private int score;

    private Tween progressTween;

    /**
     * True only during the first round; gates the v_1, v_1_wrong and v_1_finish voices.
     */
    private boolean firstTry;

    /**
     * Set by the timer callback so the round callback neither starts another round nor finishes
     * the stage a second time.
     */
    private boolean timeUp;

    public Book20FinishWorld(Book20FinishAsset asset) {
        super(asset);
    }

    /**
     * 统一管理游戏状态
     */
    private void addStates() {

        // 把步骤按照顺序放入数组
        setStages(
                new OpeningState(),
                new ProgressState(),
                new VictoryState(),
                new CelebrateState(),
                new RankState()
        );
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        scene = (SpineAnimationEntity) getEntity("scene_fg");
        scene.setFrames(scene.buildZOrderFrames(new String[]{"answer_1_1", "answer_2_1", "answer_3_1", "answer_4_1"}, new int[]{1, 2, 3, 4, 5}));

        hand = (SpineAnimationEntity) getEntity("hand");
        hand.getTrackEntryByName("in");
        hand.setZOrder(Z_ORDER_6);

        progress = (SpineAnimationEntity) getEntity("progress");
        progress.setZOrder(Z_ORDER_8);
        progress.setVisible(false);

        answerSlots = new EntityList<>();

        // One polygon slot per character from the bb_answer_1 to bb_answer_6 boxes; INDEX keeps
        // the slot position used later for layer and bone lookup.
        for (int i = 0; i < CHARACTERS.length; i++) {
            // 用骨骼动画中的包围盒生成答案区域
            BoundingBoxAttachment boundingBox = (BoundingBoxAttachment) scene.getSlot("bb_answer_" + (i + 1)).getAttachment();
            // Sized like the attachment's own vertex array; computeWorldVertices fills it with
            // world coordinates.
            float[] vertices = new float[boundingBox.getVertices().length];
            // The polygon is in world coordinates at the slot bone's current pose, taken once at
            // setup.
            boundingBox.computeWorldVertices(scene.getSlot("bb_answer_" + (i + 1)), vertices);

            PolygonEntity entity = new PolygonEntity(new Polygon(vertices));
            entity.putData(ViewState.INDEX, i);
            addEntity(entity);
            answerSlots.add(entity);

            // Slot characters by index: 0 长, 1 禾, 2 田, 3 苗, 4 土, 5 米; this mapping, not the order
            // of CHARACTERS, decides which slot accepts which seedling.
            switch (i) {
                case 0: entity.putData(ViewState.VALUE, "长"); break;
                case 1: entity.putData(ViewState.VALUE, "禾"); break;
                case 2: entity.putData(ViewState.VALUE, "田"); break;
                case 3: entity.putData(ViewState.VALUE, "苗"); break;
                case 4: entity.putData(ViewState.VALUE, "土"); break;
                case 5: entity.putData(ViewState.VALUE, "米"); break;
            }
        }

        getEntity("rank").setVisible(false);

        // 每个字分两轮出现，两轮的禾苗数量合计为6
        wordQueue = new ArrayList<>();
        // Example: if randomInt gives 4 for 禾, the queue gets 禾 with 4 seedlings and 禾 with 2;
        // twelve entries result before shuffling.
        for (String character : CHARACTERS) {
            int randomCount = RandomUtil.randomInt(2, 4, true);
            wordQueue.add(new WordEntry(character, randomCount));
            wordQueue.add(new WordEntry(character, 6 - randomCount));
        }
        ListUtils.shuffle(wordQueue);

        answerCounts = new HashMap<>();
        for (String character : CHARACTERS) {
            answerCounts.put(character, 0);
        }

        firstTry = true;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // 游戏状态
        addStates();

        playMusic("bgm");
    }


    private class OpeningState extends JadeStage {
        @Override
        public void enter() {
            // Loops the scene idle, slides the progress bar up from 200 below its place over 0.5,
            // and finishes when the opening voice ends.
            scene.playSequence("idle_1", "idle_2", "idle_3", "idle_4", "idle_5").loop();

            playSound("come_up_6");

            progress.setVisible(true);
            Tween.from(progress, EntityAccessor.Y, 0.5f).target(progress.getY() - 200f).start(getTweenManager());

            playVoice("v_opening").onComplete(() -> {
               finish();
            });
        }
    }


    private class ProgressState extends JadeStage {

        private SequenceBuilder builder;

        /**
         * Runs one round as spawn, come-up, answer and exit, then either ends the stage or calls
         * itself again; twelve queue entries give twelve rounds.
         */
        private void playSequence() {
            builder = new SequenceBuilder()
                    .append(new SpawnState())
                    .append(new ComeUpState())
                    .append(new AnswerState())
                    .append(new ExitState())
                    .addCallback(() -> {

                        // The timer callback has already finished this stage, so nothing more is
                        // done.
                        if (timeUp) {
                            return;
                        }
                        firstTry = false;
                        if (wordQueue.size() == 0) {
                            // Stops the timer so its callback cannot fire after the stage has
                            // finished.
                            progressTween.kill();

                            disableInput();
                            finish();
                        } else {
                            playSequence();
                        }
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {

            progress.getTrackEntryByName("effect");
            progress.addAnimation("idle").setLoop(true);
            // 计时结束时直接进入下一状态
            progressTween = progress.tweenProgress(1f, 60f)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // timeUp keeps the running round's callback from continuing; the stage
                        // finishes here even while a round is in progress.
                        timeUp = true;
                        progress.stopSpine("idle");
                        playSound("reach_progress");
                        GameContext.game.onTimeUp();
                        disableInput();
                        finish();
                    });

            playSequence();
        }
    }


    private class SpawnState extends JadeStage {
        @Override
        public void enter() {

            // The instruction voice plays only in the first round.
            if (firstTry) {
                playVoice("v_1");
            }

            // The queue shrinks by one per round and is empty after the twelfth.
            WordEntry currentWord = wordQueue.remove(0);

            hand.setAttachmentTexture("att_word", asset.getTextureRegion("word_" + currentWord.word), true);
            hand.getTrackEntryByName("in");

            EntityList<SpriteEntity> list = new EntityList<>();

            // One seedling per count, tagged with the round's character and basket position i, and
            // anchored to hand bone pos_select_(i+1) so it moves with the basket.
            for (int i = 0; i < currentWord.count; i++) {

                SpriteEntity child = new SpriteEntity(asset.getTextureRegion("seedling_2"));
                child.setZOrder(Z_ORDER_7);
                child.putData(ViewState.VALUE, currentWord.word);
                child.putData(ViewState.INDEX, i);

                BoneAnchor anchor = new BoneAnchor(hand.getBone("pos_select_" + (i + 1)), 232);
                child.replaceAttachment(anchor);
                child.putData(BONE_LINK_NAME, anchor);

                addEntity(child);
                list.add(child);
            }
            hand.setFrames(hand.createLayer("basket_seedling1", Z_ORDER_7));
            // The seedling list lives on hand; AnswerState reads it and applyAnswer removes
            // planted seedlings from it.
            hand.putData(ViewState.VALUE, list);

            finish();
        }
    }


    private class ComeUpState extends JadeStage {
        @Override
        public void enter() {

            playSound("come_up_15");
            // Plays the basket entering, then loops idle; the stage finishes through runWhenDone.
            hand.playSequence(new String[]{"in"}).addLoopedAnimation("idle").runWhenDone(() -> finish());
        }
    }


    class AnswerState extends JadeStage {

        /**
         * Exposed so AnswerDragListener can reach the world's slots, selected field and playSound.
         */
        final Book20FinishWorld world = Book20FinishWorld.this;

        @Override
        public void enter() {
            EntityList<SpriteEntity> list = (EntityList<SpriteEntity>) hand.getData(ViewState.VALUE);
            // The AnswerDragListener argument is created once, so a single instance is shared by
            // every seedling of the round; each also gets a DragListener.
            list.each((EntityOperation<SpriteEntity, AnswerDragListener>) Entity::addTouchListener, new AnswerDragListener(this));
            list.each((EntityOperation<SpriteEntity, DragListener>) Entity::addTouchListener, new DragListener());

            // Once Book20FinishCondition holds, the stage finishes, after the v_1_finish voice in
            // the first round only.
            runWhen(
                    new Book20FinishCondition(this),
                    () -> {
                       runLater(() -> {
                            if (firstTry) {
                                playVoice("v_1_finish").onComplete(() -> finish());
                            } else {
                                finish();
                            }
                        });
                    }
            );
        }

        /**
         * True when every seedling of the round has been planted; wrong answers leave the seedling
         * in the list.
         */
        public boolean isAnswerListEmpty() {
            return ((EntityList) hand.getData(ViewState.VALUE)).size() == 0;
        }

        void wrongAnswer(SpriteEntity entity) {
            int i = 0;
            playVoice(firstTry ? "v_1_wrong" : RandomUtil.pick(new String[]{"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));

            // 左右摇晃，幅度逐渐减小，最后回到原角度
            float rotation = entity.getRotation();
            // With start angle r the shake goes r-18, r+13.5, r-9, r+4.5, then back to r, taking
            // 0.125+0.25*3+0.125 = 1.0; starting from 0, the loop body runs once.
            Timeline timeline = Timeline.createSequence();
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.125f).target(rotation - 18f).ease(Easings.SINE_OUT));
            float right = rotation + 18f;
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(right - 4.5f).ease(Easings.SINE_IN_OUT));
            while (i < 1.0f) {
                i++;
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(rotation - (18f - i * 4.5f * 2f)).ease(Easings.SINE_IN_OUT));
                timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.25f).target(right - (i * 2 + 1) * 4.5f).ease(Easings.SINE_IN_OUT));
            }
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, 0.125f).target(rotation).ease(Easings.SINE_IN));

            // 从当前位置移回箩筐中的位置
            Bone bone = hand.getBone("pos_select_" + ((Integer) entity.getData(ViewState.INDEX) + 1));
            Vector2 start = entity.getPosition();
            FloatObject ratio = new FloatObject(0f);
            // Linear interpolation: position = start + (bone - start) * value, with value tweened
            // 0 to 1; cpy() keeps add from changing start itself.
            ratio.setListener(value -> entity.setPosition(start.cpy().add(new Vector2(bone.getWorldX(), bone.getWorldY()).sub(start).scl(value))));

            // Order: wrong sound, shake, return sound, glide back, then restore enabled state,
            // layer 7 and the stored BoneAnchor that onDown removed.
            new SequenceBuilder()
                    .add(Audio.create("wrong_answer_3"))
                    .add(timeline)
                    .add(Audio.create("touch_down_6"))
                    .add(Tween.to(ratio, ProgressAccessor.PROGRESS, 0.5f).target(1f))
                    .append(() -> {
                        entity.setEnabled(true);
                        entity.setZOrder(Z_ORDER_7);
                        entity.replaceAttachment((Anchor) entity.getData(BONE_LINK_NAME));
                    })
                    .start(getActionManager());
        }

        void applyAnswer(PolygonEntity rootEntity, SpriteEntity child) {

            // Slots 1 to 3 use layers 1 to 3, and slots 4 to 6 share layer 4, all below the hand
            // at 6.
            switch ((Integer) rootEntity.getData(ViewState.INDEX) + 1) {
                case 1:
                    child.setZOrder(Z_ORDER_1);
                    break;
                case 2:
                    child.setZOrder(Z_ORDER_2);
                    break;
                case 3:
                    child.setZOrder(3);
                    break;
                case 4: case 5: case 6:
                    child.setZOrder(4);
                    break;
            }
            score += 1;
            playVoice((String) child.getData(ViewState.VALUE));

            // Picks bone answer_<slot>_<n>, n being one more than this character's planted count;
            // the first 禾 goes to answer_2_1, the next to answer_2_2. The count is read before
            // being incremented below.
            Bone boneEntity = scene.findBone("answer_" + ((Integer) rootEntity.getData(ViewState.INDEX) + 1) + "_" + (answerCounts.get(child.getData(ViewState.VALUE)) + 1));
            // The seedling shrinks to 0.58 and moves to 100 below the bone, then rises onto it in
            // 0.2 and is swapped to seedling_1 at full scale.
            Vector2 start = new Vector2(boneEntity.getWorldX(), boneEntity.getWorldY()).add(0, -100);

            new SequenceBuilder()
                    .add(Tween.to(child, EntityAccessor.SCALE, 0.5f).target(0.58f))
                    .add(Tween.to(child, EntityAccessor.ANCHOR_CENTER, 0.5f).target(start.x, start.y))
                    .add(Audio.create("plant"))
                    .add(Tween.to(child, EntityAccessor.ANCHOR_CENTER, 0.2f).target(boneEntity.getWorldX(), boneEntity.getWorldY()))
                    .append(() -> {
                        child.setScale(1f);
                        child.setRegion(asset.getTextureRegion("seedling_1"));
                    })
                    .start(getActionManager());

            // Count and list update at once, not after the animation, so isAnswerListEmpty sees
            // the change immediately.
            answerCounts.put((String) child.getData(ViewState.VALUE), answerCounts.get(child.getData(ViewState.VALUE)) + 1);
            ((EntityList) hand.getData(ViewState.VALUE)).remove(child);
        }
    }

    private class ExitState extends JadeStage {
        @Override
        public void enter() {
            // Plays the basket leaving and finishes when that animation completes.
            hand.getSpineByName("out").onComplete(() -> finish());
        }
    }



    private class VictoryState extends JadeStage {
        @Override
        public void enter() {
            // Any correct planting counts as success for the closing voice.
            if (score > 0) {
                playVoice("v_finish").onComplete(() -> {
                    finish();
                });
            } else {
                playVoice("v_finish_fail").onComplete(() -> {
                    finish();
                });
            }
            // 正在拖动的禾苗放回箩筐
            if (selected != null) {
                Bone bone = hand.getBone("pos_select_" + ((Integer) selected.getData(ViewState.INDEX) + 1));
                // Glides the sprite back to its basket bone, then restores what onDown changed:
                // enabled state, layer 7 and the BoneAnchor.
                Tween.to(selected, EntityAccessor.ANCHOR_CENTER, 0.5f)
                        .target(bone.getWorldX(), bone.getWorldY())
                        .setCallback((tweenEvent, tweenSource) -> {
                            selected.setEnabled(true);
                            selected.setZOrder(Z_ORDER_7);
                            selected.replaceAttachment((Anchor) selected.getData(BONE_LINK_NAME));
                        }).setCallbackTriggers(TweenCallback.COMPLETE)
                        .start(getTweenManager());
            }
        }
    }


    private class CelebrateState extends JadeStage {
        @Override
        public void enter() {

            // A full-view rectangle on the top layer, faded from alpha 0 to 0.6 over 0.75, dims
            // the scene behind the celebration.
            RectangleEntity cover = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            cover.setZOrder(Integer.MAX_VALUE);
            cover.setAlpha(0f);
            addEntity(cover);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(cover, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playSound("celebrate_1");

            // The stage ends when the ribbon's effect animation completes.
            ribbon.getSpineByName("effect").onComplete(() -> {
                finish();
            });
        }
    }


    private class RankState extends JadeStage {
        @Override
        public void enter() {

            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);

            // Finishes one delay unit after the rank sound ends.
            playSound("rank_1").onComplete(() -> {
                runDelayed(() -> finish(), 1f);
            });

            // 分数逐步滚动显示到最终得分
            String rankName = rankForScore(score);
            // Example: score 10 gives rank_c and 70 steps spaced 1/30 apart; step i shows
            // 10*(i+1)/70 by integer division, e.g. 5 at i = 34, and the last shows exactly 10.
            int targetScore = scoreForRank(rankName);
            for (int i = 0; i < targetScore; i++) {
                final int displayScore = score * (i + 1) / targetScore;
                runDelayed(() -> {
                    // Splits the value into thousands, hundreds, tens and units, each shown as a
                    // number_N attachment; 10 shows 0, 0, 1, 0.
                    rank.setAttachment("score_1000", "number_" + (displayScore / 1000 % 10));
                    rank.setAttachment("score_100", "number_" + (displayScore / 100 % 10));
                    rank.setAttachment("score_10", "number_" + (displayScore / 10 % 10));
                    rank.setAttachment("score_1", "number_" + (displayScore % 10));
                }, (i + 1) / 30f);
            }

            rank.getTrackEntryByName("number_2");
            rank.getSpineByName(rankName).onComplete(() -> rank.getSpineByName("idle").loop());
        }

        private String rankForScore(int score) {
            // Buckets of three, 0-2 as F up to 15-17 as A; 18 or more is S.
            if (score >= 0 && score <= 2) return "rank_f";
            if (score >= 3 && score <= 5) return "rank_e";
            if (score >= 6 && score <= 8) return "rank_d";
            if (score >= 9 && score <= 11) return "rank_c";
            if (score >= 12 && score <= 14) return "rank_b";
            if (score >= 15 && score <= 17) return "rank_a";
            return "rank_s";
        }

        private int scoreForRank(String rank) {
            // Rolling steps per rank; any other name, here only rank_f, gives 40.
            switch (rank) {
                case "rank_s":
                    return 100;
                case "rank_a":
                    return 90;
                case "rank_b":
                    return 80;
                case "rank_c":
                    return 70;
                case "rank_d":
                    return 60;
                case "rank_e":
                    return 50;
                default:
                    return 40;
            }
        }
    }


    /**
     * One round: the character shown on the basket and how many seedlings it holds.
     */
    private static class WordEntry {

        private String word;
        private int count;

        private WordEntry(String word, int count) {
            this.word = word;
            this.count = count;
        }
    }

}
