/*
 * Runs the monkey finish game through three stages: an opening, a RoundStage that repeats rounds,
 * and a result. Each round stores the asked character in the monkey's VALUE and the branch it
 * stands on in its ATTACHMENT, and the static branch tests compare branches against those two
 * values. Taps are only taken after the question voice ends, and the first accepted tap clears
 * every branch's listeners, so one jump is handled at a time. A right branch becomes the monkey's
 * new stand and advances roundIndex, while a wrong one costs a power. finish() runs when
 * roundIndex reaches ROUND_COUNT or powerLeft reaches zero, and ResultStage tells these two apart
 * by roundIndex.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.effect.motion.BaseTouchHandler;

/**
 * Monkey game: each round two branches with characters swing down; the child taps the branch with
 * the asked character and the monkey jumps onto it. A wrong branch breaks and costs one of the five
 * powers. Reaching the last branch lets the monkey jump to the banana; losing every power ends the
 * game.
 */
public class Book49FinishWorld extends BaseFinishWorld<Book49FinishGame, Book49FinishAsset> {

    /** Characters that have a voice, so they can be asked. */
    static final String[] ANSWERS = {"样", "难", "游", "可", "力", "泳", "啊"};
    /** Characters only shown on the other branch. */
    static final String[] OTHERS = {"桃", "鸡", "浇", "豆", "关", "没", "呢"};
    /**
     * Rounds to win; ResultStage shows the banana only when roundIndex equals this.
     */
    static final int ROUND_COUNT = 5;
    /**
     * There must be entities named power_1 up to power_5 in the scene.
     */
    static final int POWER_COUNT = 5;

    private SpineAnimationEntity monkey;
    private final EntityList<SpineAnimationEntity> powers = new EntityList<>();
    /**
     * Holds the current round's two branches; jumpTo removes entries from it as branches are
     * chosen or broken.
     */
    private final EntityList<SpineAnimationEntity> branches = new EntityList<>();
    /**
     * The branch the monkey stands on; it starts as the scene's "start" entity and becomes each
     * right branch in turn.
     */
    private SpineAnimationEntity currentBranch;
    private CyclicList<String> answerPool;
    private String answer;
    private int roundIndex;
    private int powerLeft;
    /**
     * This is set false after the first miss and never reset, so only the first miss in the whole
     * game gives a second try.
     */
    private boolean firstWrong = true;

    public Book49FinishWorld(Book49FinishAsset asset) {
        super(asset);
    }

    /** A flag a stage raises to let the waiting condition go on. */
    static class Flag {
        /**
         * Once raised, the flag never goes back down; startRound makes a new Flag for each round.
         */
        private boolean set;

        void set() {
            set = true;
        }

        boolean isSet() {
            return set;
        }
    }

    /** The branch shows the character the monkey has to reach. */
    static boolean matchesEntity(SpineAnimationEntity monkey, SpineAnimationEntity branch) {
        // The monkey's VALUE holds the round's answer, put there by startRound.
        return branch.getData(ViewState.VALUE).equals(monkey.getData(ViewState.VALUE));
    }

    /** The branch is still hanging in the scene and can be tapped. */
    static boolean isEntityInState(SpineAnimationEntity monkey, SpineAnimationEntity branch) {
        // A broken branch is disabled, and the branch in ATTACHMENT is the one the monkey stands
        // on; neither can be taken.
        return branch.isEnabled() && branch != monkey.getData(ViewState.ATTACHMENT);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        monkey = (SpineAnimationEntity) getEntity("monkey");
        // The monkey is drawn above the branches at z 2 and the finish platform at z 3.
        monkey.setZOrder(5);
        currentBranch = (SpineAnimationEntity) getEntity("start");
        for (int i = 1; i <= POWER_COUNT; i++) {
            powers.add((SpineAnimationEntity) getEntity("power_" + i));
        }
        powerLeft = POWER_COUNT;
        // Shuffles a copy of ANSWERS, so the static array keeps its order.
        answerPool = new CyclicList<>(RandomUtil.shuffle(ANSWERS.clone()));
        getEntity("ribbon").setVisible(false);
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        playMusic("bgm");
        setStages(new OpeningStage(), new RoundStage(), new ResultStage());
    }

    private class OpeningStage extends JadeStage {
        @Override
        public void enter() {
            playSound("monkey_in");
            monkey.getSpineByName("in").onComplete(() -> monkey.getSpineByName("idle").loop());
            playVoice("v_opening").onComplete(() -> nextStage());
        }
    }

    /** Runs the rounds one after the other until the last branch is reached or power runs out. */
    private class RoundStage extends JadeStage {

        @Override
        public void enter() {
            startRound();
        }

        private void startRound() {
            answer = answerPool.next();
            monkey.putData(ViewState.VALUE, answer);
            monkey.putData(ViewState.ATTACHMENT, currentBranch);
            String other = RandomUtil.pick(OTHERS);
            // The answer goes to whichever slot this picks; the other slot gets a character from
            // OTHERS. The two arrays share no character, so only that one branch matches.
            int rightSlot = RandomUtil.randomInt(0, 2);
            branches.clear();
            playSound("select_in");
            for (int i = 0; i < 2; i++) {
                SpineAnimationEntity branch = new SpineAnimationEntity(asset.getSpine("question"));
                String word = i == rightSlot ? answer : other;
                branch.putData(ViewState.VALUE, word);
                branch.setAttachmentTexture("word", asset.getTextureRegion("word_" + word), true);
                // The branches hang at 55% and 80% of the view width and 75% of its height; on a
                // 1280-wide view that is x 704 and x 1024.
                branch.setPosition(getViewWidthPx() * (0.55f + 0.25f * i), getViewHeightPx() * 0.75f);
                branch.setZOrder(2);
                addEntity(branch);
                branches.add(branch);
                branch.getSpineByName("in").onComplete(() -> branch.getSpineByName("shake").loop());
            }
            Flag asked = new Flag();
            // The first round asks with v_1 and later rounds use one of three v_next voices;
            // either way it is followed by the answer's own voice.
            playVoiceWith(roundIndex == 0 ? "v_1" : RandomUtil.pick(new String[]{"v_next_1", "v_next_2", "v_next_3"}),
                    asset.getVoice(answer)).onComplete(asked::set);
            // Listening starts only after the voice finishes and raises the flag, so a tap during
            // the question is ignored.
            runWhen(new WorldFlagCondition(asked), () -> listenBranches(true));
        }

        /** Lets the child tap a branch; with check set only a branch still hanging is taken. */
        private void listenBranches(boolean check) {
            for (SpineAnimationEntity branch : branches) {
                branch.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                    @Override
                    public void onDown(SpineAnimationEntity entity, float x, float y) {
                        // With check false any tap is taken; this is safe because the broken
                        // branch has already left branches before listenBranches(false) runs.
                        if (!check || new EntityStateCondition(monkey).test(entity)) {
                            playSound("touch_down_1");
                            // Clears every branch's listener, not only the tapped one, so a second
                            // tap cannot start another jump.
                            for (SpineAnimationEntity b : branches) {
                                b.clearTouchListeners();
                            }
                            jumpTo(entity);
                        }
                    }
                });
            }
        }

        private void jumpTo(SpineAnimationEntity branch) {
            playSound("monkey_jump");
            // The monkey moves to the tapped branch straight away, whatever the outcome.
            monkey.setPosition(branch.getX(), branch.getY());
            if (new EntityMatchCondition(monkey).test(branch)) {
                playSound("monkey_right");
                playVoice(answer);
                branch.getSpineByName("right").onComplete(() -> {
                    playSound("spin_3");
                    currentBranch.getSpineByName("out");
                    currentBranch = branch;
                    // Taking the new stand out of branches first makes the next line remove only
                    // the branch left behind.
                    branches.remove(branch);
                    removeEntities(branches.toArray(new SpineAnimationEntity[0]));
                    roundIndex++;
                    // The fifth right jump ends play; any earlier one starts the next round.
                    if (roundIndex == ROUND_COUNT) {
                        finish();
                    } else {
                        startRound();
                    }
                });
            } else {
                playSound("monkey_wrong");
                playVoiceWith("v_1_wrong", asset.getVoice(answer));
                branch.setEnabled(false);
                // The decrement comes first, so with 5 powers the first miss hides index 4
                // (power_5), and the powers go out from the last one back.
                powerLeft--;
                powers.get(powerLeft).getSpineByName("out");
                monkey.getSpineByName("wrong").onComplete(() -> {
                    removeEntity(branch);
                    branches.remove(branch);
                    // After the "wrong" animation the monkey returns to the branch it stood on.
                    monkey.setPosition(currentBranch.getX(), currentBranch.getY());
                    monkey.getSpineByName("idle").loop();
                    // Losing the last power ends the game even on the first miss.
                    if (powerLeft == 0) {
                        finish();
                    } else if (firstWrong) {
                        // after the first miss the child tries the branch left hanging
                        firstWrong = false;
                        listenBranches(false);
                    } else {
                        // From the second miss on, the remaining branch is removed and a fresh
                        // pair swings in with a new answer.
                        removeEntities(branches.toArray(new SpineAnimationEntity[0]));
                        startRound();
                    }
                });
            }
        }
    }

    private class ResultStage extends JadeStage {
        @Override
        public void enter() {
            // roundIndex reaches ROUND_COUNT only through five right jumps, so any other value
            // means the powers ran out.
            if (roundIndex == ROUND_COUNT) {
                // the platform with the banana, past the last branch
                SpineAnimationEntity finishEntity = new SpineAnimationEntity(asset.getSpine("finish"));
                // The banana platform sits at 85% of the view width and 60% of its height, and the
                // monkey is placed on it.
                finishEntity.setPosition(getViewWidthPx() * 0.85f, getViewHeightPx() * 0.6f);
                finishEntity.setZOrder(3);
                addEntity(finishEntity);
                playSound("monkey_success");
                finishEntity.getSpineByName("in");
                monkey.setPosition(finishEntity.getX(), finishEntity.getY());
                monkey.getSpineByName("success").onComplete(() -> {
                    SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
                    ribbon.setZOrder(Integer.MAX_VALUE);
                    ribbon.setVisible(true);
                    playSound("celebrate_1");
                    ribbon.getSpineByName("effect");
                    // Play moves on after the v_finish voice, not when the ribbon animation ends.
                    playVoice("v_finish").onComplete(() -> nextStage());
                });
            } else {
                playVoice("v_finish_fail").onComplete(() -> nextStage());
            }
        }
    }
}
