/*
 * Runs the finish round of a word game: a timed progress bar runs while the player taps sunlights
 * floating over six sunflowers, and each round deals one right word, three wrong ones and two
 * blank slots onto them. Five stages run in fixed order: opening animation, timed play, a finish
 * voice, a ribbon celebration and the rank screen. Each stage ends by calling nextStage. The
 * sunlights and sunflowers lists are index-aligned, so tapping sunlight i animates sunflower i.
 * The shared field rightCount is counted up during play and later chooses the finish voice, the
 * rank and the shown score.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import e.f.c.a.spine.SpineAnimationAction;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class Book4FinishWorld
                extends BaseFinishWorld<Book4FinishGame, Book4FinishAsset> {

    /**
     * Passed as the second argument of tweenProgress in ProgressTask, so it sets how long the
     * timed play stage lasts.
     */
    private static final float PROGRESS_MAX = 60f;
    private static final int SUNFLOWER_COUNT = 6;

    /**
     * Marks a dealt slot that gets no texture and is skipped when a round's sunlights are shown
     * and enabled.
     */
    private static final String EMPTY_TAG = "empty";

    /**
     * Keys for data stored on each sunlight: the tag it was dealt this round, its starting
     * position, and the round's word used for the voice played on a right tap.
     */
    private static final String KEY_TAG = "view_state_key_tag";
    private static final String KEY_ORIGIN_POSITION = "view_state_key_origin_position";
    private static final String KEY_WORD = "view_state_key_word";

    /**
     * Matched with contains against the dealt tag, which has the form word_right_1 or
     * word_wrong_n.
     */
    private static final String TAG_RIGHT = "right";
    private static final String TAG_WRONG = "wrong";

    private static final int WORD_COUNT = 10;

    private SpineAnimationEntity sceneFg;
    private SpineAnimationEntity progressBar;
    private SpineAnimationEntity counter;
    private EntityList<SpineAnimationEntity> sunflowers;
    /**
     * Filled in onBeforeInit with one sunlight per sunflower, in the same order.
     */
    private EntityList<SpineAnimationEntity> sunlights = new EntityList<SpineAnimationEntity>();

    /**
     * Yields one word per call to next() in prepareWords, in shuffled cyclic order, so rounds
     * never run out of words. EMPTY_WORDS is static, so it is already set here even though it is
     * declared below.
     */
    private CyclicList<String> cWords = RandomUtil.shuffleCycle(EMPTY_WORDS);
    private static final String[] EMPTY_WORDS = {"", "", "", "", ""};

    /**
     * Increased once per right tap; it drives the counter digit, the finish voice and the rank.
     */
    private int rightCount;
    /**
     * Set when the progress tween completes; after that a right tap no longer deals a new round.
     */
    private boolean progressReached;

    public Book4FinishWorld(final Book4FinishAsset gameAsset) {
        super(gameAsset);
    }

    /**
     * The order here is the play order, because each stage hands over to the next by calling
     * nextStage.
     */
    private void setupStages() {
        setStages(new OpeningTask(),
          new ProgressTask(),
          new FinishVoiceTask(),
          new RibbonCelebrateTask(),
          new RankScoreTask());
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
        // The rank panel stays hidden until RankScoreTask shows it.
        getEntity("rank").setVisible(false);

        progressBar = (SpineAnimationEntity) getEntity("progress_bar");

        counter = (SpineAnimationEntity) getEntity("count");
        // Sunflowers start hidden and are revealed one by one in OpeningTask.
        sunflowers = findEntities("sunflower_", 1, SUNFLOWER_COUNT);
        sunflowers.execute(t -> {
            t.setVisible(false);
            t.addTouchListener(new IdleSceneAction(this));
        }, 0);

        // Each sunlight is placed at marker sunlight_pos_N (N is 1-based). Its start position is
        // stored so each round can put it back after a right tap has flown it to the counter.
        for (int i = 0; i < SUNFLOWER_COUNT; i++) {
            final SpineAnimationEntity sunlight = new SpineAnimationEntity(asset.getSpine("sunlight"));
            sunlight.setPosition(getEntity("sunlight_pos_" + (i + 1)).getPosition());
            sunlight.putData(KEY_ORIGIN_POSITION, sunlight.getPosition().cpy());
            addEntity(sunlight);
            sunlights.add(sunlight);
            sunlight.setVisible(false);

            sunlight.addTouchListener(new TapHandler<SpineAnimationEntity>() {
                @Override
                public void onTap(final SpineAnimationEntity entity) {
                    // The sunflower under a sunlight shares its index in the aligned lists.
                    final SpineAnimationEntity sunflower = sunflowers.get(sunlights.indexOf(entity));

                    SequenceBuilder sequence = new SequenceBuilder();

                    String tag = (String) sunlight.getData(KEY_TAG);

                    // Disabling the tapped sunlight is the first step, so repeat taps while the
                    // sequence runs do nothing. On a wrong tap the other sunlights stay enabled,
                    // so the player can try again.
                    sequence.append(new Runnable() {
                        @Override
                        public void run() {
                            entity.setEnabled(false);
                        }
                    });

                    // Right tap: voice the word, fly the sunlight into the counter, update the
                    // count, clear the rest, then deal the next round.
                    if (tag.contains(TAG_RIGHT)) {
                        rightCount++;

                        sequence.append(Audio.voice((String) entity.getData(KEY_WORD)));
                        sequence.addNow(new Runnable() {
                            @Override
                            public void run() {
                                playEffect(RandomUtil.pick("touch_down_right",
                                  "touch_down_right_1", "touch_down_right_2", "touch_down_right_3"));
                            }
                        });
                        sequence.append(entity.getSpineByName("idle_right"));

                        sequence.addNow(new Runnable() {
                            @Override
                            public void run() {
                            	sunflower.playSequence(new String[]{}).addLoopedAnimation("idle");
                            }
                        });

                        // the sunlight flies into the counter while shrinking away
                        sequence.append(new Runnable() {
                            @Override
                            public void run() {
                                // The target is the world position of the counter's bone2. Both
                                // axes and the scale use the same 0.35 duration, so the sunlight
                                // shrinks to nothing as it arrives.
                                entity.tweenTo200(counter.getBone("bone2").getWorldX(), 0.35f).ease(Easings.LINEAR);
                                entity.tweenTo204(counter.getBone("bone2").getWorldY(), 0.35f).ease(
                                        Easings.QUAD_OUT);
                                entity.scaleTo(0, 0.35f);
                            }
                        });

                        // Waits out the 0.35 tweens started above before the coin sound and the
                        // count change.
                        sequence.append(0.35f);

                        sequence.append(new Runnable() {
                            @Override
                            public void run() {
                                playEffect("coin");
                                // Shows the new total as an attachment name; for example, the
                                // third right tap shows number_3.
                                counter.setAttachment("number", "number_" + rightCount);
                            }
                        });

                        sequence.append(new Runnable() {
                            @Override
                            public void run() {
                                // Every sunlight is disabled to end the round. Wrong ones still
                                // enabled, meaning the ones the player never tapped, play their
                                // wrong animation as the right answer is revealed.
                                sunlights.execute((t, i, j) -> {
                                    if (((String) t.getData(KEY_TAG)).contains(TAG_WRONG) && t.isEnabled()) {
                                        t.getSpineByName("wrong");
                                    }
                                    t.setEnabled(false);
                                }, 0);
                            }
                        });

                        // Waits for the wrong animation. Its duration is read from the first
                        // sunlight because all sunlights are built from the same sunlight spine.
                        sequence.append(sunlights.get(0).getAnimation("wrong").getDuration());

                        sequence.append(0.5f);

                        sequence.append(new Runnable() {
                            @Override
                            public void run() {
                                // Deals the next round only while the progress bar is still
                                // running.
                                if (progressReached == false) {
                                    prepareWords(false);
                                }
                            }
                        });
                    } else {
                        // Wrong tap: sound, a random wrong voice, and the wrong animation. The
                        // sunflower replays idle and the tapped sunlight stays disabled.
                        sequence.addNow(new Runnable() {
                            @Override
                            public void run() {
                                playEffect("touch_down_wrong");
                            }
                        });

                        sequence.addNow(new Runnable() {
                            @Override
                            public void run() {
                                playVoice(RandomUtil.pick("v_wrong_1", "v_wrong_2", "v_wrong_3"));
                            }
                        });

                        sequence.addNow(new Runnable() {
                            @Override
                            public void run() {
                                entity.playSequence(new String[]{TAG_WRONG});
                                sunflower.playSequence(new String[]{}).addLoopedAnimation("idle");
                            }
                        });
                    }
                    sequence.start(getActionManager());
                }
            });
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        // Loops a randomly chosen idle animation on the foreground for the whole scene.
        sceneFg.playRandom("idle_1", "idle_2", "idle_3", "idle_4").loop();
        playMusic("");
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // Stages are built only here, after entities are ready, because they use the entities
        // looked up in onBeforeInit.
        setupStages();
    }

    /**
     * Deals one right word, three wrong ones and two empty slots onto the sunlights.
     */
    private void prepareWords(final boolean firstRound) {
        // Advances the cyclic word list, so each call starts a new round with the next word.
        final String word = cWords.next();

        List<String> list = new ArrayList<String>();
        // Six entries, one per sunlight. The loop below reads list.get(i) for each index, so this
        // count must match SUNFLOWER_COUNT.
        list.add(word + "_right_1");
        list.add(word + "_wrong_1");
        list.add(word + "_wrong_2");
        list.add(word + "_wrong_3");
        list.add(EMPTY_TAG);
        list.add(EMPTY_TAG);
        // Shuffling puts the right word in a random slot each round.
        ListUtils.shuffle(list);

        sunlights.execute((t, i, j) -> {

                String s = list.get(i);

                // Clears the last round's animations. Empty slots get no new texture.
                t.stopAndClear();
                if (s.equals(EMPTY_TAG) == false) {
                    t.setAttachmentTexture("", "", asset.getTextureRegion(s), true);
                }

                // Every slot, empty or not, gets its tag and the round's word, which the tap
                // handler reads back.
                t.putData(KEY_TAG, s);
                t.putData(KEY_WORD, word);
        }, 0);

        SequenceBuilder sequence = new SequenceBuilder();

        sequence.addNow(new Runnable() {
            @Override
            public void run() {
                // Later rounds pick one of three v_next prompts to play along with the word's
                // voice. The first round passes a different first argument.
                playVoiceWith(firstRound ? "" : RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"), new PlaybackAudio[] { asset.getVoice(word) });
                playEffect("sunshine_word");

                for (int i = 0; i < sunlights.size(); i++) {
                    final SpineAnimationEntity entity = sunlights.get(i);
                    final SpineAnimationEntity entity1 = sunflowers.get(i);

                    // Empty slots are neither shown nor enabled this round.
                    if (((String) entity.getData(KEY_TAG)).equals(EMPTY_TAG)) {
                        continue;
                    }

                    // Each sunlight appears after its own random delay of up to one second. Scale
                    // and position are reset to undo a previous fly-away.
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            entity.setVisible(true);
                            entity.setScale(1);
                            entity.setPosition((Vector2) (entity.getData(KEY_ORIGIN_POSITION)));

                            entity.playSequence(new String[]{"produce"}).addLoopedAnimation("idle");
                            entity1.playSequence(new String[]{"produce"}).addLoopedAnimation("idle");
                        }
                    }, RandomUtil.nextFloat(1));

                    // Input is enabled once the produce animation's duration has passed since the
                    // round began.
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            entity.setEnabled(true);
                        }
                    }, entity.getAnimation("produce").getDuration());
                }
            }
        });

        // Holds the sequence for the produce duration plus one second, which covers the longest
        // random delay.
        sequence.append(sunlights.get(0).getAnimation("produce").getDuration() + 1f);

        sequence.start(getActionManager());
    }

    /**
     * 播放开场动画
     */
    private class OpeningTask extends JadeStage {

        /**
         * Input stays off during the intro and is turned on by ProgressTask.
         */
        @Override
        public void onStart() {
            disableInput();

            SequenceBuilder sequence = new SequenceBuilder();

            sequence.addNow(new Runnable() {
                @Override
                public void run() {
                    playVoice("v_opening");

                    playEffect("transition_in");

                    // Sunflowers pop up at random delays up to one second. The wait appended below
                    // adds one second to cover them.
                    for (final SpineAnimationEntity sunflower : sunflowers) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sunflower.setVisible(true);
                                sunflower.playSequence(new String[]{}).addLoopedAnimation("idle");
                            }
                        }, RandomUtil.nextFloat(1));
                    }
                }
            });

            sequence.append(sunflowers.get(0).getAnimation("").getDuration() + 1f);

            sequence.addNow(new Runnable() {
                @Override
                public void run() {
                    playEffect("countdown");
                }
            });

            sequence.add(SpineAnimationAction.create(((SpineAnimationEntity) getEntity("count_down")), "effect"));

            // Holds the sequence until the world reports idle, after the countdown effect, before
            // play begins.
            sequence.append(new Condition() {
                @Override
                public boolean value() {
                    return isIdle();
                }
            });

            sequence.append(new Runnable() {
                @Override
                public void run() {
                    nextStage();
                }
            });

            sequence.start(getActionManager());
        }
    }

    private class ProgressTask extends JadeStage {
        @Override
        public void onStart() {
            // Input turns on, the bar starts, and the first round is dealt. When the progress
            // tween finishes, the callback blocks further rounds, turns input off and moves on. A
            // sequence already running still plays to its end.
            enableInput();

            progressBar.playAnimation("effect");
            progressBar.tweenProgress(1f, PROGRESS_MAX).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        playEffect("reach_progress");

                        progressReached = true;

                        progressBar.stop();

                        disableInput();
                        nextStage();
                    }
                });
            progressBar.playOverlay("idle").loop();

            prepareWords(true);
        }
    }

    private class FinishVoiceTask extends JadeStage {
        @Override
        public void onStart() {
            // Three cases. A count of 0 plays the fail voice. A count from 1 to 50 plays v_finish
            // joined with the voice named by the count; for example, 7 uses voice "7". Above 50
            // plays v_finish_more.
            if (rightCount == 0) {
                playVoice("v_finish_fail").onComplete(new Runnable() {
                    @Override
                    public void run() {
                        nextStage();
                    }
                });
            } else if (rightCount <= 50) {
                playVoiceWith("v_finish", new PlaybackAudio[]{asset.getVoice(String.valueOf(rightCount))}).onComplete(new Runnable() {
                    @Override
                    public void run() {
                        nextStage();
                    }
                });
            } else {
                playVoice("v_finish_more").onComplete(new Runnable() {
                    @Override
                    public void run() {
                        nextStage();
                    }
                });
            }
        }
    }

    private class RibbonCelebrateTask extends JadeStage {
        @Override
        public void onStart() {
            // A full-view rectangle at the top z-order fades from alpha 0 to 0.6 over 0.75 to dim
            // the scene. The ribbon is raised to the same z-order and its effect's end advances
            // the stage.
            RectangleEntity entity = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            entity.setZOrder(Integer.MAX_VALUE);
            entity.setAlpha(0f);
            addEntity(entity);
            SpineAnimationEntity entity1 = (SpineAnimationEntity) getEntity("ribbon");
            entity1.setZOrder(Integer.MAX_VALUE);
            Tween.to(entity, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

            playEffect("celebrate_1");
            entity1.getSpineByName("effect").onComplete(new Runnable() {
                @Override
                public void run() {
                    nextStage();
                }
            });
        }
    }

    private class RankScoreTask extends JadeStage {
        @Override
        public void onStart() {
            // The rank panel is raised and shown. The stage ends one second after the rank_1
            // effect completes.
            final SpineAnimationEntity entity = (SpineAnimationEntity) getEntity("rank");
            entity.setZOrder(Integer.MAX_VALUE);
            entity.setVisible(true);
            playEffect("rank_1").onComplete(new Runnable() {
                @Override
                public void run() {
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextStage();
                        }
                    }, 1f);
                }
            });

            final String rankAnimation = rankName(rightCount);
            // The rank's score is used as the number of count-up steps.
            int steps = rankScore(rankAnimation);
            // counts the shown score up to the right count, one step per 1/30 s
            for (int i = 0; i < steps; i++) {
                // Integer division spreads the count over the steps. For example, rightCount 5
                // gives rank_b and 80 steps; step i shows 5*(i+1)/80, reaching 5 on the last step
                // at 80/30 ≈ 2.67 s.
                final int shownScore = rightCount * (i + 1) / steps;
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the score into four digit attachments; for example, 1234 sets 1,
                        // 2, 3 and 4.
                        entity.setAttachment("score_1000", "number_" + shownScore / 1000 % 10);
                        entity.setAttachment("score_100", "number_" + shownScore / 100 % 10);
                        entity.setAttachment("score_10", "number_" + shownScore / 10 % 10);
                        entity.setAttachment("score_1", "number_" + shownScore % 10);
                    }
                }, (i + 1) / 30f);
            }

            entity.playAnimation("number_2");
            // After the rank animation finishes, the panel loops idle.
            entity.getSpineByName(rankAnimation).onComplete(new Runnable() {
                @Override
                public void run() {
                    entity.getSpineByName("idle").loop();
                }
            });
        }

        /**
         * 0 maps to f, 1 to e, 2 to d, 3 to c, 4–5 to b, 6–7 to a, and anything higher, including
         * counts above 50, to s.
         */
        private String rankName(int score) {
            if (0 == score) {
                return "rank_f";
            } else if (1 == score) {
                return "rank_e";
            } else if (2 == score) {
                return "rank_d";
            } else if (3 == score) {
                return "rank_c";
            } else if (score >= 4 && score <= 5) {
                return "rank_b";
            } else if (score >= 6 && score <= 7) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * Maps a rank to its score; rank_f falls to the default of 40.
         */
        private int rankScore(String rankName) {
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
    }
}
