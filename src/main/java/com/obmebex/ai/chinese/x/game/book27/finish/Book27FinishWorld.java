/*
 * Runs the closing word game for this book. It opens with a sleeping-actor intro, then plays up to
 * ten rounds in which three word bottles appear, the child taps bottles away during a countdown,
 * and the actor drinks one of the bottles that are left. The game ends after five correct drinks
 * or after the tenth round, then shows a celebration overlay. markEntitiesReady registers three
 * stages (opening, rounds, celebration). RoundStep chains four sub-steps per round. The sub-steps
 * pass the answer word and the bottle list through sceneAnimation's data slots and share the
 * correctCount and roundIndex fields.
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import app.action.conditional.ConditionalAction;
import app.action.group.SequenceBuilder;
import app.effect.motion.BaseTouchHandler;
import app.function.ActionCallback;
import app.function.EntityOperation;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.function.EntityVisitor;
import engine.framework.core.function.Visitors;
import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book27FinishWorld extends BaseFinishWorld<Book27FinishGame, Book27FinishAsset> {
    private static final int FIRST_STEP = 1;
    private static final int SECOND_STEP = 2;

    /**
     * The number of correct drinks that ends the game early; it also caps the power_N animation
     * index at power_5.
     */
    private static final int WIN_COUNT = 5;
    /**
     * roundIndex runs 0 to 9; index 9 is the last round, where the failure ending plays if fewer
     * than five drinks were correct.
     */
    private static final int ROUND_COUNT = 10;
    private static final int TRIAL_LIMIT = 5;

    /**
     * Holds one answer word per round, picked as roundIndex % 6. With ten rounds, rounds 6–9 reuse
     * the first four words of the shuffled order.
     */
    private static final String[] roundWords = {
            "帮","他","门","面","后","没"
    };

    /**
     * Holds the distractor words; two are drawn in turn through wordQueue for each round.
     */
    private static final String[] wordPool = {
            "你","又","床","想","明","梦","河","爬","用","睡","等","说","谢","鹅","黄"
    };

    private SpineAnimationEntity sceneAnimation;
    private SpineAnimationEntity progressAnimation;

    /**
     * Queue over a copy of wordPool, read with next() twice per round in SetupBottlesStep.
     */
    private CyclicList<String> wordQueue;

    /**
     * Holds the 1-based bottle slot of the answer; it rotates through 1, 2 and 3 with each call to
     * next().
     */
    private CyclicList<Integer> answerQueue;

    /**
     * Incremented only in DrinkStep when the drunk bottle carries FLAG true; RoundStep's callback
     * and the power_N animation name read it.
     */
    private int correctCount;
    /**
     * Zero-based round number, advanced only by RoundStep's sequence callback before the next
     * runRound.
     */
    private int roundIndex;


    public Book27FinishWorld(Book27FinishAsset asset) {
        super(asset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        sceneAnimation = (SpineAnimationEntity) getEntity("scene_fg");
        sceneAnimation.addAnimation(0,"actor_sleep_idle");

        sceneAnimation.getTrackEntryByName("scene_prepare");
        sceneAnimation.getTrackEntryByName("bottle_in");
        sceneAnimation.getTrackEntryByName("power_1");

        sceneAnimation.setFrames(sceneAnimation.createLayer("layer_hand",1));

        // Attaches scene_bg to the spine's camera bone, so the background follows that bone's
        // motion.
        getEntity("scene_bg").addAttachment(new BoneAnchor(sceneAnimation.getBone("camera"),232,100,302));

        progressAnimation = (SpineAnimationEntity) getEntity("progress");
        progressAnimation.setZOrder(5);

        // The countdown clock stays paused until BottleSelectStep enables playback after the
        // prompt voice.
        progressAnimation.disablePlayback();

        // Shuffles the static array in place, so the answer order differs per world instance.
        ArrayUtils.shuffle(roundWords);

        // The queue gets its own array copy rather than the static wordPool array itself.
        wordQueue = new CyclicList<>(Arrays.copyOf(wordPool,wordPool.length));

        answerQueue = new CyclicList<>(new Integer[]{1,2,3});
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
        // Stages are created only once entities are ready, because every step looks up or animates
        // scene entities.
        setupStages();
        playMusic("bgm");
    }

    private void setupStages() {
        setStages(new JadeStage[]{
                new OpeningStep(),
                new RoundStep(),
                new CelebrateStep()
        });
    }

    private class OpeningStep extends JadeStage{

        @Override
        public void enter() {

            playVoice("v_opening");

            // The snore loop started here keeps running into the first round.
            playEffect("snore_1").loop();

            scheduleAction(()->playEffect("star_4"),6.366667f);

            sceneAnimation.playTrack(0,"actor_sleep_idle").loop();

            // The opening stage ends only when scene_prepare completes; the actor is left looping
            // one of two random idles.
            SpineAnimationEntity.onComplete(sceneAnimation.playAnimation("scene_prepare"), ()->{

                sceneAnimation.playRandom(new String[]{"idle_1","idle_2"}).loop();

                finish();
            });

        }

    }

    private class RoundStep extends JadeStage{
        /**
         * Plays one full round as a sequence and, from its callback, either ends the stage or
         * recurses for the next round. For example, reaching correctCount 5 at roundIndex 6
         * finishes after seven rounds; otherwise the stage ends after roundIndex 9.
         */
        private void runRound() {
            new SequenceBuilder()
                    .append(new SetupBottlesStep())
                    .append(new BottleSelectStep())
                    .append(new DrinkStep())
                    .append(new BottleRefillStep())
                    .addCallback(() -> {
                        if (roundIndex >= ROUND_COUNT - 1 || correctCount >= WIN_COUNT) {
                            disableInput();
                            finish();
                        } else {
                            roundIndex++;
                            runRound();
                        }
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            runRound();

        }
    }

    private class SetupBottlesStep extends JadeStage{
        @Override
        public void enter() {
            // The modulo keeps the index inside the six-word array when rounds outnumber words.
            String answerWord = roundWords[roundIndex % roundWords.length];

            String[] distractors = {wordQueue.next(),wordQueue.next()};

            sceneAnimation.putData(ViewState.VALUE,answerWord);

            int answerPos = answerQueue.next();

            List<String> wordList = new ArrayList<>(Arrays.asList(distractors));
            // Inserts the answer into the two distractors at its slot. For example, answerPos 2
            // with [a, b] gives [a, answer, b], matching attachments bottle1–bottle3.
            wordList.add(answerPos-1,answerWord);

            for (int i = 0; i < wordList.size(); i++) {

                sceneAnimation.setAttachmentTexture("bottle"+(i+1)+"_word", asset.getTextureRegion(wordList.get(i)), true);
            }

            playEffect("come_up_18");
            // Once the bottles have slid in, creates an invisible sprite at each bottle's
            // back-slot bone to serve as its touch target.
            SpineAnimationEntity.onComplete(sceneAnimation.playAnimation("bottle_in"), ()->{
                EntityList bottles = new EntityList();

                for (int i = 0;i < 3;i++) {
                    SpriteEntity bottle = new SpriteEntity(((com.esotericsoftware.spine.attachments.RegionAttachment) sceneAnimation.getSlot("bottle"+(i+1)+"_back").getAttachment()).getRegion());
                    bottle.setPosition(sceneAnimation.getSlot("bottle"+(i+1)+"_back").getBone().getWorldX(), sceneAnimation.getSlot("bottle"+(i+1)+"_back").getBone().getWorldY());
                    bottle.setZOrder(2);
                    bottle.setAlpha(0f);
                    bottle.putData(ViewState.VALUE,wordList.get(i));
                    // FLAG is true only on the sprite in the answer's slot; DrinkStep reads it to
                    // judge the drink.
                    bottle.putData(ViewState.FLAG,i == answerPos-1 ? true : false);
                    // INDEX is 1-based, so it matches the slot names and the bottle_out_N and
                    // actor_drink_N animation names.
                    bottle.putData(ViewState.INDEX,i+1);
                    addEntity(bottle);
                    bottles.add(bottle);
                }

                // Stores the list on sceneAnimation so the select, drink and refill steps work on
                // the same bottles.
                sceneAnimation.putData(ViewState.ATTACHMENT,bottles);
                finish();
            });

        }
    }

    class BottleSelectStep extends JadeStage {

        @Override
        public void enter() {

            EntityList bottles = (EntityList) sceneAnimation.getData(ViewState.ATTACHMENT);

            // Bottles start disabled and only accept taps once the clock's in animation has
            // finished.
            bottles.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled,false);

            // A tap plays that bottle's out animation with a temporary hand spine, then removes
            // the sprite from both the scene and the list, so DrinkStep cannot pick it.
            bottles.each((EntityOperation<SpriteEntity, BaseTouchHandler<SpriteEntity>>) Entity::addTouchListener,new BaseTouchHandler<SpriteEntity>(){
                @Override
                public void onDown(SpriteEntity entity, float x, float y) {
                    playEffect("touch_down_1");
                    sceneAnimation.playAnimation("bottle_out_" + entity.getData(ViewState.INDEX));

                    SpineAnimationEntity hand = new SpineAnimationEntity(asset.getSpine("hand"));
                    hand.setPosition(getViewWidth() / 2f,getViewHeight() / 2f);
                    hand.setZOrder(1);
                    addEntity(hand);
                    hand.getSpineByName("bottle_out_" + entity.getData(ViewState.INDEX)).onComplete(()->{
                        removeEntity(hand);
                    });

                    removeEntity(entity);
                    bottles.remove(entity);
                }
            });

            // Ends the countdown early when this condition on the bottle list holds, finishing 0.5
            // s later. The handle is kept so the normal clock ending can cancel it and avoid
            // finishing twice.
            ConditionalAction checkTimeout = runWhen(new attached(bottles),()->{
                bottles.forEach((Visitors.EntityVisitor<SpriteEntity>) Entity::clearTouchListeners);
                progressAnimation.addAnimation("effect");
                progressAnimation.getSpineByName("out");
                playSound("clock_1");
                playEffect("come_up_20");
                scheduleAction(()->finish(),0.5f);
            });

            // The first round uses v_1 and later rounds use a random follow-up prompt; the answer
            // word's own voice is played with it.
            playVoiceWith(roundIndex == 0 ? "v_1" : RandomUtil.pickRandom(new String[]{"v_next_1","v_next_2","v_next_3"}),
                    new PlaybackAudio[]{asset.getVoice((String) sceneAnimation.getData(ViewState.VALUE))}).onComplete(()->{
                playEffect("fall_to_1");
                progressAnimation.enablePlayback();
                progressAnimation.getTrackEntryByName("effect");
                progressAnimation.getSpineByName("in").onComplete(()->{
                    bottles.each((EntityOperation<SpriteEntity, Boolean>) Entity::setEnabled,true);

                    playEffect("clock_1").loop();
                    // When the clock effect completes, time is up: the early-end check is
                    // cancelled, taps are removed, and the step finishes.
                    progressAnimation.getSpineByName("effect").onComplete(()->{
                        progressAnimation.addAnimation("idle");
                        progressAnimation.getSpineByName("out");
                        checkTimeout.cancel();
                        bottles.forEach((Visitors.EntityVisitor<SpriteEntity>) Entity::clearTouchListeners);
                        playSound("clock_1");
                        playEffect("come_up_20");
                        finish();
                    });

                    progressAnimation.playAnimation("idle").setLoop(true);
                });
            });
        }
    }

    class DrinkStep extends JadeStage {

        @Override
        public void enter() {

            EntityList bottles = (EntityList) sceneAnimation.getData(ViewState.ATTACHMENT);

            // Picks the only remaining bottle, or a random one if several are left after the
            // child's taps.
            SpriteEntity selectedBottle = (SpriteEntity) (bottles.size() == 1 ? bottles.get(0) : RandomUtil.randomElement((List<SpriteEntity>) bottles));

            playEffect("scared_1");
            playSound("snore_1");
            scheduleAction(()->playEffect("doubt_1"),0.93333334f);
            scheduleAction(()->playEffect("drink_3"),2.7333333f);
            scheduleAction(()->playEffect("fall_to_10"),4.266667f);

            // The actor wakes and drinks from the chosen slot, and the result is judged only after
            // both animations play.
            sceneAnimation.playSequence(0,new String[]{"actor_sleep_out","actor_drink_" + selectedBottle.getData(ViewState.INDEX)}).onComplete(()->{
                if ((Boolean) selectedBottle.getData(ViewState.FLAG))
                {
                    correctCount++;
                    // On a correct drink below five, the round continues. At roundIndex 9 the
                    // failure ending still plays, because the total stayed under WIN_COUNT.
                    if (correctCount < WIN_COUNT) {
                        playVoice(roundIndex == 0 ?  "v_1_right" : RandomUtil.pickRandom(new String[]{"v_next_right_1", "v_next_right_2", "v_next_right_3"}));
                        scheduleAction(()->playEffect("look"),0.26666668f);
                        sceneAnimation.playTrack(0,"actor_right").onComplete(()->{
                            if (roundIndex < ROUND_COUNT-1) {
                                sceneAnimation.playSequence(0,new String[]{"actor_sleep_in"}).addLoopedAnimation("actor_sleep_idle").onComplete(()->{
                                    playEffect("snore_1").loop();
                                    finish();
                                });
                            }
                            else {
                                playVoice("v_finish_fail");
                                sceneAnimation.playTrack(0,"actor_failure").onComplete(()->{
                                    sceneAnimation.playTrack(0,"actor_idle").loop();
                                    runLater(()->finish());
                                });
                            }
                        });
                    }
                    else {

                        playVoice("v_finish");
                        playEffect("move_cloth_4");
                        scheduleAction(()->playEffect("happy_2"),0.73333335f);
                        sceneAnimation.playTrack(0,"actor_finish").onComplete(()->{
                            sceneAnimation.playTrack(0,"actor_idle").loop();
                            runLater(()->finish());
                        });
                    }
                    playEffect("star_6");
                    // Uses the count after incrementing, so successive correct drinks play power_1
                    // to power_5.
                    sceneAnimation.playSpineUntracked("power_"+correctCount); // on a track of its own, beside the actor's track 0
                }
                else {
                    // A wrong drink before the last round returns the actor to sleep; on the last
                    // round it plays the failure ending.
                    if (roundIndex < ROUND_COUNT-1) {
                        playVoice(roundIndex == 0 ?  "v_1_wrong" : RandomUtil.pickRandom(new String[]{"v_next_wrong_1","v_next_wrong_2","v_next_wrong_3"}));
                        playEffect("gosh_3");

                        sceneAnimation.playTrack(0, "actor_wrong").onComplete(()->{
                            sceneAnimation.playSequence(0,new String[]{"actor_sleep_in"}).addLoopedAnimation("actor_sleep_idle").onComplete(()->{
                                playEffect("snore_1").loop();
                                finish();
                            });
                        });
                    }
                    else {
                        playVoice("v_finish_fail");
                        sceneAnimation.playTrack(0,"actor_failure").onComplete(()->{
                            sceneAnimation.playTrack(0,"actor_idle").loop();
                            runLater(()->finish());
                        });
                    }
                }
            });


        }
    }

    class BottleRefillStep extends JadeStage {

        @Override
        public void enter() {

            EntityList bottles = (EntityList) sceneAnimation.getData(ViewState.ATTACHMENT);

            // Randomizes the order in which the remaining bottles are carried away.
            ListUtils.shuffle(bottles);

            bottles.execute((EntityVisitor.Simple<SpriteEntity>) bottle -> {

                scheduleAction(()->playEffect("come_up_17"),0.46666667f);

                SpineAnimationEntity.onComplete(sceneAnimation.playAnimation("bottle_out_" + bottle.getData(ViewState.INDEX)), ()->{
                    // The step finishes once the animation of the list's last bottle completes,
                    // and the list is cleared at that point.
                    if (bottle == bottles.last()) {
                        bottles.clear();
                        finish();
                    }
                });

                SpineAnimationEntity hand = new SpineAnimationEntity(asset.getSpine("hand"));
                hand.setPosition(getViewWidthPx() / 2f,getViewHeightPx() / 2f);
                hand.setZOrder(1);
                addEntity(hand);
                hand.getSpineByName("bottle_out_" + bottle.getData(ViewState.INDEX)).onComplete(()->{
                    removeEntity(hand);
                });

                removeEntity(bottle);

            },0.73333335f);


        }
    }

    private class CelebrateStep extends JadeStage {

        @Override
        public void enter() {

            // Full-view cover at the top z-order, faded from transparent to 0.6 alpha over 0.75 s
            // behind the ribbon.
            RectangleEntity coverEntity = new RectangleEntity(0f, 0f, getViewWidthPx(), getViewHeightPx());
            coverEntity.setZOrder(Integer.MAX_VALUE);
            coverEntity.setAlpha(0f);
            addEntity(coverEntity);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);


            Tween.to(coverEntity, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f)
                    .start(getTweenManager());

            playEffect("celebrate_6");

            // Leaves the world's stages only after the ribbon's effect animation completes.
            ribbon.getSpineByName("effect").onComplete(()->{
                nextStage();
            });

        }
    }

}
