/*
 * Runs a football match between the player's dragged character (yangyang) and a patrolling robot,
 * with a physics ball that carries a word sprite. init wires the entities and then calls
 * setupPhysics, which builds a zero-gravity Box2D world from physics.xml. Its contact listener
 * scores goals on two sensor bodies and speaks the current word when a character hits the ball.
 * The stages then run in order: opening voice, countdown, a round loop and the result. Each round
 * spawns the next word onto the ball and kicks it, and rounds repeat until either score reaches 5.
 * update keeps the two kinematic character bodies following their animation bones and holds the
 * player to a vertical strip.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.media.PlaybackAudio;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.tween.accessors.EntityAccessor;
import engine.framework.core.physics.ActorState;
import engine.framework.core.physics.FileBody;

import aurelienribon.tweenengine.Tween;

import java.util.Arrays;

public class Book56FinishWorld extends BaseFinishWorld<Book56FinishGame, Book56FinishAsset> {

    /**
     * Extra horizontal shift applied, together with the content offset, to the scene and goal
     * bodies loaded from physics.xml.
     */
    private static final float bodyOffsetX = 300;

    /**
     * Speed in world units per second at which the ball is launched, and back to which its speed
     * is reset whenever a contact ends, so bounces never gain or lose speed.
     */
    private static final float kickSpeed = 600;

    /**
     * Z order shared by the ball, both characters and the layer_ball layer created in scene_fg, so
     * they all draw in that layer.
     */
    private static final int defaultLayer = 1;

    /**
     * Characters used one per round. Each needs a word_ texture and a voice entry with exactly the
     * same name.
     */
    private static final String[] wordList = new String[] {"务", "器", "工", "师", "机", "程", "空", "车", "造"};

    private SpineAnimationEntity ballEntity;

    private SpineAnimationEntity robotEntity;

    private SpineAnimationEntity yangyangEntity;

    /**
     * Score displays. ViewState.VALUE holds the integer goal count, and count_N is the attachment
     * that shows N.
     */
    private SpineAnimationEntity robotCount, yangyangCount;

    /**
     * left and right are the goal sensors. robot and yangyang are kinematic bodies that follow the
     * characters' control bones.
     */
    private ActorState leftBody, rightBody, robotBody, yangyangBody;

    private FileBody physicsFileBody;

    private CyclicList<String> wordQueue;

    /**
     * Player x captured in init. update writes it back every frame, so dragging only ever moves
     * the player vertically.
     */
    private float yangyangStartX;

    /**
     * Set true when a goal's fade-out completes and polled through KickReadyCondition to end
     * KickBallTask. WordSpawnTask clears it for the next round.
     */
    private boolean ballReady;

    /**
     * Word spoken whenever the ball hits either character; WordSpawnTask replaces it each round.
     */
    private String currentWord;

    public Book56FinishWorld(Book56FinishAsset asset) {
        super(asset);
    }

    /**
     * Must run after robotEntity and yangyangEntity are assigned, because the character bodies are
     * placed at their control bones; init calls it last.
     */
    private void setupPhysics() {
        createPhysicsWorld(new Vector2(0, 0));
        physicsFileBody = loadFileBody(asset.getFileHandle(asset.getBasePath() + "/physics.xml"));
        ActorState scene = physicsFileBody.findActor("scene");
        // The same shift, (contentOffsetX - bodyOffsetX, 50 - contentOffsetY), is added to the
        // scene and to both goals so they stay aligned with each other.
        scene.setBodyPosition(scene.getBodyPosition().add(getContentOffsetX() - bodyOffsetX, 50 - getContentOffsetY()));
        leftBody = physicsFileBody.findActor("left");
        // As sensors, the goals report contacts without any collision response, so the ball passes
        // into them.
        leftBody.setSensor(true);
        leftBody.setBodyPosition(leftBody.getBodyPosition().add(getContentOffsetX() - bodyOffsetX, 50 - getContentOffsetY()));
        rightBody = physicsFileBody.findActor("right");
        rightBody.setSensor(true);
        rightBody.setBodyPosition(rightBody.getBodyPosition().add(getContentOffsetX() - bodyOffsetX, 50 - getContentOffsetY()));

        robotBody = physicsFileBody.findActor("robot");
        // Kinematic bodies move only by the velocity update gives them and are not pushed by the
        // ball. Fixed rotation keeps them upright.
        robotBody.setBodyType(BodyDef.BodyType.KinematicBody);
        robotBody.setFixedRotation(true);
        robotBody.setBodyPosition(new Vector2(robotEntity.getBone("control").getWorldX(), robotEntity.getBone("control").getWorldY()));

        yangyangBody = physicsFileBody.findActor("yangyang");
        yangyangBody.setBodyType(BodyDef.BodyType.KinematicBody);
        yangyangBody.setFixedRotation(true);
        yangyangBody.setBodyPosition(new Vector2(yangyangEntity.getBone("control").getWorldX(), yangyangEntity.getBone("control").getWorldY()));

        physicsWorld.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Only pairs with a goal or character body as fixture A and the ball as fixture B
                // are handled below.
                final ActorState bodyA = (ActorState) contact.getFixtureA().getBody().getUserData();
                ActorState bodyB = (ActorState) contact.getFixtureB().getBody().getUserData();
                if (bodyA == rightBody || bodyA == leftBody) {
                    if (bodyB.getName().equals("ball")) {
                        // A ball in the right sensor scores for the robot; the left sensor scores
                        // for the player.
                        if (bodyA == rightBody) {
                            playVoiceWith(RandomUtil.pick(new String[] {"v_wrong_1", "v_wrong_2", "v_wrong_3"}),
                                    new PlaybackAudio[0]);
                            playEffect("goal_robot");
                            // The count goes up by one, for example 2 to 3, and the count_3
                            // attachment is then shown.
                            robotCount.putData(ViewState.VALUE, (Integer) robotCount.getData(ViewState.VALUE) + 1);
                            robotCount.setAttachment("count", "count_" + robotCount.getData(ViewState.VALUE));

                            // Once each character's reaction animation completes, it returns to
                            // its looping idle.
                            robotEntity.getSpineByName("right").onComplete(() -> {
                                robotEntity.getSpineByName("idle").loop();
                            });
                            yangyangEntity.getSpineByName("wrong").onComplete(() -> {
                                yangyangEntity.getSpineByName("idle").loop();
                            });
                        } else {
                            playVoiceWith(RandomUtil.pick(new String[] {"v_right_1", "v_right_2", "v_right_3"}),
                                    new PlaybackAudio[0]);
                            playEffect("goal_child");
                            yangyangCount.putData(ViewState.VALUE, (Integer) yangyangCount.getData(ViewState.VALUE) + 1);
                            yangyangCount.setAttachment("count", "count_" + yangyangCount.getData(ViewState.VALUE));

                            yangyangEntity.getSpineByName("right").onComplete(() -> {
                                yangyangEntity.getSpineByName("idle").loop();
                            });
                            robotEntity.getSpineByName("wrong").onComplete(() -> {
                                robotEntity.getSpineByName("idle").loop();
                            });
                        }
                        // Stops the robot's patrol tween, which would otherwise restart itself
                        // from its own completion callback, so the robot stops after a goal.
                        getTweenManager().killTarget(robotEntity);
                    }
                }
                // A ball touching either character body plays the hit effect and repeats the
                // current word.
                if (bodyA == yangyangBody || bodyA == robotBody) {
                    if (bodyB.getName().equals("ball")) {
                        playEffect("hit_2");
                        playVoice(currentWord);
                    }
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }

            @Override
            public void endContact(Contact contact) {
                final ActorState bodyA = (ActorState) contact.getFixtureA().getBody().getUserData();
                ActorState bodyB = (ActorState) contact.getFixtureB().getBody().getUserData();
                // 设置足球速度
                Vector2 velocity = bodyB.getLinearVelocity().nor();
                bodyB.setLinearVelocity(velocity.x * kickSpeed, velocity.y * kickSpeed);

                if (bodyA == rightBody || bodyA == leftBody) {
                    if (bodyB.getName().equals("ball")) {
                        // After a goal, the ball's physics body is destroyed and its syncing
                        // updater is removed, so the sprite stops following physics before it
                        // fades.
                        ActorState attachment = (ActorState) ballEntity.getData(ViewState.ATTACHMENT);
                        attachment.destroy();
                        ballEntity.putData(ViewState.ATTACHMENT, null);
                        ballEntity.clearUpdaters();
                        // 淡出足球和字
                        Tween.to(ballEntity, EntityAccessor.SCALE, 0.5f).target(0f).delay(1f).setCallback((tweenEvent, tweenSource) -> {
                            ballReady = true;
                        }).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());

                        // The word sprite fades as well and is removed from the world when its
                        // tween ends.
                        Tween.to(ballEntity.getData(ViewState.ASSOCIATE), 303, 0.5f).target(0f).delay(1f).setCallback((tweenEvent, tweenSource) -> {
                            removeEntity((Entity) ballEntity.getData(ViewState.ASSOCIATE));
                        }).start(getTweenManager());
                    }
                }
            }

        });
    }

    /**
     * Stages advance through nextStage in this order; RoundLoopTask repeats rounds internally
     * before moving on.
     */
    private void setupStages() {
        setStages(new OpeningTask(),
                new CountdownTask(),
                new RoundLoopTask(),
                new WinResultTask());
    }

    @Override
    public void init() {
        super.init();

        // 提高足球图层
        SpineAnimationEntity scene_fg = (SpineAnimationEntity) getEntity("scene_fg");
        // Adds the layer_ball layer at defaultLayer to the foreground Spine, so the ball sits at
        // that depth among the scene layers.
        scene_fg.setFrames(scene_fg.createLayer("layer_ball", defaultLayer));

        // 初始化Entity
        ballEntity = (SpineAnimationEntity) getEntity("ball");
        ballEntity.setZOrder(defaultLayer);
        ballEntity.setVisible(false);

        ballEntity.getTrackEntryByName("start");

        // ATTACHMENT holds the ball's physics body only while the ball is in play, and null
        // otherwise.
        ballEntity.putData(ViewState.ATTACHMENT, null);

        robotEntity = (SpineAnimationEntity) getEntity("robot");
        robotEntity.setZOrder(defaultLayer);
        robotEntity.getSpineByName("idle").loop();

        yangyangEntity = (SpineAnimationEntity) getEntity("yangyang");
        yangyangEntity.setZOrder(defaultLayer);
        yangyangEntity.getSpineByName("idle").loop();

        // Lets the player drag their character. update keeps only the vertical part of the drag
        // and clamps it.
        yangyangEntity.addTouchListener(new DragListener());

        robotCount = (SpineAnimationEntity) getEntity("count_robot");
        robotCount.putData(ViewState.VALUE, 0);
        yangyangCount = (SpineAnimationEntity) getEntity("count_yangyang");
        yangyangCount.putData(ViewState.VALUE, 0);

        yangyangStartX = yangyangEntity.getX();

        // The cyclic list is built from a copy of wordList; next() walks it round by round and
        // wraps after the last word.
        wordQueue = new CyclicList<>(Arrays.copyOf(wordList, wordList.length));

        setupPhysics();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();

        // Stages are installed only once the entities are ready, so OpeningTask starts with
        // everything in place.
        setupStages();

        playMusic("bgm");
    }

    @Override
    public synchronized void update(float delta) {
        // Velocity is the bone-to-body gap times 100. A 5-unit gap gives 500 units/s toward the
        // bone, so each body chases its animated control bone.
        robotBody.setLinearVelocity(0, (robotEntity.getBone("control").getWorldY() - robotBody.getBodyY()) * 100);
        yangyangBody.setLinearVelocity(0, (yangyangEntity.getBone("control").getWorldY() - yangyangBody.getBodyY()) * 100);

        super.update(delta);

        // Applied after super.update, so any horizontal movement from dragging is undone in the
        // same frame.
        yangyangEntity.setX(yangyangStartX);
        // Holds y within [viewWidth/2 - 320, viewWidth/2 + 340]; with a width of 1080, that is 220
        // to 880.
        if (yangyangEntity.getY() < getViewWidthPx() / 2 - 320) {
            yangyangEntity.setY(getViewWidthPx() / 2 - 320);
        }
        if (yangyangEntity.getY() > getViewWidthPx() / 2 + 340) {
            yangyangEntity.setY(getViewWidthPx() / 2 + 340);
        }
    }

    /**
     * Takes the next word, builds its sprite anchored to the ball's ball_rotate bone, stores it as
     * the ball's ASSOCIATE, clears ballReady and finishes at once.
     */
    private class WordSpawnTask extends JadeStage {

        @Override
        public void enter() {
            currentWord = wordQueue.next();

            SpriteEntity wordEntity = new SpriteEntity(asset.getTextureRegion("word_" + currentWord));
            wordEntity.setZOrder(ballEntity.getZOrder());
            wordEntity.setPosition(new Vector2(ballEntity.getBone("ball_rotate").getWorldX(), ballEntity.getBone("ball_rotate").getWorldY()));
            addEntity(wordEntity);
            wordEntity.replaceAttachment(new BoneAnchor(ballEntity.getBone("ball_rotate"), 232, 100));
            ballEntity.putData(ViewState.ASSOCIATE, wordEntity);

            // Cleared here so the KickBallTask that follows waits for this round's goal rather
            // than the last one.
            ballReady = false;

            finish();
        }

    }

    /**
     * Package-visible so KickReadyCondition can hold it. The private constructor means only the
     * world creates it.
     */
    class KickBallTask extends JadeStage {
        private KickBallTask() {}

        @Override
        public void enter() {
            ballEntity.setAlpha(1);
            ballEntity.setVisible(true);
            ballEntity.setCenter(getViewHeightPx() / 2, getViewWidthPx() / 2);
            playEffect("ball_down");
            // Physics take over only after the drop animation completes: the ball body is placed
            // at the sprite and made dynamic.
            ballEntity.getSpineByName("start").onComplete(() -> {
                final ActorState ballBody = physicsFileBody.findActor("ball");
                ballBody.setBodyPosition(ballEntity.getPosition().add(-58.5f, 58.5f));
                ballBody.setBodyType(BodyDef.BodyType.DynamicBody);
                ((SpriteEntity) ballEntity.getData(ViewState.ASSOCIATE)).show();
                // Every frame, copies the body's position and angle onto the ball sprite, its
                // ball_rotate bone (with the angle negated) and the word sprite.
                ballEntity.addUpdater((owner, delta) -> {
                    ballEntity.setPosition(ballBody.getEntityPosition());
                    ballEntity.getBone("ball_rotate").setRotation(-ballBody.getAngle());
                    ((SpriteEntity) ballEntity.getData(ViewState.ASSOCIATE)).setPosition(ballEntity.getPosition());
                    ((SpriteEntity) ballEntity.getData(ViewState.ASSOCIATE)).setRotation(ballBody.getAngle());
                });
                ballEntity.putData(ViewState.ATTACHMENT, ballBody);

                // The ball is launched only after the word has been spoken, moving left or right
                // at random. Restitution 1 keeps its bounces fully elastic.
                playVoice(currentWord).onComplete(() -> {
                    ballBody.setRestitution(1);
                    ballBody.setLinearVelocity(RandomUtil.nextBoolean() ? kickSpeed : -kickSpeed, 0);

                    // The task finishes once a goal's fade sets ballReady. Meanwhile the robot
                    // starts patrolling.
                    runWhen(new KickReadyCondition(this), () -> {
                        finish();
                    });
                    patrolRobot();
                });
            });
        }

        /**
         * Picks a random y within 200 units of viewWidth/2 and takes distance/300 seconds, so it
         * moves at 300 units/s; from 400 to 700 takes 1 s. Each completion starts another leg
         * until killTarget cancels the chain.
         */
        private void patrolRobot() {
            float y = RandomUtil.range(getViewWidthPx() / 2 - 200, getViewWidthPx() / 2 + 200);
            float time = Math.abs(y - robotEntity.getY()) / 300;
            Tween.to(robotEntity, EntityAccessor.Y, time).target(y)
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT).setCallback((tweenEvent, tweenSource) -> patrolRobot()).setCallbackTriggers(TweenCallback.COMPLETE).start(getTweenManager());
        }

        public boolean isBallReady() {
            return ballReady;
        }
    }

    private class RoundLoopTask extends JadeStage {
        private SequenceBuilder roundSequence;

        /**
         * Chains a word spawn and a kick, then decides whether to run another round or move on.
         */
        private void playRound() {
            roundSequence = new SequenceBuilder()
                    .add(new WordSpawnTask())
                    .add(new KickBallTask())
                    .addCallback(() -> {
                        // If this stage has already finished, the chain is not continued.
                        if (isFinished()) {
                            return;
                        }
                        // Play continues while both scores are below 5. A round ends after a
                        // single goal, since the ball body is destroyed, so the loop stops as soon
                        // as one side reaches 5.
                        if (((Integer) robotCount.getData(ViewState.VALUE) < 5)
                                && ((Integer) yangyangCount.getData(ViewState.VALUE) < 5)) {
                            playRound();
                        } else {
                            nextStage();
                        }
                    })
                    .start(getActionManager());
        }

        @Override
        public void enter() {
            playRound();
        }
    }

    private class CountdownTask extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity countdown = (SpineAnimationEntity) getEntity("countdown");
            // Integer.MAX_VALUE puts the countdown above every other entity.
            countdown.setZOrder(Integer.MAX_VALUE);
            // Builds the name countdown_1, which is registered in EffectInfo.
            playEffect("countdown_" + 1);
            countdown.getSpineByName("effect").onComplete(() -> {
                nextStage();
            });
        }
    }

    private class OpeningTask extends JadeStage {
        @Override
        public void enter() {
            // Plays the two voice lines in sequence, then moves on to the countdown.
            playAll(new String[] {"v_opening", "v_1"}).onComplete(() -> {
                nextStage();
            });
        }
    }

    private class WinResultTask extends JadeStage {
        @Override
        public void enter() {
            SpineAnimationEntity win = new SpineAnimationEntity(asset.getSpine("win"));
            win.setZOrder(10);
            win.getSpineByName("win");
            addEntity(win);
            // The robot branch needs a strictly higher robot score; otherwise the player's win
            // branch runs.
            if ((Integer) robotCount.getData(ViewState.VALUE) > (Integer) yangyangCount.getData(ViewState.VALUE)) {
                // For a robot win, the banner is placed 600 units left of where it goes for a
                // player win.
                win.setPosition(getViewHeightPx() / 2 - 600, getViewWidthPx() / 2);
                playVoice("v_finish_lose");
                playEffect("winner_robot").onComplete(() -> {
                    // The next stage starts one second after the winner effect ends.
                    runDelayed(() -> nextStage(), 1);
                });
                robotEntity.getSpineByName("win").loop();
            } else {
                win.setPosition(getViewHeightPx() / 2, getViewWidthPx() / 2);
                playVoice("v_finish_win");
                playEffect("winner_child").onComplete(() -> {
                    runDelayed(() -> nextStage(), 1);
                });
                yangyangEntity.getSpineByName("win").loop();
            }
        }
    }

}
