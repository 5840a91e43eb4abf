/*
 * Runs a fishing game where ten fish swim across the screen, each carrying a word, and the player
 * moves a hook onto them to catch three fish with the current target word in each of five rounds.
 * init builds the question boxes and the fish, and markEntitiesReady queues the stages.
 * FishingStep creates the line, the hook and the touch handlers, which all lead to findEntitiesAt.
 * The shared hookBusy flag decides who moves the hook: a per-frame applier pins it under the rod
 * tip, and tweens move it during a cast. Input stays disabled from a cast until the hook has
 * returned.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import aurelienribon.tweenengine.TweenCallback;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.LineEntity;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.widget.Layer;

/**
 * The generic arguments tie this world to its game and asset types; asset lookups such as
 * getSpine, getTextureRegion and getVoice go through the inherited asset field.
 */
public class Book19FinishWorld extends BaseFinishWorld<Book19FinishGame, Book19FinishAsset> {

    /**
     * One question box per level. Ten fish equals the combined length of FIRST_WORDS and
     * SECOND_WORDS, so each word gets exactly one fish; a larger count would index past the
     * shuffled words array in init.
     */
    private static final int QUESTION_COUNT = 5;
    private static final int FISH_COUNT = 10;

    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = -1;
    private static final float LINE_WIDTH = 5;
    private static final float SWIM_OFFSET = 40;

    /**
     * Target words, one per level: entry i is shown in question box i and hunted in LevelStep(i).
     * Each needs a spine_ skeleton, word textures _0 to _3 and a voice entry.
     */
    private static final String[] FIRST_WORDS = {
            "爷",
            "奶",
            "歌",
            "书",
            "唱"
    };

    /**
     * Distractor words: they get fish but are never assigned to targetWord.
     */
    private static final String[] SECOND_WORDS = {
            "大",
            "小",
            "云",
            "雨",
            "天"
    };



    private SpineAnimationEntity sceneEntity;
    private EntityList<SpineAnimationEntity> questionEntities;
    private EntityList<SpineAnimationEntity> fishEntities;
    private LineEntity fishingLine;
    private SpineAnimationEntity hookEntity;
    private SpineAnimationEntity currentQuestion;
    /**
     * Fish caught in the current level, cleared on each LevelStep entry; its size picks the box
     * texture suffix and decides completion.
     */
    private EntityList<SpineAnimationEntity> caughtFish;

    private String targetWord;
    private int levelIndex;

    /**
     * True while a touch, cast or return tween owns the hook; while it is true the frame applier
     * stops snapping the hook back to the rod.
     */
    private boolean hookBusy;

    public Book19FinishWorld(Book19FinishAsset asset) {
        super(asset);
    }

    public boolean isHookIdle() {
        return !hookBusy;
    }

    @Override
    public void init() {
        super.init();

        hookBusy = false;

        sceneEntity = (SpineAnimationEntity) getEntity("scene_fg");
        sceneEntity.playAnimation("yy_in");
        sceneEntity.playAnimation("idle_5");

        // findEntities is asked for question_ 1 through 5, while visit passes a zero-based i, so
        // box i lines up with FIRST_WORDS[i].
        questionEntities = findEntities("question_", 1, QUESTION_COUNT);
        questionEntities.visit((sa, i) -> {
            sa.setVisible(false);
            // The _0 texture is the empty box; hookFish later swaps in _1, _2 and _3 as fish are
            // caught.
            sa.setAttachmentTexture("word", asset.getTextureRegion("word" + FIRST_WORDS[i] + "_0"), true);
            sa.putData(ViewState.VALUE, FIRST_WORDS[i]);
        });

        String[] words = ArrayUtils.concat(new String[][]{FIRST_WORDS, SECOND_WORDS});
        ArrayUtils.shuffle(words);

        fishEntities = new EntityList<>();
        for (int i = 0; i < FISH_COUNT; i++) {
            String word = words[i];
            SpineAnimationEntity fish = new SpineAnimationEntity(asset.getSpine("spine_" + word));
            // The natural size is stored before any scaling, because the reel tween rescales the
            // fish while the swim and scale math keep reading WIDTH.
            fish.putData("WIDTH", fish.getWidth());
            fish.putData("HEIGHT", fish.getHeight());
            fish.putData("SPOOKED", false);
            fish.setZOrder(1);
            fish.setVisible(false);
            // The tag holds the word, which isTargetFish and isWrongFish compare against
            // targetWord.
            fish.setTag(word);
            addEntity(fish);
            fishEntities.add(fish);
        }

        caughtFish = new EntityList<>();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // Stages run in this order: intro, fishing setup, the five levels in index order, then the
        // finish.
        addStages(
                new IntroStep(),
                new FishingStep(),
                new LevelStep(0),
                new LevelStep(1),
                new LevelStep(2),
                new LevelStep(3),
                new LevelStep(4),
                new FinishStep()
        );

        playMusic("bgm");
    }

    /**
     * Hooks a correct fish. It pulls the hook back to the rod tip, drags the fish along with the
     * line end, and once hookBusy clears it shrinks the fish into the question box and puts a
     * fresh fish with the same word into the water. It also scares nearby fish.
     */
    private void hookFish(final SpineAnimationEntity entity) {
        caughtFish.add(entity);

        playEffect("right_answer");
        playEffect("fishing_2");
        sceneEntity.playSequence(new String[]{"yy_get"}).addLoopedAnimation("yy_idle");

        // sample the line position at the end of the yy_get animation, then restore the current frame
        float currentTime = sceneEntity.getTrackTimeByIndex(0);
        // Track time is in seconds and setFrame takes frames at 30 per second. For example, with
        // currentTime 1.0, a 2 second yy_get and time scale 1, endTime is 3.0, so frame 90 is
        // sampled.
        float endTime = sceneEntity.findAnimation("yy_get").getDuration() * sceneEntity.getTimeScale() + currentTime;
        sceneEntity.setFrame(endTime * 30);

        // The hook hangs 135 units below the pos_line bone, the same offset the frame applier
        // uses.
        Vector2 linePosition = new Vector2(sceneEntity.getBone("pos_line").getWorldX(), sceneEntity.getBone("pos_line").getWorldY()).add(0, 135);

        sceneEntity.setFrame(currentTime * 30);
        // The callback clears hookBusy, which hands the hook back to the applier and releases the
        // runWhen below.
        Tween.to(hookEntity, EntityAccessor.POSITION, sceneEntity.findAnimation("yy_get").getDuration())
                .target(linePosition.x, linePosition.y)
                .setCallback((type, source) -> hookBusy = false)
                .start(getTweenManager());

        entity.playAnimation("hook", true);

        // The fish's offset from the line end at the moment of the catch is kept, so the fish
        // rides the hook without jumping.
        final Vector2 offset = entity.getPosition().cpy().sub(fishingLine.getEnd());
        entity.addAttachment(fishingLine, (from, to) -> {
            to.setX(from.getEnd().x + offset.x);
            to.setY(from.getEnd().y + offset.y);
        });

        // This stops the fish's swim loop so it doesn't fight the attachment.
        getTweenManager().killTarget(entity);

        // reel the fish into the question box once the hook is back at the boat
        runWhen(this::isHookIdle, () -> {
            entity.clearAttachments();
            entity.stopAllSpines();
            entity.stopAndClear();

            final Vector2 position = new Vector2(currentQuestion.getBone("bone7").getWorldX(), currentQuestion.getBone("bone7").getWorldY());
            // The fish is scaled to the width of the box's word texture. For example, a 120-wide
            // region and a fish WIDTH of 240 give a scale of 0.5.
            final float scale = asset.getTextureRegion("word" + targetWord + "_3").getRegionWidth() / (Float) entity.getData("WIDTH");

            playEffect("right_answer_2");
            playVoice(targetWord);

            SequenceBuilder builder = new SequenceBuilder();
            // Rotation, scale and move each take 0.5 s in sequence, so the fish lands in the box
            // after 1.5 s.
            builder.add(Tween.to(entity, EntityAccessor.ROTATION, 0.5f).target(0))
                    .add(Tween.to(entity, EntityAccessor.SCALE, 0.5f).target(scale))
                    .add(Tween.to(entity, EntityAccessor.POSITION, 0.5f).target(position.x, position.y))
                    .onComplete(() -> {
                        removeEntity(entity);
                        // After the first, second and third catch, caughtFish.size() is 1, 2 and
                        // 3, which fills the box through textures _1 to _3.
                        currentQuestion.setAttachmentTexture("word", asset.getTextureRegion("word" + targetWord + "_" + caughtFish.size()), true);

                        playEffect("stone_4");
                        SpineAnimationEntity starEntity = new SpineAnimationEntity(asset.getSpine("star_2"));
                        starEntity.setPosition(position);
                        addEntity(starEntity);
                        starEntity.getSpineByName("effect").onComplete(() -> removeEntity(starEntity));

                        // Input comes back only after the reel finishes, so the player can't cast
                        // during the box animation.
                        enableInput();
                    })
                    .start(getActionManager());

            String word = entity.getTag();

            SpineAnimationEntity newFish = new SpineAnimationEntity(asset.getSpine("spine_" + entity.getTag()));
            newFish.putData("WIDTH", newFish.getWidth());
            newFish.putData("HEIGHT", newFish.getHeight());
            newFish.putData("SPOOKED", false);
            newFish.setZOrder(1);
            newFish.setVisible(false);
            newFish.setTag(word);
            addEntity(newFish);
            // The new fish takes the caught fish's slot, which keeps fishEntities at ten fish and
            // keeps the same set of words in the water.
            fishEntities.set(fishEntities.indexOf(entity), newFish);
            // The random index picks both the swim direction (even or odd) and the lane (index %
            // 4).
            swimIn(newFish, RandomUtil.randomInt(0, 8)).repeat(-1, 1.5f).start(getTweenManager());
        });

        // Every other fish within 300 units of the catch flees.
        fishEntities.filter(fish -> fish != entity && fish.getPosition().dst(entity.getPosition()) < 300)
                .each(f -> scareFish(f));
    }

    /**
     * Sends a fish fleeing at its current height and in its current direction, then restarts its
     * normal loop from its original start.
     */
    private void scareFish(SpineAnimationEntity fish) {
        // A null fish is ignored, which is what onWrongAnswer passes. The SPOOKED flag stops a
        // second scare from restarting a flight already under way.
        if (fish == null || (Boolean) fish.getData("SPOOKED")) {
            return;
        }
        fish.putData("SPOOKED", true);
        getTweenManager().killTarget(fish);

        SwimParam param = (SwimParam) fish.getData("SWIM_PARAM");
        // A speed of 5 makes the flight far shorter than a normal pass, whose duration starts at 5
        // and can be much longer.
        swimTo(fish, new SwimParam(fish.getX(), fish.getY(), param.direction, 5)).setCallback((type, source) -> {
            fish.putData("SPOOKED", false);
            swimTo(fish, param).repeat(-1, 1.5f).start(getTweenManager());
        }).start(getTweenManager());
    }

    /**
     * Resolves a cast at (x, y). Only a fish whose box contains the point counts. The caller has
     * already disabled input and set hookBusy, and both outcomes later re-enable input.
     */
    private void findEntitiesAt(float x, float y) {
        EntityList<SpineAnimationEntity> touchedFishes = fishEntities.filter(fish -> fish.containsPoint(x, y));
        if (touchedFishes.size() > 0) {
            // When several target fish overlap the point, only the first is hooked.
            SpineAnimationEntity entity = touchedFishes.filter(this::isTargetFish).first();
            if (entity != null) {
                hookFish(entity);
            } else {
                touchedFishes.filter(this::isWrongFish).each(f -> scareFish(f));
                onWrongAnswer(null);
            }
        } else {
            onWrongAnswer(null);
        }
    }

    public boolean isWrongFish(SpineAnimationEntity entity) {
        return !entity.getTag().equals(targetWord);
    }

    private Tween swimIn(SpineAnimationEntity entity, int index) {
        float x;
        int direction;
        // Even indexes enter from just past the left edge heading right; odd ones enter from past
        // the right edge, tilted -30 degrees, heading left.
        if (index % 2 == 0) {
            x = -(Float) entity.getData("WIDTH");
            direction = DIRECTION_RIGHT;
        } else {
            entity.setRotation(-30);
            x = getViewWidthPx() + (Float) entity.getData("WIDTH");
            direction = DIRECTION_LEFT;
        }
        // There are four lanes 120 apart. For example, index 5 gives 5 % 4 = 1, which is offset
        // 440 above the content offset.
        float y = getContentOffsetY() + 320 + (index % 4) * 120;
        entity.setPosition(x, y);

        // The speed value is used as a tween duration in seconds, scaled by width. For example, a
        // 168-wide fish with a random value of 0.5 takes 5 + 17.5 = 22.5 s per pass.
        float speed = (5 + 35 * RandomUtil.randomFloat(0f, 1f)) / 168 * (Float) entity.getData("WIDTH");
        entity.putData("SWIM_PARAM", new SwimParam(x, y, direction, speed));

        float target = direction == 1 ? getViewWidthPx() + (Float) entity.getData("WIDTH") : 0 - (Float) entity.getData("WIDTH");

        entity.setVisible(true);
        entity.playAnimation("idle", true);
        // repeat(-1, 1.5f) at the call sites replays this pass endlessly from the same start, with
        // a 1.5 s pause between passes.
        return Tween.to(entity, EntityAccessor.X, speed).target(target).ease(Linear.INOUT);
    }

    private void onWrongAnswer(SpineAnimationEntity entity) {
        playEffect("wrong_answer_2");
        // Level 0 always plays the same reply; later levels pick one of three at random.
        playVoice(levelIndex == 0 ? "v_1_wrong" : RandomUtil.randomElement("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3"));

        // sample the line position half a second ahead, then restore the current frame
        float currentTime = sceneEntity.getTrackTimeByIndex(0);
        // It looks 0.5 s ahead to match the 0.5 s return tween below.
        float endTime = sceneEntity.getTimeScale() * 0.50f + currentTime;
        sceneEntity.setFrame(endTime * 30);

        Vector2 linePosition = new Vector2(sceneEntity.getBone("pos_line").getWorldX(), sceneEntity.getBone("pos_line").getWorldY()).add(0, 135);

        sceneEntity.setFrame(currentTime * 30);
        Tween.to(hookEntity, EntityAccessor.POSITION, 0.5f)
                .target(linePosition.x, linePosition.y)
                .setCallback((type, source) -> {
                    hookBusy = false;
                    enableInput();
                })
                .start(getTweenManager());

        // Both callers pass null here, so this call has no effect.
        scareFish(entity);
    }

    /**
     * Restarts a swim from param.start and scales the duration to the part of the run that is
     * left.
     */
    private Tween swimTo(SpineAnimationEntity entity, SwimParam param) {
        entity.putData("SWIM_PARAM", param);
        entity.setPosition(param.startX, param.startY);

        float maxLeft = getViewWidthPx() + (Float) entity.getData("WIDTH");
        float left;
        float right;

        if (param.direction > 0) {
            left = entity.getX() + (Float) entity.getData("WIDTH");
            right = getViewWidthPx() + (Float) entity.getData("WIDTH");
        } else {
            left = getViewWidthPx() - entity.getX();
            right = 0 - (Float) entity.getData("WIDTH");
        }
        if (left > maxLeft) {
            left = maxLeft;
        }

        // For example, with a view width of 1000 and WIDTH 200, maxLeft is 1200. A right-bound
        // fish at x 400 has left = 600, so half the run remains; speed 20 gives 10, and the 0.6
        // factor makes the tween 6 s.
        float targetTime = param.speed * (maxLeft - left) / maxLeft;

        return Tween.to(entity, EntityAccessor.X, targetTime * 0.6f).target(right).ease(Linear.INOUT);
    }

    public boolean isTargetFish(SpineAnimationEntity entity) {
        return entity.getTag().equals(targetWord);
    }

    /**
     * The start point, direction (+1 or -1) and duration base of a swim, stored on the fish so a
     * scare can resume the original loop.
     */
    private static class SwimParam {
        float startX;
        float startY;
        int direction;
        float speed;

        private SwimParam(float startX, float startY, int direction, float speed) {
            this.startX = startX;
            this.startY = startY;
            this.direction = direction;
            this.speed = speed;
        }
    }

    private class IntroStep extends JadeStage {
        @Override
        public void enter() {
            playEffect("transition_in");
            runDelayed(() -> playEffect("fishing_3"), 22 / 30f);
            // The untracked yy_in drives the stage change, while the idle sequence loops on
            // independently.
            sceneEntity.playSpineUntracked("yy_in").onComplete(() -> nextStage());

            sceneEntity.playSequence("idle_1", "idle_2", "idle_3", "idle_4", "idle_5").loop();

            playEffect("come_up");
            playVoice("v_opening");
        }
    }

    private class FishingStep extends JadeStage {
        @Override
        public void enter() {
            sceneEntity.playAnimation("yy_idle", true);
            // The rod's own line and hook attachments are hidden; the LineEntity and hookEntity
            // drawn here replace them.
            sceneEntity.setAttachment("fishing_line", (String) null);
            sceneEntity.setAttachment("fishing_hook", (String) null);

            Vector2 linePosition = new Vector2(sceneEntity.getBone("pos_line").getWorldX(), sceneEntity.getBone("pos_line").getWorldY()).add(0, 135);

            // The start and end are only initial values; the applier below rewrites both every
            // frame.
            fishingLine = new LineEntity(
                    linePosition,
                    new Vector2(sceneEntity.getBone("pos_line").getWorldX(), sceneEntity.getBone("pos_line").getWorldY()),
                    LINE_WIDTH
            );
            fishingLine.setColor(Color.valueOf("f8e2c8"));
            addEntity(fishingLine);

            hookEntity = new SpineAnimationEntity(asset.getSpine("fishing_hook"));
            hookEntity.setPosition(linePosition.x, linePosition.y);
            addEntity(hookEntity);

            // keep the line between the rod tip and the hook
            addValueApplier((game, deltaTime) -> {
                Vector2 targetPos = new Vector2(sceneEntity.getBone("pos_line").getWorldX(), sceneEntity.getBone("pos_line").getWorldY());
                if (!hookBusy) {
                    hookEntity.setPosition(targetPos.cpy().add(0, 135));
                }

                fishingLine.getStart().set(targetPos);
                fishingLine.getEnd().set(hookEntity.getPosition());

                Vector2 direction = fishingLine.getEnd().cpy().sub(fishingLine.getStart().cpy());
                float angle = direction.angle();
                // The hook is turned to follow the line's angle from rod tip to hook, offset by 90
                // degrees.
                hookEntity.setRotation(angle - 90);
            });

            // Dragging the hook keeps hookBusy set so the applier doesn't snap it back, and
            // releasing it casts at the release point.
            hookEntity.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    hookBusy = true;
                }

                @Override
                public void onDrag(SpineAnimationEntity entity, float x, float y) {
                    hookBusy = true;
                }

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {
                    hookBusy = true;
                    disableInput();
                    findEntitiesAt(x, y);
                }
            });

            // A second listener handles the actual movement of the hook while it is dragged.
            hookEntity.addTouchListener(new DragListener());

            // A tap anywhere outside the hook casts to that point. The hook's centre tweens there
            // over 0.3 s, and only on COMPLETE is the catch resolved.
            getContent().addTouchListener(new BaseTouchHandler<Layer>() {
                @Override
                public void onDown(Layer entity, float x, float y) {
                    if (!hookEntity.getCollisionBox().contains(x, y)) {
                        hookBusy = true;
                        disableInput();
                        playEffect("fishing_1");
                        Tween.to(hookEntity, EntityAccessor.ANCHOR_CENTER, 0.3f)
                                .target(x, y).setCallback((tweenEvent, tweenSource) -> findEntitiesAt(x, y)).setCallbackTriggers(TweenCallback.COMPLETE)
                                .start(getTweenManager());
                    }
                }
            });


            // Every fish starts its endless swim, with its list index choosing direction and lane.
            fishEntities.execute((entity, index) -> swimIn(entity, index).repeat(-1, 1.5f).start(getTweenManager()),  1.5f);

            // Input stays off until LevelStep enables it, and this stage advances on the next
            // update without waiting for any input.
            disableInput();
            runLater(() -> nextStage());
        }
    }

    /**
     * One round: it sets the target word, shows box index and waits for three matching catches.
     */
    class LevelStep extends JadeStage {
        private int index;

        private LevelStep(int index) {
            this.index = index;
        }

        @Override
        public void enter() {
            targetWord = FIRST_WORDS[index];
            levelIndex = index;
            caughtFish.clear();

            String prefix = index == 0 ? "v_1" : RandomUtil.randomElement("v_next_1", "v_next_2", "v_next_3");
            // The prompt template is played together with the word's own voice, and input opens
            // for casting.
            playVoiceWith(prefix, asset.getVoice(targetWord)); enableInput();

            playEffect("come_up_22");

            currentQuestion = questionEntities.get(index);
            currentQuestion.setVisible(true);
            currentQuestion.getSpineByName("question_in");


            // When the third catch is in, input shuts off; level 0 waits for its congratulation
            // voice before moving on.
            runWhen(this::isComplete, () -> {
                disableInput();
                if (index == 0) {
                    playVoiceWith("v_1_finish", asset.getVoice(targetWord)).onComplete(() -> nextStage());
                } else {
                    nextStage();
                }
            });
        }

        public boolean isComplete() {
            // This requires exactly three catches plus the world's isEnabled state.
            return caughtFish.size() == 3 && Book19FinishWorld.this.isEnabled();
        }
    }

    private class FinishStep extends JadeStage {
        @Override
        public void enter() {
            disableInput();
            // After the closing voice, the next stage follows after a delay of 1.
            playVoice("v_finish").onComplete(() -> runDelayed(() -> nextStage(), 1));
            sceneEntity.getSpineByName("yy_finish");
        }
    }


    /** The fish covers the touch point (x, y). */
    static boolean isWithinRange(float x, float y, SpineAnimationEntity fish) {
        // This is the same hit test findEntitiesAt applies to each fish.
        return fish.containsPoint(x, y);
    }

    /** Another fish close by (under 300) to the given one. */
    static boolean matchesEntity(SpineAnimationEntity entity, SpineAnimationEntity fish) {
        // This is the same test hookFish uses to pick the fish to scare.
        return fish != entity && fish.getPosition().dst(entity.getPosition()) < 300;
    }
}
