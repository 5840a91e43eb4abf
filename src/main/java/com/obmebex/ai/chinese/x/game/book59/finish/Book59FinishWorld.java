/*
 * Runs the closing catch game and its ending: round after round, six sites appear and the player
 * taps the one matching the target shown on the monster's gripper screen, until a progress tween
 * runs out. After that come a result voice, a ribbon effect and an animated rank. Stages are
 * queued once the entities are ready, and each ends by calling finish(). ProgressStep repeatedly
 * builds a sequence of SetupStep, AppearStep, SiteTouchStep and CatchCleanupStep, and
 * SpineEntityFilter resolves each tap. These share the sites list, the offsets and end positions
 * read from bones, the progress tween, round and score.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;

import com.esotericsoftware.spine.Bone;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Book59FinishWorld extends BaseFinishWorld<Book59FinishGame, Book59FinishAsset> {
    /**
     * The order here sets the rotation of round types through categoryCycle: animal, shape, word,
     * then back to animal.
     */
    private static final String[] CATEGORIES = {"animal", "shape", "word"};
    private static final String[] ANIMALS = {"cat", "elephant", "mouse", "panda", "pig", "rabbit"};
    private static final String[] SHAPES = {"shape1", "shape2", "shape3", "shape4", "shape5", "shape6"};
    /**
     * Word rounds take their target from WORD_CHARS_A and five distractors from WORD_CHARS_B. The
     * two arrays share no character, so exactly one word site is flagged as the answer.
     */
    private static final String[] WORD_CHARS_A = {"熊", "扇", "各", "种", "猜"};
    private static final String[] WORD_CHARS_B = {"什", "摆", "汪", "盖", "胖", "脚", "角", "造", "错", "龙"};
    /**
     * ANIMALS and SHAPES each hold six keys, as many as there are sites. SITE_COUNT / 2 = 3 splits
     * the sites into two mask groups.
     */
    private static final int SITE_COUNT = 6;
    /**
     * endPositions gets 2 * 9 - 1 = 17 slots: nine read from bones and eight midpoints between
     * them.
     */
    private static final int END_POSITION_COUNT = 9;
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_THREE = 3;

    /**
     * Values are used both as the "screen_" texture name for the gripper screen and as the voice
     * played on a right catch. SpineEntityFilter checks the key sets to tell animal and shape
     * values from word characters.
     */
    static final Map<String, String> ANIMAL_NAMES = new HashMap<>();
    static final Map<String, String> SHAPE_COLORS = new HashMap<>();
    static {
        ANIMAL_NAMES.put("cat", "小猫");
        ANIMAL_NAMES.put("elephant", "小象");
        ANIMAL_NAMES.put("mouse", "小老鼠");
        ANIMAL_NAMES.put("panda", "熊猫");
        ANIMAL_NAMES.put("pig", "小猪");
        ANIMAL_NAMES.put("rabbit", "小兔子");

        SHAPE_COLORS.put("shape1", "红色");
        SHAPE_COLORS.put("shape2", "蓝色");
        SHAPE_COLORS.put("shape3", "绿色");
        SHAPE_COLORS.put("shape4", "黄色");
        SHAPE_COLORS.put("shape5", "黑色");
        SHAPE_COLORS.put("shape6", "白色");
    }

    SpineAnimationEntity monster;
    EntityList<SpineAnimationEntity> sites;
    private Vector2[] siteOffsets;
    Vector2[] endPositions;
    private CyclicList<String> categoryCycle;
    private CyclicList<String> animalCycle;
    private CyclicList<String> shapeCycle;
    private CyclicList<String> wordCycle;
    /**
     * SpineEntityFilter tweens these two bones to carry the gripper to a site and back.
     */
    Bone gripperX;
    Bone gripperY;
    /**
     * round starts at 0 and grows by one per finished round; round 0 gets the first-round voices.
     * score counts right catches, is capped at 999, and picks both the end position and the rank.
     */
    int round;
    int score;
    /**
     * The progress tween, paused during setup and while a tap resolves, so only the time in which
     * the player can choose moves the game toward its end.
     */
    Tween tween;

    public Book59FinishWorld(Book59FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        monster = (SpineAnimationEntity) getEntity("monster");

        monster.setFrames(monster.buildZOrderFrames(new String[] {"layer_end", "layer_gripper_back", "layer_gripper_front"}, new int[] { 1, 2, 3, 4 }));

        monster.getTrackEntryByName("in");
        // The gripper screen starts transparent, and AppearStep fades it in each round.
        monster.getSlot("gripper_word").getColor().a = 0;

        // Kept hidden until RankStep shows it above everything else.
        getEntity("rank").setVisible(false);

        gripperX = monster.getBone("gripper_x");
        gripperY = monster.getBone("gripper_y");

        siteOffsets = new Vector2[SITE_COUNT];
        for (int i = 0; i < SITE_COUNT; i++) {
            // Site positions are read once from the site_1..site_6 bone world positions, and every
            // round reuses them.
            siteOffsets[i] = new Vector2(monster.getBone("site_" + (i + 1)).getWorldX(), monster.getBone("site_" + (i + 1)).getWorldY());
        }

        endPositions = new Vector2[END_POSITION_COUNT * 2 - 1];
        for (int i = 0; i < END_POSITION_COUNT; i++) {
            endPositions[i] = new Vector2(monster.getBone("end_pos_" + (i + 1)).getWorldX(), monster.getBone("end_pos_" + (i + 1)).getWorldY());
        }

        // midpoints between neighbouring end positions follow the end positions themselves
        for (int i = 0; i < END_POSITION_COUNT - 1; i++) {
            Bone left = monster.getBone("end_pos_" + (i + 1));
            Bone right = monster.getBone("end_pos_" + (i + 2));
            // Slot END_POSITION_COUNT + i lies halfway in X between end_pos_(i+1) and
            // end_pos_(i+2) and takes the left bone's Y. For example, slot 9 sits between
            // end_pos_1 and end_pos_2.
            endPositions[END_POSITION_COUNT + i] = new Vector2((left.getWorldX() + right.getWorldX()) / 2, left.getWorldY());
        }

        sites = new EntityList<>();

        // Each cycle is given its own copy of the constant array rather than the shared static
        // one.
        categoryCycle = new CyclicList<>(Arrays.copyOf(CATEGORIES, CATEGORIES.length));
        animalCycle = new CyclicList<>(Arrays.copyOf(ANIMALS, ANIMALS.length));
        shapeCycle = new CyclicList<>(Arrays.copyOf(SHAPES, SHAPES.length));
        wordCycle = new CyclicList<>(Arrays.copyOf(WORD_CHARS_A, WORD_CHARS_A.length));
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

        // Stages are queued only now, because the steps look up entities and bones set up earlier.
        queueSteps();
        playMusic("bgm");
    }

    @Override
    public synchronized void update(final float delta) {
        super.update(delta);
    }

    private void queueSteps() {
        // These run in this order: opening, the timed rounds, the result voice, the ribbon and the
        // rank.
        setStages(new OpeningStep(), new ProgressStep(), new FinishResultStep(), new RibbonStep(), new RankStep());
    }

    private class OpeningStep extends JadeStage {
        @Override
        public void enter() {
            playVoice("v_opening");
            playSound("transition_in");
            // The opening ends when the monster's "in" animation completes, not when the voice
            // ends.
            monster.getSpineByName("in").onComplete(() -> finish());
        }
    }

    private class RankStep extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);

            // The stage ends one second after the rank_1 sound completes, whether or not the
            // count-up has finished.
            playSound("rank_1").onComplete(() -> scheduleAction(() -> finish(), 1f));

            String rankName = rankOf(score);

            // scoreOf gives the number of count-up frames, one every 1/30 s, each showing score *
            // (i + 1) / frames with integer division. For example, score 5 gives rank_b and 80
            // frames over about 2.7 s; the first frame shows 0 and the last shows 5.
            int scoreDisplay = scoreOf(rankName);
            for (int i = 0; i < scoreDisplay; i++) {
                int currentScore = score * (i + 1) / scoreDisplay;
                scheduleAction(() -> {
                    // Each of the four digit slots takes its digit by dividing by 1000, 100, 10 or
                    // 1 and taking the remainder mod 10.
                    rank.setAttachment("score_1000", "number_" + (currentScore / 1000) % 10);
                    rank.setAttachment("score_100", "number_" +  (currentScore / 100) % 10);
                    rank.setAttachment("score_10", "number_" + (currentScore / 10) % 10);
                    rank.setAttachment("score_1", "number_" + currentScore % 10);
                }, (i + 1) / 30f);
            }

            rank.getTrackEntryByName("number_2");

            // Once the rank's own animation completes, the idle animation loops.
            rank.getSpineByName(rankName).onComplete(() -> rank.getSpineByName("idle").loop());
        }

        /**
         * Returns the count-up frame count for a rank name. rank_f and any other unlisted name
         * fall through to 40.
         */
        private int scoreOf(String rankName) {
            switch (rankName) {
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

        /**
         * Maps 0 to rank_f, 1 to rank_e, 2 to rank_d, 3 to rank_c, 4–5 to rank_b, 6–7 to rank_a,
         * and 8 or more to rank_s.
         */
        private String rankOf(int score) {
            if (score == 0) {
                return "rank_f";
            } else if (score == VALUE_ONE) {
                return "rank_e";
            } else if (score == VALUE_TWO) {
                return "rank_d";
            } else if (score == VALUE_THREE) {
                return "rank_c";
            } else if (score >= 4 && score <= 5) {
                return "rank_b";
            } else if (score >= 6 && score <= 7) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }

    private class RibbonStep extends JadeStage {
        @Override
        public void enter() {
            // A rectangle covering the whole view fades from alpha 0 to 0.6 at the top z order,
            // dimming the game under the ribbon.
            RectangleEntity overlay = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            overlay.setZOrder(Integer.MAX_VALUE);
            overlay.setAlpha(0);
            addEntity(overlay);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(overlay, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());
            playSound("celebrate_1");
            ribbon.getSpineByName("effect").onComplete(() -> finish());
        }
    }

    private class FinishResultStep extends JadeStage {
        @Override
        public void enter() {
            // With no catches, only the fail voice plays. From 1 to 50, v_finish is followed by
            // the voice named by the score's digits, such as "12". Above 50, a general voice
            // plays.
            if (score == 0) {
                playVoice("v_finish_fail").onComplete(() -> finish());
                return;
            }

            if (score <= 50) {
                playVoiceWith("v_finish", new PlaybackAudio[] {asset.getVoice(String.valueOf(score), new PlaybackAudio[0])}).onComplete(() -> finish());
            } else {
                playVoice("v_finish_more").onComplete(() -> finish());
            }
        }
    }

    private class ProgressStep extends JadeStage {
        private SequenceBuilder sequence;

        @Override
        public void enter() {
            // The progress animation plays on track 1. When the tween over that track fires its
            // callback, the whole round loop ends.
            monster.setAnimation(1, "progress");
            tween = monster.tweenTrack(1, 1, 40).setCallback((type, source) -> {
                playSound("reach_progress");

                // A running round is stopped and any touch in progress is cancelled, so no round
                // step or tap can go on after time is up.
                if (sequence != null && sequence.isRunning()) {
                    sequence.stop();
                    sequence.stop(getActionManager());
                }

                GameContext.inputController.cancelTouch();

                disableInput();
                finish();
            });

            buildSequence();
        }

        private void buildSequence() {
            // Each round runs setup, appearance, waiting for a right tap, then cleanup. The
            // callback then starts the next round.
            sequence = new SequenceBuilder()
                .append(new SetupStep())
                .append(new AppearStep())
                .append(new SiteTouchStep())
                .append(new CatchCleanupStep())
                .addCallback(() -> {
                    // Once the progress callback has finished this stage, no new round is built.
                    if (isFinished()) {
                        return;
                    }

                    round += 1;

                    buildSequence();
                })
                .start(getActionManager());
        }
    }

    private class SetupStep extends JadeStage {
        @Override
        public void enter() {
            // The progress timer holds while the next round is prepared.
            tween.pause();

            // Clears the previous round's leftover sites. The caught answer was already taken out
            // of the list by CatchCleanupStep, so it stays on screen.
            removeEntityList(sites);
            sites.clear();

            String category = categoryCycle.next();
            String target;
            String[] names;

            switch (category) {
                case "animal":
                default:
                    target = animalCycle.next();
                    // The shuffle places the target at a random site index. ANIMALS has six keys
                    // for six sites.
                    names = ArrayUtils.shuffle(ArrayUtils.sampleWith(Arrays.copyOf(ANIMALS, ANIMALS.length), SITE_COUNT, new String[] {target}));
                    for (int i = 0; i < SITE_COUNT; i++) {
                        SpineAnimationEntity site = new SpineAnimationEntity(asset.getSpine("site_" + names[i]));
                        addEntity(site);
                        sites.add(site);
                    }
                    monster.setAttachmentTexture("gripper_word", asset.getTextureRegion("screen_" + ANIMAL_NAMES.get(target)), true);
                    break;
                case "shape":
                    target = shapeCycle.next();
                    // Same as the animal case, with shape keys and their SHAPE_COLORS texture.
                    names = ArrayUtils.shuffle(ArrayUtils.sampleWith(Arrays.copyOf(SHAPES, SHAPES.length), SITE_COUNT, new String[] {target}));
                    for (int i = 0; i < SITE_COUNT; i++) {
                        SpineAnimationEntity site = new SpineAnimationEntity(asset.getSpine("site_" + names[i]));
                        addEntity(site);
                        sites.add(site);
                    }
                    monster.setAttachmentTexture("gripper_word", asset.getTextureRegion("screen_" + SHAPE_COLORS.get(target)), true);
                    break;
                case "word":
                    target = wordCycle.next();
                    // Five distractors from WORD_CHARS_B plus the target, shuffled into six site
                    // labels.
                    names = ArrayUtils.shuffle(ArrayUtils.concat(new String[][] {ArrayUtils.sample(WORD_CHARS_B, 5), {target}}));
                    // One background shape, chosen from shape1 to shape5, is shared by all six
                    // word sites.
                    String shape = RandomUtil.pick(Arrays.copyOfRange(SHAPES, 0, 5));
                    for (int i = 0; i < SITE_COUNT; i++) {
                        SpineAnimationEntity site = new SpineAnimationEntity(asset.getSpine("site_" + shape));
                        site.setAttachmentTexture("word", asset.getTextureRegion("word_" + names[i]), true);
                        addEntity(site);
                        sites.add(site);
                    }
                    monster.setAttachmentTexture("gripper_word", asset.getTextureRegion("screen_" + target), true);
                    break;
            }

            sites.visit((site, i) -> {
                site.setZOrder(3);
                site.setPosition(siteOffsets[i]);
                site.putData(ViewState.INDEX, i);
                site.putData(ViewState.VALUE, names[i]);
                // FLAG marks the answer site. SpineEntityFilter and CatchCleanupStep both read it.
                site.putData(ViewState.FLAG, names[i].equals(target));
                // Indices 0–2 get site1_mask and indices 3–5 get site4_mask.
                site.setAttachment("site_mask", i < SITE_COUNT / 2 ? "site1_mask" : "site4_mask");
                site.getTrackEntryByName("in");
            });

            if (round == 0) {
                // The instruction voice plays only in the first round.
                playVoiceWith("v_1", new PlaybackAudio[0]);
            }

            // All setup here is immediate, so the step finishes at once.
            finish();
        }
    }

    private class AppearStep extends JadeStage {
        @Override
        public void enter() {
            playSound("appear_2");

            scheduleAction(() -> playSound("pop_up"), 0.53333336f);

            sites.each(SpineAnimationEntity::getSpineByName, "in");

            // Fades the gripper screen back in, since a right catch faded it out.
            Tween.to(monster.getSlot("gripper_word"), SkeletonAccessor.ALPHA, 0.5f).target(1).start(getTweenManager());

            // The step ends after about 1.07 s, leaving time for the sites' "in" animation.
            scheduleAction(() -> finish(), 1.0666667f);
        }
    }

    class SiteTouchStep extends JadeStage {
        private SiteTouchStep() {}

        @Override
        public void enter() {
            // Time runs again and taps are accepted only from here on.
            tween.resume();
            enableInput();

            // Each site gets two listeners: a sound on touch down, and tap handling. This step is
            // finished only by SpineEntityFilter after a right catch.
            sites.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(final SpineAnimationEntity site, float x, float y) {
                    playSound("touch_down_13");
                }
            });

            sites.each(Entity::addTouchListener, new SpineEntityFilter(Book59FinishWorld.this, this));
        }
    }

    class CatchCleanupStep extends JadeStage {
        private CatchCleanupStep() {}

        @Override
        public void enter() {
            // The flagged site is still in sites here, because only wrong sites are removed during
            // SiteTouchStep.
            SpineAnimationEntity answer = sites.find(site -> site.<Boolean>getData(ViewState.FLAG));

            answer.stop();
            // Taking the answer out of sites keeps it out of the scale-out below and out of the
            // next round's removeEntityList, so it stays where it was carried.
            sites.remove(answer);

            answer.setAttachment("site_mask", (String) null);

            Tween.to(answer.getBone("site_control"), 102, 0.2F).target(0).start(getTweenManager());

            // The remaining sites shrink to zero over 0.2 s, and the step finishes at the same
            // moment.
            sites.each(site -> {
                Tween.to(site, EntityAccessor.SCALE, 0.2F).target(0).start(getTweenManager());
            });

            scheduleAction(() -> finish(), 0.2f);
        }
    }
}
