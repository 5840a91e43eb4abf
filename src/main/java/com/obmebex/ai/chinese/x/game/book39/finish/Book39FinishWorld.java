/*
 * Runs a timed word-matching finish game in which three snails wait below a board of six word
 * tiles: three copies of the round's answer and three look-alike distractors. The player drags
 * each answer onto a free snail. Once entities are ready, four stages run in order. The first
 * repeats a six-task round sequence until the shared timer tween completes, then stops the round,
 * disables input and moves on to the word fly-off, ribbon and rank stages. Snail FLAG data is
 * shared state across tasks: true means the snail holds a word or is away, false means it waits or
 * failed. correctCount builds up across rounds and picks the final rank.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ObjectList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.Action;
import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.action.timed.RepeatAction;
import app.download2.GameContext;
import app.tween.accessors.EntityAccessor;
import app.tween.accessors.ProgressAccessor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Book39FinishWorld extends BaseFinishWorld<Book39FinishGame, Book39FinishAsset> {

    /**
     * Maps each answer character in wordPool to the three distractors dealt beside it;
     * SetupWordsTask looks the answer up here, so every wordPool entry needs a key.
     */
    private static final Map<String, String[]> confusables = new HashMap<>();

    /**
     * Left in right-to-left order after setup; package-visible so WordTouchListener can test drops
     * against them.
     */
    EntityList<SpineAnimationEntity> snails;
    /**
     * Word tile under the finger, set on touch down and cleared on touch up by WordTouchListener;
     * WordFlyTask sends it back to its slot if the game ends mid-drag.
     */
    SpriteEntity draggedEntity;

    /**
     * Game clock, paused while a round is set up or scored and resumed only in WordMatchTask, so
     * only matching time counts; its completion ends the round loop.
     */
    private Tween timerTween;
    private SpineAnimationEntity questionEntity;
    /**
     * Zero-based round index; round 0 gets the first-time voice lines, later rounds a random pick.
     */
    private int round;
    /**
     * Correct drops summed over all rounds; RankScoreTask turns it into a rank.
     */
    private int correctCount;
    private CyclicList<String> wordPicker;
    /**
     * Tiles still on the board; each correct drop removes one, so the count falls from six to
     * three once every answer copy is placed.
     */
    private EntityList<SpriteEntity> wordEntities;

    private static final String[] wordPool = new String [] {
            "诉", "现", "路", "告", "色", "猩", "停",
    };

    static {
        confusables.put("诉", new String[] {"迟", "饭", "千" });
        confusables.put("现", new String[] {"球", "见", "玩" });
        confusables.put("路", new String[] {"多", "捉", "跳" });
        confusables.put("告", new String[] {"口", "同", "问" });
        confusables.put("色", new String[] {"冬", "鱼", "兔" });
        confusables.put("猩", new String[] {"狗", "猫", "猴" });
        confusables.put("停", new String[] {"做", "他", "你" });
    }

    public Book39FinishWorld(Book39FinishAsset asset) {
        super(asset);
    }

    private void setupStages() {
        // MainFlowTask runs rounds until the clock completes and calls nextStage; each later stage
        // advances when its own sound or animation ends.
        setStages(new MainFlowTask(), new WordFlyTask(), new RibbonTask(), new RankScoreTask());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        SpineAnimationEntity fgGround = (SpineAnimationEntity) getEntity("scene_fg");
        fgGround.playSequence(new String[] {"idle_1", "idle_2"}).loop();

        questionEntity = (SpineAnimationEntity) getEntity("question");
        questionEntity.getTrackEntryByName("in");

        snails = new EntityList<>();
        for (int i = 0; i < 3; ++i) {
            SpineAnimationEntity snail = new SpineAnimationEntity(asset.getSpine("snail"));
            snail.setPosition( getEntity("position_" + (i + 1)).getPosition() );
            // Collision tests use the snail's bb_collision_bound shape, fetched each time the
            // supplier runs, so it follows the animation.
            snail.setShapeSupplier(() -> snail.getEntity("bb_collision_bound").getShape());
            // Short 0.2 s blends between the animations the tasks switch among, so state changes
            // do not snap.
            snail.setMix("run", "wait", 0.2f);
            snail.setMix("wait", "right", 0.2f);
            snail.setMix("wait", "wrong", 0.2f);
            snail.setMix("wait", "fail_start", 0.2f);
            snail.setMix("fail_idle", "fail_end", 0.2f);
            addEntity(snail);
            snails.add(snail);
        }
        // snails start one screen width to the left of their positions
        snails.sortWith(DirectionComparator.TOP_TO_BOTTOM).visit((snail, index) -> {
            // Sorted top to bottom first, so a snail lower on screen gets a higher z-order.
            snail.setZOrder(index);
            // Home position kept so SetupWordsTask can put the snail back off screen each round.
            snail.putData(ViewState.ORG_POSITION, snail.getPosition());
            // FLAG starts true so the first FailSnailTask treats every snail as away and runs it
            // in from the left.
            snail.putData(ViewState.FLAG, true);
            snail.setX( snail.getX() - getWidth() );
        });
        // Re-sorted right to left; this order sets the stagger in execute, which snail find
        // returns first on a drop, and which one is last().
        snails.sortWith(DirectionComparator.RIGHT_TO_LEFT);

        SpineAnimationEntity ranks = (SpineAnimationEntity) getEntity("rank");
        ranks.setVisible(false);

        wordEntities = new EntityList<>();
        wordPicker = new CyclicList<>(Arrays.copyOf(wordPool, wordPool.length));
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
        setupStages();
        playMusic("bgm");
    }


    /**
     * Shows the rank board on top, counts its score up, plays the rank animation and then loops
     * idle, and advances one second after the rank sound ends.
     */
    private class RankScoreTask extends JadeStage {

        @Override
        public void enter() {
            SpineAnimationEntity ranks = (SpineAnimationEntity) getEntity("rank");
            ranks.setZOrder(Integer.MAX_VALUE);
            ranks.setVisible(true);

            playSound("rank_1").onComplete(() -> runDelayed(Book39FinishWorld.this::nextStage, 1f));

            // Example: 7 correct answers gives rank_d and so 60 steps, a two-second count-up.
            String rankString = rankForScore(correctCount);
            int finalScore = scoreForRank(rankString);
            // count the shown number up to the number of correct answers, one step per frame at 30 fps
            for (int i = 0; i < finalScore; ++i) {
                // Integer division makes the value climb from 0 to exactly correctCount on the
                // last step: with 7 correct and 60 steps, i = 8 shows 7*9/60 = 1 and i = 59 shows
                // 7.
                int value = correctCount * (i + 1) / finalScore;
                runDelayed(() -> {
                    // Each slot gets one decimal digit, so a value of 7 shows number_0, number_0,
                    // number_0 and number_7.
                    ranks.setAttachment("score_1000", "number_" + value / 1000 % 10 );
                    ranks.setAttachment("score_100", "number_" + value / 100 % 10 );
                    ranks.setAttachment("score_10", "number_" + value / 10 % 10 );
                    ranks.setAttachment("score_1", "number_" + value / 1 % 10 );
                }, (float)(i + 1) / 30f);
            }

            ranks.getTrackEntryByName("number_2");
            ranks.getSpineByName(rankString).onComplete(() -> ranks.getSpineByName("idle").loop());
        }

        /**
         * Step count of the count-up per rank, 40 to 100; any other name falls back to 40.
         */
        private int scoreForRank(String rankString) {
            switch (rankString) {
                case "rank_f": return 40;
                case "rank_e": return 50;
                case "rank_d": return 60;
                case "rank_c": return 70;
                case "rank_b": return 80;
                case "rank_a": return 90;
                case "rank_s": return 100;
            }

            return 40;
        }

        /**
         * Buckets of three correct answers, 0-2 for rank_f up to 15-17 for rank_a; 18 or more, or
         * any value outside the listed ranges, gives rank_s.
         */
        private String rankForScore(int correctCount) {
            if (correctCount >= 0 && correctCount <= 2) {
                return "rank_f";
            } else if (correctCount >= 3 && correctCount <= 5) {
                return "rank_e";
            } else if (correctCount >= 6 && correctCount <= 8) {
                return "rank_d";
            } else if (correctCount >= 9 && correctCount <= 11) {
                return "rank_c";
            } else if (correctCount >= 12 && correctCount <= 14) {
                return "rank_b";
            } else if (correctCount >= 15 && correctCount <= 17) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }
    }

    private class RibbonTask extends JadeStage {

        @Override
        public void enter() {
            // Full-screen rectangle on top of everything, faded from clear to 0.6 alpha over 0.75
            // s to dim the scene behind the ribbon.
            RectangleEntity scrollBlockSuck = new RectangleEntity(0, 0, getWidth(), getHeight());
            scrollBlockSuck.setZOrder(Integer.MAX_VALUE);
            scrollBlockSuck.setAlpha(0f);
            addEntity(scrollBlockSuck);
            Tween.to(scrollBlockSuck, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);
            playSound("celebrate_1");
            // The stage advances when the ribbon's effect animation ends, not when the sound does.
            ribbon.getSpineByName("effect").onComplete(() -> Book39FinishWorld.this.nextStage());
        }
    }

    private class WordFlyTask extends JadeStage {

        @Override
        public void enter() {
            // The stage advances when the finish voice ends, whether or not the snails are done
            // running.
            playVoice("v_finish").onComplete(() -> Book39FinishWorld.this.nextStage());

            // Slides the board out and runs every snail one screen width to the right over 4 s,
            // staggered by 0.4 s.
            Runnable completeTask = () -> {
                questionEntity.getSpineByName("out");
                playSound("snail_move");
                snails.execute(snail -> {
                    snail.playAnimation("run", true);
                    Tween.to(snail, EntityAccessor.X, 4f)
                            .target( snail.getX() + getWidth() )
                            .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                            .start(getTweenManager());
                }, .4f);
            };

            if (draggedEntity != null) {
                // return the word still held by the player to its slot first
                final Bone bone = (Bone) draggedEntity.getData(ViewState.ASSOCIATE);
                final Vector2 pos = draggedEntity.getCenterPosition();
                final float rotation = draggedEntity.getRotation();
                FloatObject proxy = new FloatObject(0);
                proxy.setListener((p) -> {
                    // Linear blend from where the tile was let go toward the slot bone's current
                    // world position: with pos (100, 0) and bone (200, 0), p = 0.5 puts the centre
                    // at (150, 0); reading the bone on every update tracks a moving bone.
                    draggedEntity.setCenter( pos.cpy().add( new Vector2(bone.getWorldX(), bone.getWorldY()).sub(pos).scl(p) ) );
                    draggedEntity.setRotation(rotation + (bone.getWorldRotationX() - rotation) * p);
                });
                Tween.to(proxy, ProgressAccessor.PROGRESS, 1f/3f).target(1f).setCallback((tweenEvent, tweenSource) -> {
                    draggedEntity.setAnchorEnabled(true);
                    draggedEntity.setZOrder(0);
                    // Re-anchored to its slot bone on arrival so it follows the board again; only
                    // then do the snails leave.
                    draggedEntity.replaceAttachment(new BoneAnchor(bone, 232));
                    completeTask.run();
                }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
            } else {
                completeTask.run();
            }
        }
    }

    /**
     * Plays the board's out animation and ends the round's last task when it finishes.
     */
    private class BoardOutTask extends JadeStage {

        @Override
        public void enter() {
            playSound("word_board_2");
            questionEntity.getSpineByName("out").onComplete(() -> {
                finish();
            });
        }
    }

    /**
     * Scores one round: snails holding a word run off to the right, the rest play their fail
     * animation, and the voice line says whether all three were filled.
     */
    class ResultTask extends JadeStage {

        private ResultTask() {}

        @Override
        public void enter() {
            questionEntity.playOverlay("state_go");

            // FLAG true here means the snail got a word this round, since FailSnailTask cleared it
            // on every snail that ran in.
            EntityList<SpineAnimationEntity> collidedSnails = (EntityList)snails.filter( Book39FinishWorld::isCollisionFlagTrue );
            EntityList<SpineAnimationEntity> noCollisionSnails = (EntityList)snails.filter( Book39FinishWorld::isCollisionFlagFalse );

            // Time-up sound when any snail is still empty.
            if (noCollisionSnails.size() > 0) {
                playSound("time_up");
            } else {
                playSound("light");
            }
            noCollisionSnails.each(snail -> {
                snail.getSpineByName("fail_start").onComplete(() -> {
                    snail.playAnimation("fail_idle", true);
                });
            });

            if (collidedSnails.size() != 0) {
                playSound("snail_move");
                collidedSnails.execute(snail -> {
                    snail.playAnimation("run", true);
                    Tween.to(snail, EntityAccessor.X, 4f)
                            .target( snail.getX() + Book39FinishWorld.this.getWidth() )
                            .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                // The task ends when the snail that is last in right-to-left
                                // order, the last one started under the stagger, finishes its run.
                                if (snail == collidedSnails.last()) {
                                    runLater(() -> finish());
                                }
                            })
                            .start(getTweenManager());
                }, .4f);
            } else {
                // With no filled snail nothing runs, so the task ends through runLater straight
                // away.
                runLater(() -> finish());
            }

            // Only a full row of three counts as a right round for the voice line.
            if (collidedSnails.size() == 3) {
                Book39FinishWorld.this.playVoice(round == 0 ? "v_1_right" : RandomUtil.pick(new String[] {"v_next_right_1", "v_next_right_2", "v_next_right_3"}) );
            } else {
                Book39FinishWorld.this.playVoice(round == 0 ? "v_1_wrong" : RandomUtil.pick(new String[] {"v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"}));
            }
        }
    }

    /**
     * Matching phase of a round: the clock runs and tiles can be dragged, until all three answers
     * are placed or nine seconds pass.
     */
    class WordMatchTask extends JadeStage {
        /**
         * Exposed so WordTouchListener can reach the world's snails and draggedEntity.
         */
        final Book39FinishWorld world = Book39FinishWorld.this;

        private RepeatAction timeoutTimer;
        private ConditionalAction dragHandler;
        private RepeatAction countdownTimer;

        private WordMatchTask() {}

        @Override
        public void enter() {
            // The only phase in which the game clock runs.
            timerTween.resume();

            // Each tile gets both the matching handler and a plain drag handler.
            wordEntities.each(Entity::addTouchListener, new WordTouchListener(this));
            wordEntities.each(Entity::addTouchListener, new DragListener() );

            // Counts the board's number down from the 9 that SetupWordsTask set, redrawing it in
            // the 0 slot on each tick.
            countdownTimer = scheduleTimed(() -> {
                questionEntity.putData(ViewState.VALUE, (int)questionEntity.getData(ViewState.VALUE) - 1);
                questionEntity.setAttachment("0", String.valueOf((Object) questionEntity.getData(ViewState.VALUE)));
            }, 1f, 1f, 8);
            // Time-out after 9 s: stops the board-full watcher, sends back any tile still in the
            // hand, locks the tiles and ends the phase.
            timeoutTimer = runDelayed(() -> {
                timerTween.pause();

                dragHandler.cancel();

                // a word still being dragged sits at z-order 10
                SpriteEntity free = wordEntities.find(word -> word.getZOrder() == 10);
                if (free != null) {
                    GameContext.inputController.cancelTouch();
                    // A null snail returns the tile without the wrong sound or animation.
                    onWrongMatch(null, free);
                }
                wordEntities.forEach(e -> e.setEnabled(false));
                finish();
            }, 9f);
            // When the board is full, both timers are cancelled so neither the countdown nor the
            // timeout fires later, and the phase ends 1.5 s on, after the last tile's 1/3 s fly.
            dragHandler = runWhen(this::isBoardFull, () -> {
                timerTween.pause();

                countdownTimer.cancel();
                timeoutTimer.cancel();

                wordEntities.forEach(e -> e.setEnabled(false));
                runDelayed(() -> finish(), 1.5f);
            });
        }

        /**
         * Six tiles start on the board and each correct drop removes one, so three left means all
         * answer copies are placed; wrong tiles go back and stay counted.
         */
        public boolean isBoardFull() {
            return wordEntities.size() == 3;
        }

        /**
         * Called when an answer tile lands on a free snail. The snail's FLAG is set at once so no
         * other tile can land on it, then the tile flies to its bone_word bone over 1/3 s the way
         * a returning tile does.
         */
        final void onCorrectMatch(SpineAnimationEntity snail, SpriteEntity word) {
            ++correctCount;

            // The tile's VALUE holds its character, which serves as the voice name.
            playVoice((String)word.getData(ViewState.VALUE));

            wordEntities.remove(word);

            snail.putData(ViewState.FLAG, true);

            final Bone bone = snail.getBone("bone_word");
            final Vector2 pos = word.getCenterPosition();
            final float rotation = word.getRotation();
            FloatObject proxy = new FloatObject(0);
            proxy.setListener((p) -> {
                word.setCenter( pos.cpy().add( new Vector2(bone.getWorldX(), bone.getWorldY()).sub(pos).scl(p) ) );
                word.setRotation(rotation + (bone.getWorldRotationX() - rotation) * p);
            });
            Tween.to(proxy, ProgressAccessor.PROGRESS, 1f/3f).target(1f).setCallback((tweenEvent, tweenSource) -> {
                // Taking the snail's z-order and anchoring to its bone makes the tile ride along
                // when the snail runs off.
                word.setZOrder(snail.getZOrder());
                word.replaceAttachment(new BoneAnchor(bone, 232, 100));

                // Stored so SetupWordsTask can remove the carried tile next round.
                snail.putData(ViewState.ATTACHMENT, word);

                playSound("sfx_right");
                snail.getSpineByName("right").onComplete(() -> snail.playAnimation("wait", true));
            }).start(getTweenManager());
        }

        /**
         * Sends a tile back to its own slot, the bone stored under ASSOCIATE, and re-enables its
         * anchor; with a snail, it also plays the wrong sound and animation.
         */
        void onWrongMatch(SpineAnimationEntity snail, SpriteEntity word) {
            final Bone bone = (Bone) word.getData(ViewState.ASSOCIATE);
            final Vector2 pos = word.getCenterPosition();
            final float rotation = word.getRotation();
            FloatObject proxy = new FloatObject(0);
            proxy.setListener((p) -> {
                word.setCenter( pos.cpy().add( new Vector2(bone.getWorldX(), bone.getWorldY()).sub(pos).scl(p) ) );
                word.setRotation(rotation + (bone.getWorldRotationX() - rotation) * p);
            });
            Tween.to(proxy, ProgressAccessor.PROGRESS, 1f/3f).target(1f).setCallback((tweenEvent, tweenSource) -> {
                word.setAnchorEnabled(true);
                word.setZOrder(0);
                word.replaceAttachment(new BoneAnchor(bone, 232));
            }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

            if (snail != null) {
                playSound("touch_down_4");
                snail.getSpineByName("wrong").onComplete(() -> snail.playAnimation("wait", true));
            }
        }
    }

    /**
     * Brings snails back for a new round: those away (FLAG true) run in over 4 s from one screen
     * width left and have FLAG cleared, while those that failed last round play fail_end and
     * return to wait.
     */
    class FailSnailTask extends JadeStage {

        private FailSnailTask() {}

        @Override
        public void enter() {
            EntityList<SpineAnimationEntity> openedSnails = (EntityList)snails.filter( Book39FinishWorld::isCollisionFlagTrue );
            EntityList<SpineAnimationEntity> closedSnails = (EntityList)snails.filter( Book39FinishWorld::isCollisionFlagFalse );
            if (openedSnails.size() != 0) {
                playSound("snail_move");
                openedSnails.execute(snail -> {
                    snail.playAnimation("run", true);
                    Tween.to(snail, EntityAccessor.X, 4f)
                            .target( snail.getX() + Book39FinishWorld.this.getWidth() )
                            .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                            .setCallback((tweenEvent, tweenSource) -> {
                                snail.playAnimation("wait", true);
                                // Clearing FLAG marks the snail free for the coming matching
                                // phase.
                                snail.putData(ViewState.FLAG, false);
                                if (snail == openedSnails.last()) {
                                    // The task ends when the last snail in list order arrives.
                                    finish();
                                }
                                closedSnails.each(closedSnail -> {
                                    closedSnail.getSpineByName("fail_end").onComplete(() -> {
                                        closedSnail.playAnimation("wait", true);
                                    });
                                });
                            })
                            .start(getTweenManager());
                }, .4f);
            } else {
                // With no snail to bring in, empty snails recover after 2 s, and the task ends
                // when the last one's fail_end completes.
                runDelayed(() -> {
                    closedSnails.each(closedSnail -> {
                        closedSnail.getSpineByName("fail_end").onComplete(() -> {
                            closedSnail.playAnimation("wait", true);
                            if (closedSnail == closedSnails.last()) {
                                finish();
                            }
                        });
                    });
                }, 2f);
            }
        }
    }

    /**
     * Slides the board in, then loops its idle animation and ends.
     */
    private class IntroTask extends JadeStage {

        @Override
        public void enter() {
            playSound("come_up_11");
            questionEntity.getSpineByName("in").onComplete(() -> {
                questionEntity.playAnimation("idle", true);
                finish();
            });
            questionEntity.playOverlay("state_stop");
        }
    }

    /**
     * Prepares a round and ends at once: clears old tiles, deals new ones, resets the countdown
     * and queues the prompt voice.
     */
    class SetupWordsTask extends JadeStage {

        private SetupWordsTask() {}

        @Override
        public void enter() {
            timerTween.pause();

            // Clear board

            removeEntityList(wordEntities);
            // Emptying the list makes isBoardFull count only the new tiles.
            wordEntities.clear();

            // Clear words carried by snails
            removeEntityList( snails.map( (SpineAnimationEntity e) -> (Entity)e.getData(ViewState.ATTACHMENT)) );

            // Setup new board

            String answerWord = wordPicker.next();
            String[] matches = confusables.get(answerWord);

            // Three answer copies plus three distractors make six tiles, shuffled into slots
            // select_pos_1 to select_pos_6.
            String[] words = ArrayUtils.shuffle( ArrayUtils.concat(new String[][] {
                    {answerWord, answerWord, answerWord},
                    matches,
            }) );
            for (int c = 0; c < words.length; ++c) {
                final String word = words[c];

                Bone bone = questionEntity.getBone("select_pos_" + (c + 1));

                SpriteEntity wordEntity = new SpriteEntity(asset.getTextureRegion("word_" + word));
                // Anchoring to the slot bone makes the tile move with the board's animations.
                wordEntity.replaceAttachment(new BoneAnchor(bone, 232));
                wordEntity.putData(ViewState.VALUE, word);
                // FLAG marks answer copies; WordTouchListener uses it to judge a drop right or
                // wrong.
                wordEntity.putData(ViewState.FLAG, word.equals(answerWord));
                // The slot bone is kept so a wrong or dropped tile can fly back to it.
                wordEntity.putData(ViewState.ASSOCIATE, bone);
                addEntity(wordEntity);

                wordEntities.add(wordEntity);
            }

            questionEntity.getTrackEntryByName("in");

            // Reset countdown

            questionEntity.putData(ViewState.VALUE, 9);
            // Shows the reset value 9 in the board's 0 slot.
            questionEntity.setAttachment("0", String.valueOf( (Object) questionEntity.getData(ViewState.VALUE) ) );

            // snails that left the screen wait one screen width to the left again
            snails.filter( Book39FinishWorld::isCollisionFlagTrue ).visit(snail -> {
                snail.setX(((Vector2)snail.getData(ViewState.ORG_POSITION)).x - getWidth());
            });

            // Round 0 gets the first prompt and later rounds a random one; the answer's own voice
            // follows it.
            playNamedEffects(round == 0 ? "v_1" : RandomUtil.pick(new String[] {"v_next_1", "v_next_2", "v_next_3"}),
                    Book39FinishWorld.this.asset.getVoice(answerWord));

            // Ends right after queuing the voice; IntroTask comes next.
            finish();
        }
    }

    /**
     * Unboxes the snail's FLAG, which onBeforeInit sets for each snail.
     */
    private static boolean isCollisionFlagTrue(SpineAnimationEntity entity) {
        return (boolean) entity.getData(ViewState.FLAG);
    }

    private static boolean isCollisionFlagFalse(SpineAnimationEntity entity) {
        return !isCollisionFlagTrue(entity);
    }

    /**
     * First stage: after the opening voice, starts the game clock and runs rounds back to back
     * until the clock completes.
     */
    private class MainFlowTask extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_opening").onComplete(() -> {
                SpineAnimationEntity timer = (SpineAnimationEntity) getEntity("timer");
                timer.getTrackEntryByName("effect");
                timer.playOverlay("idle").loop();
                // On completion mid-round, the running sequence is cancelled, every repeating and
                // conditional action (countdown, timeout and board-full watcher among them) is
                // stopped so none fires afterwards, touches and input are shut off, and the world
                // moves to WordFlyTask.
                timerTween = timer.tweenTime(1.0f, 40.0f).setCallback((tweenEvent, tweenSource) -> {
                    timer.stopSpine("idle");

                    if (sequence != null && sequence.isRunning()) {
                        sequence.cancel();
                        sequence.stop(getActionManager());
                    }
                    new ObjectList<>(findActions(RepeatAction.class)).each(Action::stop, getActionManager());
                    new ObjectList<>(findActions(ConditionalAction.class)).each(Action::stop, getActionManager());

                    GameContext.inputController.cancelTouch();

                    disableInput();
                    Book39FinishWorld.this.nextStage();
                }).setCallbackTriggers(TweenCallback.COMPLETE);

                playRound();
            });
        }

        /**
         * Current round's task sequence, kept so the clock's completion can cancel it.
         */
        private SequenceBuilder sequence;

        /**
         * Tasks run in this order each round; when the sequence completes, the next round starts
         * with round incremented unless the world is finished.
         */
        private void playRound() {
            sequence = new SequenceBuilder()
                    .add(new SetupWordsTask())
                    .add(new IntroTask())
                    .add(new FailSnailTask())
                    .add(new WordMatchTask())
                    .add(new ResultTask())
                    .add(new BoardOutTask())
                    .onComplete(() -> {
                        if (isFinished()) {
                            return;
                        }

                        ++round;
                        playRound();
                    })
                    .start(getActionManager());
        }
    }
}
